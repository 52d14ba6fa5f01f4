/*
 * Binds one chat row for a Friend. It shows the name, the last message, a replied icon, the date,
 * the avatar, the age and gender, the flag and a best-friend toggle. Assigning friend routes to
 * setup when both the friend and its chat exist, and to setupEmpty otherwise. The last message's
 * style waits on the asynchronous chat-started result: if the chat has not started, its text is
 * replaced with a fixed received-message string. Taps on the toggle and on the row go out through
 * the two callbacks.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import android.graphics.Color
import android.graphics.Typeface
import android.text.format.DateUtils
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ListItemChatsAndFriendsChatBinding
import co.tortano.langmate.utils.extensions.loadProfileImage
import co.tortano.langmate.utils.extensions.setFlagByCountryCode
import java.text.DateFormat
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatViewHolder(private val binding: ListItemChatsAndFriendsChatBinding): RecyclerView.ViewHolder(binding.root),
    KoinComponent {

    private val userSupervisor: CurrentUserSupervisorInterface by inject()

    var onBestFriendToggle: ((Friend, Boolean) -> Unit)? = null
    var pressedCallback: ((Friend) -> Unit)? = null

    /**
     * A friend without a chat is handled the same as null, so the row is cleared.
     */
    var friend: Friend? = null
        set(value) {


            field = value

            val chat = value?.chat
            if (value != null && chat != null) {
                setup(value, value.user, chat)
            } else {
                setupEmpty()
            }
        }

    private fun setup(friend: Friend, user: User, chat: Chat){
        binding.nameLabel.text = user.name

        binding.lastMessageLabel.text = chat.lastMessageText


        // Any value other than true, including null if the type allows it, removes the icon.
        val drawable = when(chat.isLastReplied){
            true -> {
                binding.root.resources.getDrawable(R.drawable.ic_chats_list_replied, null)
            }
            else -> null
        }
        binding.lastMessageLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)


        // These typeface and colour changes are applied only if this result succeeds, so they may
        // land after the rest of the row is bound.
        chat.isChatStarted(userSupervisor).success { isChatStarted ->
            when(isChatStarted){
                true -> {
                    // Unread messages show in bold black, and read ones in normal grey. A missing
                    // chat or unread flag counts as read.
                    val isUnreadMessages = friend.chat?.hasUnreadMessages ?: false
                    binding.lastMessageLabel.setTypeface(null, when(isUnreadMessages){
                        true -> Typeface.BOLD
                        else -> Typeface.NORMAL
                    })

                    val color = when(friend.chat?.hasUnreadMessages ?: false) {
                        true -> {
                            Color.BLACK
                        }
                        false -> {
                            Color.parseColor("#7f7f7f")
                        } //7f7f7f not unread
                    }

                    binding.lastMessageLabel.setTextColor(color)
                }
                else -> {
                    ResourcesCompat.getFont(binding.root.context, R.font.androido_bold)?.let {
                        binding.lastMessageLabel.typeface = it
                    }
                    binding.lastMessageLabel.text = binding.root.context.getString(R.string.free_chat_received_message)
                    binding.lastMessageLabel.setTextColor(Color.BLACK)
                }
            }
        }


        chat.lastMessageDate?.let {

            // Messages from today show a relative day word plus a short time, for example "Today
            // 9:05 AM" in an English locale. Older ones show a short date and time.
            if (DateUtils.isToday(it.time)) {
                val timeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(chat.lastMessageDate)
                val dayText = DateUtils.getRelativeTimeSpanString(it.time, Date().time, DateUtils.DAY_IN_MILLIS).toString()
                binding.dateLabel.text = "%s %s".format(dayText, timeText)
            }
            else {
                binding.dateLabel.text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(chat.lastMessageDate)
            }
        } ?: run {
            // A missing date clears the label, so no value is left over from a previously bound
            // chat.
            binding.dateLabel.text = null
        }

        binding.imageView.loadProfileImage(user, isBlurred = false, null)

        binding.ageAndGenderView.user = user

        binding.flagImageView.setFlagByCountryCode(user.countryOfResidence?.code)

        // A null isBestFriend counts as not selected.
        binding.favSmileButton.isSelected = chat.isBestFriend == true
        binding.favSmileWrapper.setOnClickListener {
            // The button state is flipped on screen before the callback, so the UI shows the
            // change even if the caller does not save it.
            val value = !binding.favSmileButton.isSelected
            binding.favSmileButton.isSelected = value
            onBestFriendToggle?.invoke(friend, value)
        }

        binding.root.setOnClickListener {
            pressedCallback?.invoke(friend)
        }
    }

    /**
     * This resets the visible content only. It leaves the favourite button state and both click
     * listeners as they were.
     */
    private fun setupEmpty(){
        binding.nameLabel.text = null
        binding.lastMessageLabel.text = null
        binding.lastMessageLabel.setCompoundDrawables(null, null, null, null)
        binding.dateLabel.text = null

        binding.imageView.setImageDrawable(null)

        binding.ageAndGenderView.user = null
        binding.flagImageView.setFlagByCountryCode(null)
    }

}
