/*
 * Binds a chat message that carries a location to a row with an embedded map, plus date, time,
 * avatar and reaction views. setup sets the row margins from the first, last and sender flags and
 * chooses between the lock image and the map. It then asks for the map asynchronously and, in a
 * coroutine on the main dispatcher, resolves the coordinates to centre the camera and drop a
 * marker. mapJob keeps the latest such job so that rebinding a recycled row cancels the previous
 * lookup. Whether the sender is the current user decides which avatar and time label show, the
 * card colour and which side the card sits on.
 */
package co.tortano.langmate.chat.viewholders

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.chat.BaseMessageViewHolder
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.databinding.ListItemChatMessageLocationBinding
import co.tortano.langmate.utils.extensions.loadProfileImage
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.net.URI
import java.text.DateFormat
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LocationMessageViewHolder(
    private val binding: ListItemChatMessageLocationBinding
) : BaseMessageViewHolder(binding) {
    companion object {
        /**
         * Zoom level passed to newLatLngZoom, in Google Maps zoom units where larger numbers are
         * closer in.
         */
        private const val MAP_ZOOM = 10f
    }

    /**
     * Runs on the main dispatcher, so the map calls inside launched blocks happen on the UI
     * thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Most recent coordinate job; it is replaced on every bind so an older message's result cannot
     * land on a recycled row.
     */
    private var mapJob: Job? = null

    override fun setup(
        message: Message,
        isCurrentUser: Boolean,
        shouldShowDate: Boolean,
        shouldShowUserImage: Boolean,
        isFirstMessage: Boolean,
        isLastMessage: Boolean,
        isDifferentSender: Boolean,
        cacheURI: java.util.HashMap<String, URI>,
        isLock: Boolean,
        isListen: Boolean,
        isTranslate: Boolean,
        isRomanize: Boolean
    ) {
        (binding.rootMessageContent.layoutParams as? RecyclerView.LayoutParams)?.apply {
            // Only the last row gets extra bottom space; the others are set to zero so a recycled
            // holder does not keep it.
            bottomMargin = if (isLastMessage) {
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.last_msg_margin)
            } else {
                0
            }
        }
        (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = if (isDifferentSender) {
                MainApplication.context.resources.getDimensionPixelSize(R.dimen.different_msg_margin)
            } else {
                0
            }
        }

        // The lock hides the map on every message except the first, which always shows its map.
        if (!isFirstMessage && isLock) {
            binding.contentMapView.visibility = View.GONE
            binding.lockImageView.visibility = View.VISIBLE
        } else {
            binding.contentMapView.visibility = View.VISIBLE
            binding.lockImageView.visibility = View.GONE
        }
        // The interceptor covers the map and forwards long presses to the row, so the item's
        // long-click handler still fires.
        binding.mapTouchInterceptor.setOnLongClickListener {
            itemView.performLongClick()
        }
        binding.contentMapView.onCreate(null)
        binding.contentMapView.getMapAsync { googleMap ->
            googleMap.uiSettings.isMapToolbarEnabled = false
            // Clearing removes markers from earlier binds, because the same map view is reused
            // when the row is recycled.
            googleMap.clear()

            // Cancel first so that only the newest launch can move the camera.
            mapJob?.cancel()
            mapJob = scope.launch {
                // The cast assumes this holder only gets Location content; any other content
                // throws ClassCastException.
                val content = (message.content as Message.Content.Location)
                content.content.coordinates().success { (lat, lng) ->
                    if (!isActive) return@success
                    val coordinates = LatLng(lat, lng)
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, MAP_ZOOM))
                    googleMap.addMarker(MarkerOptions().position(coordinates))
                }
            }
        }
        // Messages from today show a relative span with day granularity; older ones show the short
        // locale date.
        if (DateUtils.isToday(message.date.time)) {
            binding.dateLabel.text = DateUtils.getRelativeTimeSpanString(
                message.date.time,
                Date().time,
                DateUtils.DAY_IN_MILLIS
            )
        } else {
            binding.dateLabel.text = DateFormat.getDateInstance(DateFormat.SHORT)
                .format(message.date)
        }
        binding.dateLabel.visibility = if (shouldShowDate) View.VISIBLE else View.GONE

        if (isCurrentUser) {
            binding.userImageView.loadProfileImage(message.user, false, null)
            // INVISIBLE rather than GONE keeps the avatar's space, so consecutive bubbles stay
            // aligned.
            binding.userImageViewContainer.visibility = if (shouldShowUserImage) View.VISIBLE else View.INVISIBLE
            binding.userTimeLabel.text = DateFormat.getTimeInstance(DateFormat.SHORT)
                .format(message.date)
            binding.userTimeLabel.visibility = View.VISIBLE

            binding.otherUserImageViewContainer.visibility = View.INVISIBLE
            binding.otherUserTimeLabel.visibility = View.GONE

            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#5959fd"))
            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // A bias of 1 pushes the card to the right edge; the other branch uses 0 for the
                // left.
                horizontalBias = 1.0f //right
            }
        } else {
            binding.userImageViewContainer.visibility = View.INVISIBLE
            binding.userTimeLabel.visibility = View.GONE

            binding.otherUserImageView.loadProfileImage(message.user, false, null)
            binding.otherUserImageViewContainer.visibility = if (shouldShowUserImage) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            binding.otherUserTimeLabel.visibility = View.VISIBLE
            binding.otherUserTimeLabel.text = DateFormat.getTimeInstance(DateFormat.SHORT)
                .format(message.date)

            binding.contentContainer.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            (binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                horizontalBias = 0f
            }
        }
        bindReaction(message.reaction, binding.reactionView)
    }
}
