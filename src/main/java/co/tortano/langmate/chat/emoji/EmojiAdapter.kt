/*
 * Shows each string of the given emoji list as one large, centred text cell in a RecyclerView and
 * hands the tapped string to the onClick callback; the item count is the list's size.
 */
package co.tortano.langmate.chat.emoji

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class EmojiAdapter(
    private val emojis: List<String>,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        // Cells are built in code rather than inflated; the text size 28f is in sp, which plain
        // setTextSize uses, while the vertical padding of 12 is in raw pixels.
        val view = TextView(parent.context).apply {
            textSize = 28f
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            gravity = android.view.Gravity.CENTER
            setTextColor(Color.BLACK)
            setPadding(0, 12, 0, 12)
        }
        return EmojiViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val emoji = emojis[position]
        holder.textView.text = emoji
        // The listener is set again on every bind, so a recycled holder reports the emoji at the
        // position it was last bound to.
        holder.textView.setOnClickListener { onClick(emojis[position]) }
    }

    override fun getItemCount(): Int = emojis.size

    class EmojiViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
