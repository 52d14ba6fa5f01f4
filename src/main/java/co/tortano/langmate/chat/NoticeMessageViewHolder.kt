/*
 * Binds a notice message to a row by showing its text and wiring the button to hide the notice.
 */
package co.tortano.langmate.chat

import androidx.viewbinding.ViewBinding
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Message
import java.net.URI
import java.util.HashMap

class NoticeMessageViewHolder(view: View): BaseMessageViewHolder(ViewBinding { view }) {

    override fun setup(message: Message, isCurrentUser: Boolean, shouldShowDate: Boolean, shouldShowUserImage: Boolean, isFirstMessage: Boolean, isLastMessage: Boolean, isDifferentSender: Boolean, cacheURI: HashMap<String, URI>, isLock: Boolean, isListen: Boolean, isTranslate: Boolean, isRomanize: Boolean) {
        // The cast throws for any content other than Notice, so this holder is only for notice
        // messages.
        itemView.findViewById<TextView>(R.id.contentNoticeLabel).text = (message.content as Message.Content.Notice).content

        // The listener is replaced on each bind and hides the whole contentNotice layout, not just
        // the button.
        itemView.findViewById<Button>(R.id.contentNoticeButton).setOnClickListener {
            itemView.findViewById<ConstraintLayout>(R.id.contentNotice).visibility = View.GONE
        }
    }

}
