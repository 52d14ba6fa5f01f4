/*
 * Binds a chat message that carries a location to a list row. It sets the row and card margins,
 * shows the point on an embedded map, formats the date and time labels, and places the bubble on
 * the sender's side. The map is filled asynchronously. Each binding starts one coroutine that
 * resolves the coordinates, and a later binding of the same holder cancels the earlier one. Setup
 * assumes the message content is a location.
 */
package co.tortano.langmate.chat

import androidx.viewbinding.ViewBinding
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.card.MaterialCardView
import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The ViewBinding given to the base class is a lambda that returns the passed view as its root.
 */
class LocationMessageViewHolder(view: View): BaseMessageViewHolder(ViewBinding { view }) {

    companion object {
        /**
         * Camera zoom used when centring on the message's point.
         */
        private const val MAP_ZOOM: Float = 10.0f
    }

    // Main-dispatcher scope owned by this holder, so the camera and marker calls in the launched
    // block run on the UI thread. Its Job is the parent of every mapJob.
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    // The most recent map coroutine, kept so the next binding of this recycled row can cancel it
    // first.
    private var mapJob: Job? = null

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
        // Only the last message gets a bottom margin. If the params are not
        // RecyclerView.LayoutParams, the safe cast yields null and nothing changes.
        val params = itemView.findViewById<ConstraintLayout>(R.id.rootMessageContent).layoutParams as? RecyclerView.LayoutParams
        params?.bottomMargin = if (isLastMessage) MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin) else 0

        val contentParams = itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams
        // A top gap separates a message from a different sender's. Consecutive messages from one
        // sender sit flush.
        contentParams?.topMargin = if (isDifferentSender) MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin) else 0

        // Starts the MapView lifecycle with no saved state before requesting the map. The
        // GoogleMap arrives later in the getMapAsync callback.
        itemView.findViewById<MapView>(R.id.contentMapView).onCreate(null)
        itemView.findViewById<MapView>(R.id.contentMapView).getMapAsync { map ->
            map.uiSettings.isMapToolbarEnabled = false
            // Removes any marker left by the message this row showed before.
            map.clear()

            // Cancelling first stops an older lookup from moving this reused map to a previous
            // message's point.
            mapJob?.cancel()
            mapJob = scope.launch {
                ((message.content as Message.Content.Location).content).coordinates().success {
                    // Checked again because the lookup can finish after a newer binding has
                    // cancelled this job.
                    if (!isActive) return@success
                    val location = LatLng(it.first, it.second)

                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, MAP_ZOOM))
                    map.addMarker(MarkerOptions().position(location))
                }
            }
        }

        // Messages from today get a relative span at day resolution. Older ones get the locale's
        // short date.
        if (DateUtils.isToday(message.date.time)) {
            itemView.findViewById<TextView>(R.id.dateLabel).text = DateUtils.getRelativeTimeSpanString(message.date.time, Date().time, DateUtils.DAY_IN_MILLIS)
        } else {
            itemView.findViewById<TextView>(R.id.dateLabel).text = DateFormat.getDateInstance(DateFormat.SHORT).format(message.date)
        }
        itemView.findViewById<TextView>(R.id.dateLabel).visibility = if (shouldShowDate) View.VISIBLE else View.GONE

        // The own side's avatar and time are shown and the other side's are hidden. INVISIBLE
        // keeps the avatar's space so bubbles stay aligned, while GONE removes the unused time
        // label.
        if (isCurrentUser) {
            itemView.findViewById<ImageView>(R.id.userImageView).loadProfileImage(message.user, false, null)
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.userTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.VISIBLE
            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.GONE

            // A horizontal bias of 1 pushes the card to the end of its constraints. The other
            // branch uses 0 to place it at the start.
            itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#5959fd"))
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 1F
        } else {
            itemView.findViewById<MaterialCardView>(R.id.userImageViewContainer).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.userTimeLabel).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.otherUserImageView).loadProfileImage(message.user, false, null)
            itemView.findViewById<MaterialCardView>(R.id.otherUserImageViewContainer).visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.otherUserTimeLabel).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(message.date)

            itemView.findViewById<MaterialCardView>(R.id.contentContainer).setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            (itemView.findViewById<MaterialCardView>(R.id.contentContainer).layoutParams as? ConstraintLayout.LayoutParams)?.horizontalBias = 0F
        }
    }
}
