/*
 * Shows a chat message's translation, fetched through the injected translate manager, with a
 * spinning loading icon while the request runs. The caller supplies shared collections: a cache of
 * translations keyed by message id, the ids being translated, and a map from each id to the
 * content view that should receive its result. `load` first takes over the map entry for this
 * section's view, then serves from the cache, joins a request already running, or starts a new
 * one. When the reply arrives, it goes to the view currently mapped to the id, or only into the
 * cache if no view is mapped.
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
import co.tortano.langmate.data.managers.TranslateManagerInterface
import co.tortano.langmate.databinding.ViewChatTranslateMessageSectionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatTranslateMessageSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    
    /**
     * Inflating with this section as the parent attaches the layout's views directly.
     */
    private val binding = ViewChatTranslateMessageSectionBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    /**
     * Koin resolves this lazily, on its first use inside load.
     */
    private val translateManager: TranslateManagerInterface by inject()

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

    val translateIconImageView: ImageView
        get() = binding.translateIconImageView

    val translateIndicatorTextView: TextView
        get() = binding.translateIndicatorTextView

    val translateContentTextView: TextView
        get() = binding.translateContentTextView

    /**
     * The three collections have to be shared by every section in the list for a reply to reach
     * whichever section shows the message by then.
     */
    fun load(
        text: String,
        messageId: String,
        cache: HashMap<String, String>,
        loadingSet: MutableSet<String>,
        loadingMap: HashMap<String, TextView>
    ) {
        // Store reference to content view for this message ID, dropping any earlier message it showed
        loadingMap.entries.removeAll { it.key != messageId && it.value === translateContentTextView }
        // Example: a view that showed m1 and is rebound to m2 loses its m1 entry, so a late reply
        // for m1 cannot overwrite m2's text.
        loadingMap[messageId] = translateContentTextView

        // Check cache first
        val cachedTranslation = cache[messageId]
        // An empty cached string counts as a miss and starts a new translation.
        if (!cachedTranslation.isNullOrEmpty()) {
            hideLoading()
            translateContentTextView.visibility = VISIBLE
            translateContentTextView.setText(cachedTranslation)
            return
        }

        // If already loading this message, just show loading state
        if (loadingSet.contains(messageId)) {
            // A request is already running. The loadingMap entry set above routes its reply to
            // this view.
            showLoading()
            translateContentTextView.visibility = GONE
            return
        }

        // Mark as loading and start translating
        loadingSet.add(messageId)
        showLoading()
        translateContentTextView.visibility = GONE

        // The reply may arrive after this section has been rebound, so everything below goes
        // through loadingMap rather than this section's own view.
        translateManager.translate(text) { result ->
            loadingSet.remove(messageId)
            val targetContentView = loadingMap[messageId]
            // Null here means every section that showed this id has since been rebound to another
            // id. A failure in that case is dropped, and the next load retries.
            if (targetContentView == null) {
                // No section shows this message any more; keep the translation for the next load.
                result.success { translated -> cache[messageId] = translated }
                return@translate
            }
            // Section that currently holds the content view, or this one if it is detached
            val hostTranslateMessageSection = targetContentView.parent as? ChatTranslateMessageSectionView ?: this
            
            // Only success fills the cache. Both branches reveal the view and stop the host's
            // spinner.
            result
                .success { translated ->
                    cache[messageId] = translated
                    targetContentView.text = translated
                    targetContentView.visibility = VISIBLE
                    hostTranslateMessageSection.hideLoading()
                }
                .failure {
                    // For translation errors, show original text (translation is not available)
                    targetContentView.text = text
                    targetContentView.visibility = VISIBLE
                    hostTranslateMessageSection.hideLoading()
                }
        }
    }

    /**
     * Writes the text directly, leaving the cache and the spinner untouched.
     */
    fun setText(text: String) {
        translateContentTextView.text = text
    }

    /**
     * Picks the icon and text colors for a message sent by the current user or by someone else.
     */
    fun setIcon(isCurrentUser: Boolean) {
        binding.translateIconImageView.setImageResource(
            if (isCurrentUser) {
                R.drawable.ic_translate_chat_me
            } else {
                R.drawable.ic_translate_chat
            }
        )
        binding.translateContentTextView.setTextColor(
            if (isCurrentUser) {
                0xFFFFFFFF.toInt()
            } else {
                0xFF000000.toInt()
            }
        )
        binding.translateIndicatorTextView.setTextColor(
            if (isCurrentUser) {
                0xFFD8D8FF.toInt()
            } else {
                0xFF848B95.toInt()
            }
        )
    }

    // ANIMATION
    override fun onAttachedToWindow() {
        // Visibility is kept while the view is detached, so a pending section is recognized by its
        // visible spinner.
        super.onAttachedToWindow()
        // Restart animation if loading is visible
        if (binding.translateLoadingImageView.visibility == VISIBLE) {
            showLoading()
        }
    }

    private fun showLoading() {
        binding.translateLoadingImageView.visibility = VISIBLE
        // Rotates about the icon's center, one turn per 1000 ms, forever and at a constant speed.
        // Calling this again replaces the running animation.
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
        binding.translateLoadingImageView.startAnimation(rotateAnimation)
    }

    /**
     * Public because another section's load callback may call it on this section.
     */
    fun hideLoading() {
        binding.translateLoadingImageView.clearAnimation()
        binding.translateLoadingImageView.visibility = GONE
    }
}
