package co.tortano.langmate.utils.popup.video

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment

/**
 * Plays the video at the "uri" argument full screen, with playback controls and a close button
 * that calls backPressedCallback.
 */
class VideoFragment : Fragment() {

    var backPressedCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val videoView = VideoView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
            setMediaController(MediaController(context).also { it.setAnchorView(this) })
            setVideoURI(Uri.parse(requireArguments().getString("uri")))
            setOnPreparedListener { start() }
        }
        val closeView = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END
            )
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { backPressedCallback?.invoke() }
        }
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            addView(videoView)
            addView(closeView)
        }
    }
}
