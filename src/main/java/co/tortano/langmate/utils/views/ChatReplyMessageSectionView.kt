/*
 * A vertical section for a quoted reply. It inflates its layout into itself, applies a minimum
 * width and padding from dimension resources, and exposes the icon, indicator and quoted-message
 * views for callers to fill. It keeps no state of its own.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewChatReplyMessageSectionBinding

class ChatReplyMessageSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewChatReplyMessageSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        // Set minimum width to reply_section_min_width
        minimumWidth = resources.getDimensionPixelSize(R.dimen.reply_section_min_width)

        // Apply padding between background container and internal elements
        val parentSidePadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_horizontal)
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_bottom)
        val topPadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_top)
        // The same padding dimensions are used by the correct and listen sections, so all three
        // sections keep matching insets.
        setPadding(parentSidePadding, topPadding, parentSidePadding, bottomPadding)
    }

    val replyIconImageView: ImageView
        get() = binding.replyIconImageView

    val replyIndicatorTextView: TextView
        get() = binding.replyIndicatorTextView

    /**
     * Each property reads the binding on access, so callers set text and style on these views
     * directly.
     */
    val replyMainMessageTextView: TextView
        get() = binding.replyMainMessageTextView
}
