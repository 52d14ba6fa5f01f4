/*
 * A framed pill that shows a single emoji reaction. The layout is inflated into the frame during
 * construction, and init applies a fixed background and padding taken from dimension resources.
 * setReaction only replaces the emoji text.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewChatBubbleReactionBinding

class ChatBubbleReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views to this frame, so no separate addView
     * is needed.
     */
    private val binding = ViewChatBubbleReactionBinding.inflate(LayoutInflater.from(context), this)
    init {
        setBackgroundResource(R.drawable.bg_chat_bubble_reaction)

        val paddingVertical = resources.getDimensionPixelSize(R.dimen.chat_bubble_reaction_padding_vertical)
        val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.chat_bubble_reaction_padding_horizontal)
        // Horizontal padding goes on both sides and vertical padding on top and bottom, so the
        // emoji stays centred inside the background shape.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }
    fun setReaction(emoji: String) {
        binding.reactionEmojiTextView.text = emoji
    }
}
