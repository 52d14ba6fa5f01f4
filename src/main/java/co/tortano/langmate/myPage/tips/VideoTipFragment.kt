/*
 * Base class for tip pages that play a looping bundled video inside a scroll view. A subclass
 * binds its views in bindViews and supplies the raw video resource and its height. onViewCreated
 * loads the video once the TextureView's surface exists, then starts or pauses playback as
 * scrolling changes. onDestroyView stops and releases the player.
 */
package co.tortano.langmate.myPage.tips

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment

abstract class VideoTipFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * Created lazily on first use. Looping makes the clip restart by itself at its end.
     */
    private val mp by lazy {
        MediaPlayer().apply {
            isLooping = true
        }
    }
    private val rect by lazy { Rect() }

    abstract val video: TextureView
    abstract val videoResource: Int
    abstract val videoHeight: Int
    abstract val child: View
    abstract val scrollContainer: ScrollView

    abstract fun bindViews(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come first, because every abstract view used below is read only after the
        // subclass has bound it.
        bindViews(view)

        // The height is applied only when the video sits in a RelativeLayout. Any other parent
        // leaves its height unchanged.
        video.layoutParams.apply {
            (this as? RelativeLayout.LayoutParams)?.height = videoHeight
        }

        video.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // The player renders into this surface, so loading waits until the texture exists.
                // prepare() is synchronous and returns once the clip is ready.
                mp.setSurface(Surface(surface))
                mp.setDataSource(
                    requireContext(),
                    Uri.parse("android.resource://${requireContext().packageName}/$videoResource")
                )
                mp.prepare()
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {

            }

            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // call.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }

        scrollContainer.setOnScrollChangeListener { container, x, y, oldX, oldY ->
            child.getLocalVisibleRect(rect).run {
                // Fully visible means the child's visible rectangle fits the container. For
                // example, a bottom of 900 against a container height of 800 counts as hidden.
                val isViewVisible = rect.top >= 0 && rect.bottom <= scrollContainer.height

                // play while the video is fully visible, otherwise pause and rewind
                if (isViewVisible && !mp.isPlaying) {
                    mp.start()
                } else if (!isViewVisible && mp.isPlaying) {
                    mp.pause()
                    mp.seekTo(0)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mp.stop()
        mp.release()
    }
}
