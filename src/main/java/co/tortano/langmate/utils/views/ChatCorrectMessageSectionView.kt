/*
 * A vertical section that shows a correction of a message. The inflated layout supplies an icon,
 * an indicator line and a CorrectContentTextView, and read-only properties expose them. setText
 * shows plain text, while setDiffText hands both versions and the sender side to
 * CorrectContentTextView to render the difference. setIcon picks colours for the current user or
 * another sender and fills the indicator from a string resource that includes the sender's name.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ViewChatCorrectMessageSectionBinding

class ChatCorrectMessageSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewChatCorrectMessageSectionBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        // This uses the same minimum-width dimension as the listen section, so the two sections
        // share a minimum width.
        minimumWidth = resources.getDimensionPixelSize(R.dimen.listen_section_min_width)

        val parentSidePadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_horizontal)
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_bottom)
        val topPadding = resources.getDimensionPixelSize(R.dimen.reply_section_padding_top)
        setPadding(parentSidePadding, topPadding, parentSidePadding, bottomPadding)
    }

    val correctIconImageView: ImageView
        get() = binding.correctIconImageView

    val correctIndicatorTextView: TextView
        get() = binding.correctIndicatorTextView

    /**
     * The property reads the binding on each access, so callers get the live view and can style it
     * directly.
     */
    val correctContentTextView: CorrectContentTextView
        get() = binding.correctContentTextView

    fun setText(text: String) {
        correctContentTextView.text = text
    }

    /**
     * The comparison and styling are done entirely by CorrectContentTextView; this section only
     * forwards the arguments.
     */
    fun setDiffText(originalText: String, correctedText: String, isCurrentUser: Boolean) {
        correctContentTextView.setDiffText(originalText, correctedText, isCurrentUser)
    }

    /**
     * Only colours and the indicator text change here. The same isCurrentUser flag picks the
     * content colour and one of two fixed ARGB indicator colours.
     */
    fun setIcon(isCurrentUser: Boolean, senderName: String) {
        val textColorOnSection = if (isCurrentUser) Color.WHITE else Color.BLACK
        correctContentTextView.setTextColor(textColorOnSection)

        val indicatorColor = if (isCurrentUser) 0xFFD8D8FF.toInt() else 0xFF848B95.toInt()
        correctIndicatorTextView.setTextColor(indicatorColor)
        correctIndicatorTextView.text =
            context.getString(R.string.chat_correct_indicator_by, senderName)
    }
}
