/*
 * Shows the empty-state row of the chats and friends lists with a message, an icon and an action
 * button. updateIcon picks the variant: with no friends it sets a white-tinted cards icon and
 * wires the button to onPressButton, which is read at click time; otherwise it swaps in the
 * no-chat text and hides the button.
 */
package co.tortano.langmate.chatsAndFriends.shared

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.databinding.ItemNoFriendBinding

class EmptyMessageViewHolder(
    private val binding: ItemNoFriendBinding
) : RecyclerView.ViewHolder(binding.root) {

    var onPressButton: (() -> Unit)? = null

    fun updateIcon(noFriends: Boolean) {
        if (noFriends) {
            binding.iconSwiping.setImageDrawable(
                ContextCompat.getDrawable(
                    MainApplication.context,
                    R.drawable.ic_tab_cards
                )
            )
            // SRC_ATOP tints the drawable's opaque pixels white while keeping its shape.
            binding.iconSwiping.drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            binding.startSwipingButton.setOnClickListener {
                onPressButton?.invoke()
            }
        } else {
            binding.noFriendTextView.text = binding.root.context.getText(
                R.string.chats_and_friends_you_have_no_chat_yet
            )
            binding.startSwipingButton.visibility = View.GONE
        }
    }
}
