/*
 * Shows a chat message's romanized text, fetched through the injected romanize manager, with a
 * spinning loading icon while the request runs. The caller owns three collections shared by all
 * sections: finished results keyed by message id, the ids with a request in flight, and a map from
 * each id to the content view that should receive its result. `load` checks the cache first, then
 * the in-flight set, and only then starts a request. The request's callback writes into whichever
 * view the map holds for that id when the reply arrives. `setIcon` styles the section for the
 * sender, and a visible spinner is restarted when the view is reattached.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.RomanizeManagerInterface
import co.tortano.langmate.databinding.ViewChatRomanizeMessageSectionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatRomanizeMessageSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    
    /**
     * Inflating with this section as the parent attaches the layout's views directly, so no
     * separate addView call is needed.
     */
    private val binding = ViewChatRomanizeMessageSectionBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    /**
     * Koin resolves this lazily, on its first use inside load.
     */
    private val romanizeManager: RomanizeManagerInterface by inject()

    init {
        // Stack children vertically
        orientation = VERTICAL
        
        // Set minimum width from dimension resource
        minimumWidth = resources.getDimensionPixelSize(R.dimen.listen_section_min_width)
        
        // Set padding from dimension resources
        val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.reply_section_padding_horizontal)
        val paddingTop = resources.getDimensionPixelSize(R.dimen.reply_section_padding_top)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.reply_section_padding_bottom)
        // The same horizontal dimension is used for both the left and right padding.
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
    }

    val romanizeIconImageView: ImageView
        get() = binding.romanizeIconImageView

    val romanizeIndicatorTextView: TextView
        get() = binding.romanizeIndicatorTextView

    val romanizeContentTextView: TextView
        get() = binding.romanizeContentTextView

    /**
     * Called on each bind. The three collections have to be the same instances for every section
     * in a list, so that a request started by one section can be finished in another.
     */
    fun load(
        text: String,
        messageId: String,
        cache: HashMap<String, String>,
        loadingSet: MutableSet<String>,
        loadingMap: HashMap<String, TextView>
    ) {
        // Store reference to content view for this message ID
        loadingMap[messageId] = romanizeContentTextView

        // Check cache first
        val cachedRomanize = cache[messageId]
        // An empty cached string counts as a miss, so the message is romanized again.
        if (!cachedRomanize.isNullOrEmpty()) {
            hideLoading()
            romanizeContentTextView.visibility = VISIBLE
            romanizeContentTextView.setText(cachedRomanize)
            return
        }

        // If already loading this message, just show loading state
        if (loadingSet.contains(messageId)) {
            // A request for this id is already running. Its callback will find this section's view
            // through loadingMap, which was just updated, so only the spinner is needed here.
            showLoading()
            romanizeContentTextView.visibility = GONE
            return
        }

        // Mark as loading and start romanizing
        loadingSet.add(messageId)
        showLoading()
        romanizeContentTextView.visibility = GONE

        // Example: section A requests m1, and the list then binds m1 to section B before the reply
        // arrives. B finds m1 in loadingSet and sets loadingMap[m1] to its own view, so this
        // callback writes the text into B and hides B's spinner, not A's.
        romanizeManager.romanize(text) { result ->
            loadingSet.remove(messageId)
            // Falls back to this section's own view when the map has no entry for the id.
            val targetContentView = loadingMap[messageId] ?: romanizeContentTextView
            // Section that currently holds the content view, or this one if it is detached
            val hostRomanizeMessageSection = targetContentView.parent as? ChatRomanizeMessageSectionView ?: this
            
            // Both branches show the view and clear the host's spinner. Only success fills the
            // cache, so an id that failed is requested again on its next load.
            result
                .success { romanized ->
                    cache[messageId] = romanized
                    targetContentView.text = romanized
                    targetContentView.visibility = VISIBLE
                    hostRomanizeMessageSection.hideLoading()
                }
                .failure {
                    // For errors, show original text (romanized is not available)
                    targetContentView.text = text
                    targetContentView.visibility = VISIBLE
                    hostRomanizeMessageSection.hideLoading()
                }
        }
    }

    /**
     * Writes the text directly, leaving the cache and the spinner untouched.
     */
    fun setText(text: String) {
        romanizeContentTextView.text = text
    }

    /**
     * Picks the drawables and text colors for a message sent by the current user or by someone
     * else. The source indicator gets the same two colors as the indicator, with its condition
     * written the other way round.
     */
    fun setIcon(isCurrentUser: Boolean) {
        binding.romanizeIconImageView.setImageResource(
            if (isCurrentUser) {
                R.drawable.ic_romanize_chat_me
            } else {
                R.drawable.ic_romanize_chat
            }
        )
        binding.romanizeArrowIconImageView.setImageResource(
            if (isCurrentUser) {
                R.drawable.ic_small_arrow_right
            } else {
                R.drawable.ic_small_arrow_right_user
            }
        )
        binding.romanizeContentTextView.setTextColor(
            if (isCurrentUser) {
                0xFFFFFFFF.toInt()
            } else {
                0xFF000000.toInt()
            }
        )
        binding.romanizeIndicatorTextView.setTextColor(
            if (isCurrentUser) {
                0xFFD8D8FF.toInt()
            } else {
                0xFF848B95.toInt()
            }
        )
        binding.romanizeIndicatorSourceTextView.setTextColor(
            if (!isCurrentUser) {
                0xFF848B95.toInt()
            } else {
                0xFFD8D8FF.toInt()
            }
        )
    }

    // ANIMATION
    override fun onAttachedToWindow() {
        // Visibility is kept while the view is detached, so a section still waiting for a result
        // is recognized by its visible spinner.
        super.onAttachedToWindow()
        // Restart animation if loading is visible
        if (binding.romanizeLoadingImageView.visibility == VISIBLE) {
            showLoading()
        }
    }

    private fun showLoading() {
        binding.romanizeLoadingImageView.visibility = VISIBLE
        // A pivot of 0.5 of the view's own width and height rotates the icon about its center: one
        // full turn every 1000 ms, repeated forever at a constant speed. Each call replaces any
        // animation already running.
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
        binding.romanizeLoadingImageView.startAnimation(rotateAnimation)
    }

    /**
     * Public because a load callback may clear the spinner of a different section that now hosts
     * the message.
     */
    fun hideLoading() {
        binding.romanizeLoadingImageView.clearAnimation()
        binding.romanizeLoadingImageView.visibility = GONE
    }
}
