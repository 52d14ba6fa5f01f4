/*
 * Base for chat message rows in a RecyclerView. Each holder wraps a view binding's root, and
 * subclasses bind a message through setup, using bindReaction to show or hide a reaction badge.
 */
package co.tortano.langmate.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.utils.views.ChatBubbleReactionView

import java.net.URI
import java.util.HashMap

abstract class BaseMessageViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    protected fun bindReaction(reaction: String?, reactionView: ChatBubbleReactionView) {
        // A null reaction hides the badge with GONE so it takes no space; any non-null value is
        // shown as given.
        if (reaction != null) {
            reactionView.setVisibility(View.VISIBLE)
            reactionView.setReaction(reaction)
        } else {
            reactionView.setVisibility(View.GONE)
        }
    }

    /**
     * Called on each bind with every display flag at once, so implementations must reset all state
     * a recycled holder may carry.
     */
    abstract fun setup(
        message: Message,
        isCurrentUser: Boolean,
        shouldShowDate: Boolean,
        shouldShowUserImage: Boolean,
        isFirstMessage: Boolean,
        isLastMessage: Boolean,
        isDifferentSender: Boolean,
        cacheURI: HashMap<String, URI>,
        isLock: Boolean,
        isListen: Boolean,
        isTranslate: Boolean,
        isRomanize: Boolean
    )
}
