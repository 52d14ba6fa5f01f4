/*
 * Binds a chat row that shows a video message as a bitmap thumbnail, with a date label, the
 * sender's avatar and time, and bubble color and alignment chosen by who sent it. The thumbnail
 * width is worked out once per holder from the screen width, and the constructor applies it. Each
 * call to setup resets the margins and cancels any thumbnail job left from the previous bind. It
 * then loads the thumbnail from the shared URI map, or starts a coroutine that resolves the local
 * file, stores it in the map and draws it.
 */
package co.tortano.langmate.chat

import androidx.viewbinding.ViewBinding
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.utils.extensions.widthScreen
import co.tortano.langmate.utils.extensions.loadProfileImage

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

import java.io.File
import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class VideoMessageViewHolder (view: View): BaseMessageViewHolder(ViewBinding { view }) {

 // Work launched here runs on the main dispatcher, so the Glide and view calls inside it need no
 // thread switch.
 private val scope = CoroutineScope(Job() + Dispatchers.Main)
 private var thumbnailJob: Job? = null

 // Thumbnail width: screen width minus list margin, avatar and avatar spacing on both sides
 private val widthThumbnail:Int by lazy{
  // Computed once, on first use in init. Example: a screen 1080 px wide with margin 16, avatar 40
  // and spacing 8 gives 1080 − (64 × 2) = 952. With no current activity it yields 0.
  val activity = MainApplication.currentActivity
  if (activity != null) {
   val screenWidth = activity.widthScreen
   val paddings = (activity.resources.getDimensionPixelSize(R.dimen.chat_list_margin) +
           activity.resources.getDimensionPixelSize(R.dimen.chat_avatar_size) +
           activity.resources.getDimensionPixelSize(R.dimen.space_user_avatar_chat_item)) * 2
   screenWidth - paddings
  } else 0
 }


 init {
  // A width of 0 means no activity was available, so the width set in the layout file is kept.
  if (widthThumbnail != 0) {
   // Retrieve the LayoutParams of the view
   val layoutParams = view.findViewById<ImageView>(R.id.contentImageView).layoutParams

   // Check if LayoutParams is of type ConstraintLayout.LayoutParams
   if (layoutParams is ConstraintLayout.LayoutParams) {
    // Set the desired width in pixels
    layoutParams.width = widthThumbnail
   }
  }
 }

 override fun setup(
  message: Message,
  isCurrentUser: Boolean,
  shouldShowDate: Boolean,
  shouldShowUserImage: Boolean,
  isFirstMessage: Boolean,
  isLastMessage: Boolean,
  isDifferentSender: Boolean,
  cacheURI: HashMap<String, URI>,
  isLock: Boolean,
  isListen: Boolean,
  isTranslate: Boolean,
  isRomanize: Boolean
 ) {
  // Holders are reused, so the margin is set back to 0 for rows that are not last; otherwise a
  // recycled row would keep the extra space.
  val params = itemView.findViewById<ConstraintLayout>(R.id.rootMessageContent).layoutParams as? RecyclerView.LayoutParams
  params?.bottomMargin = if (isLastMessage) {
   MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
  } else 0

  val containerLayoutParams = itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams
  // The extra top gap appears only when the sender changes from the previous row, and it is reset
  // to 0 otherwise.
  containerLayoutParams?.topMargin = if (isDifferentSender) {
   MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
  } else 0

  // Stops a pending load for the message this holder showed before, so it cannot draw over the
  // current thumbnail.
  thumbnailJob?.cancel()
  if (cacheURI.containsKey(message.id)){
   Glide.with(itemView).
   asBitmap().
   load(File(cacheURI[message.id]!!)).
   into(itemView.findViewById(R.id.contentImageView))
  }else{
   thumbnailJob = scope.launch {
    // setup expects the content to be a VideoUri, and the cast throws for any other content type.
    val result = (message.content as Message.Content.VideoUri).content.localFileUri()
    result.success {
     // The URI is stored before the isActive check, so even a cancelled bind leaves it cached for
     // the next bind of this message.
     cacheURI[message.id] = it
     if (!isActive) return@success
     Glide.with(itemView).
     asBitmap().
     load(File(it)).
     into(itemView.findViewById(R.id.contentImageView))
    }
   }
  }

  // Messages from today show a relative day span, and older ones show a short locale date.
  if (DateUtils.isToday(message.date.time)){
   itemView.findViewById<TextView>(R.id.dateLabel).text = DateUtils.getRelativeTimeSpanString(
    message.date.time,
    Date().time,
    DateUtils.DAY_IN_MILLIS
   )
  }else{
   itemView.findViewById<TextView>(R.id.dateLabel).text = DateFormat
    .getDateInstance(DateFormat.SHORT)
    .format(message.date)
  }

  itemView.findViewById<TextView>(R.id.dateLabel).visibility = if (!shouldShowDate) View.GONE else View.VISIBLE

  // The current user's messages show the avatar and time on the user side, hide the other side and
  // push the bubble right.
  if (isCurrentUser){
   itemView.findViewById<ImageView>(R.id.userImageView).loadProfileImage(
    message.user,
    false,
    null
   )

   // INVISIBLE rather than GONE keeps the avatar's space, so consecutive bubbles stay lined up.
   itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = if (!shouldShowUserImage) {
    View.INVISIBLE
   }else{
    View.VISIBLE
   }

   itemView.findViewById<TextView>(R.id.userTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)

   itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.VISIBLE

   itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = View.INVISIBLE

   itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.GONE

   itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#5959fd"))
   val containerLayoutParams = itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams
   // A bias of 1.0 places the bubble at the end of its constraints, and 0.0 in the other branch
   // places it at the start.
   containerLayoutParams?.horizontalBias = 1.0f

  }else{

   // This mirrors the current-user branch, with the visibility of each side swapped and a white
   // bubble.
   itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = View.INVISIBLE

   itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.GONE

   itemView.findViewById<ImageView>(R.id.otherUserImageView).loadProfileImage(
    message.user,
    false,
    null
   )

   itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = if (shouldShowUserImage){
    View.VISIBLE
   }else{
    View.INVISIBLE
   }

   itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.VISIBLE

   itemView.findViewById<TextView>(R.id.otherUserTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)

   itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#FFFFFF"))

   val containerLayoutParams = itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams
   containerLayoutParams?.horizontalBias = 0.0f
  }

 }
}
