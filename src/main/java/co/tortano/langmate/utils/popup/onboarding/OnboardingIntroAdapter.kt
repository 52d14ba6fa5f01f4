/*
 * Binds onboarding slides to pages that play a looping video behind their text. Each slide carries
 * its own MediaPlayer. The player is reset and prepared once the page's TextureView surface
 * exists, and only the first page starts playing by itself. The pager moves playback between pages
 * with play(from, to), and isFirstTime shows whether the first video has already started.
 */
package co.tortano.langmate.utils.popup.onboarding

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.ItemOnboardingIntroBinding
import co.tortano.langmate.utils.constants.OnboardingSliderItem

/**
 * Pages of the onboarding intro: a looping video (the raw file "en_"/"jp_" + item.video) over the
 * title and texts, with Next and Back. Each item's own MediaPlayer plays its video; the first page
 * starts playing as soon as it is ready, later ones through play().
 */
class OnboardingIntroAdapter(
    private val activity: FragmentActivity,
    private val statusBarHeight: Int,
    private val videoWidth: Int,
    private val videoHeight: Int,
    val items: List<OnboardingSliderItem>?,
    private val onNext: () -> Unit,
    private val onBack: () -> Unit
) : RecyclerView.Adapter<OnboardingIntroAdapter.ViewHolder>() {

    /**
     * True until the first page's video has been prepared and started; before that there is
     * nothing to resume.
     */
    var isFirstTime = true
        /**
         * Set only by the first page's surface callback.
         */
        private set

    class ViewHolder(val binding: ItemOnboardingIntroBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemOnboardingIntroBinding.inflate(LayoutInflater.from(activity), parent, false))

    /**
     * A null list shows no pages.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list binds nothing.
        val item = items?.get(position) ?: return
        val binding = holder.binding
        binding.titleTextView.text = item.title
        binding.descriptionTextView.text = item.description
        binding.subDescriptionTextView.text = item.subDescription
        binding.subDescriptionTextView.isVisible = item.subDescription != null
        // The first page has no back button; every later page shows one.
        binding.backButton.isVisible = position != 0
        (binding.backButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = statusBarHeight
        binding.backButton.setOnClickListener { onBack() }
        binding.nextButton.setOnClickListener { onNext() }
        // Fixes the video view to the size passed in, whatever the size of the video itself.
        binding.videoView.layoutParams = binding.videoView.layoutParams.apply {
            width = videoWidth
            height = videoHeight
        }
        // The player can only be given a Surface once the TextureView's SurfaceTexture exists, so
        // setup waits for this callback.
        binding.videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The language picks the file variant: a slide whose video is "intro" plays raw
                // "jp_intro" or "en_intro".
                val prefix = if (Language.shouldUseJapanese) "jp_" else "en_"
                // getIdentifier returns 0 when no raw resource has that name.
                val resource = activity.resources.getIdentifier(prefix + item.video, "raw", activity.packageName)
                // Returns the slide's player to the idle state so it can take a new source, since
                // a page's surface can become available again after it is bound anew.
                item.mp.reset()
                item.mp.isLooping = true
                item.mp.setSurface(Surface(surface))
                item.mp.setDataSource(activity, Uri.parse("android.resource://${activity.packageName}/$resource"))
                // Prepares synchronously on the thread that delivers the surface callback.
                item.mp.prepare()
                // Only page 0 starts by itself; other pages wait for play.
                if (position == 0) {
                    item.mp.start()
                    isFirstTime = false
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    /**
     * Stops and rewinds the video of page from, and plays the one of page to.
     */
    fun play(from: Int, to: Int) {
        // getOrNull skips indexes outside the list, so play(-1, 0) simply starts page 0.
        items?.getOrNull(from)?.mp?.let {
            if (it.isPlaying) it.pause()
            // Rewinds, so coming back to this page starts its video from the beginning.
            it.seekTo(0)
        }
        items?.getOrNull(to)?.mp?.start()
    }
}
