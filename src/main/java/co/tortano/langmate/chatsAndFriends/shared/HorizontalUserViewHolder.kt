/*
 * Binds one Friend into a card of a horizontal user strip, serving friend requests or other lists
 * as isFriendRequest selects. Setting friend triggers setup or a clear. Setup reads the current
 * user and wallet from the injected supervisor, so the lock state reflects those values only at
 * the moment a card is bound. Taps report the friend together with the lock flag to
 * pressedCallback.
 */
package co.tortano.langmate.chatsAndFriends.shared

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ListItemChatsAndFriendsUserBinding
import co.tortano.langmate.utils.extensions.loadProfileImage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HorizontalUserViewHolder(
    private val isFriendRequest: Boolean,
    private val binding: ListItemChatsAndFriendsUserBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val userSupervisor: CurrentUserSupervisorInterface by inject()

    var pressedCallback: ((Friend, isLocked: Boolean) -> Unit)? = null

    var friend: Friend? = null
        set(value) {
            field = value
            if (value != null)
                setup(value)
            else
                setupEmpty()
        }

    private fun setup(friend: Friend) {
        // Friend requests are locked when the setting is on and the wallet doesn't allow VIP use
        val lockActive = isFriendRequest &&
                userSupervisor.user.value?.setting?.isFriendRequestLocked == true &&
                userSupervisor.wallet.value?.canUseVip == false

        // A placeholder shows as an empty card only while locked; an unlocked placeholder binds
        // like a real friend. Example: a placeholder with the lock active gives emptyCard true and
        // showLock false.
        val emptyCard = friend.isPlaceHolder && lockActive
        val showLock = lockActive && !emptyCard
        binding.nameLabel.text = friend.user.name
        if (emptyCard) {
            binding.emptyCardsView.visibility = View.VISIBLE
            binding.emptyNameLabel.visibility = View.VISIBLE
            binding.cardsView.visibility = View.GONE
            binding.nameLabel.visibility = View.GONE
            binding.imageViewLock.visibility = View.GONE
            binding.statusIconImageView.visibility = View.GONE
            // Empty cards accept no taps, and returning early skips image loading.
            binding.root.setOnClickListener(null)
            return
        }

        binding.emptyCardsView.visibility = View.GONE
        binding.emptyNameLabel.visibility = View.GONE
        binding.cardsView.visibility = View.VISIBLE
        binding.nameLabel.visibility = View.VISIBLE
        binding.imageViewLock.visibility = if (showLock) View.VISIBLE else View.GONE
        // Image loading receives lockActive rather than showLock.
        binding.imageView.loadProfileImage(friend.user, lockActive, 20)
        // Interacted chats get the lighter card background and hide the status icon; a missing
        // chat counts as not interacted.
        if (friend.chat?.isInteracted == true) {
            binding.statusIconImageView.visibility = View.GONE
            binding.avatarCardView.setCardBackgroundColor(0xFFD8D8FF.toInt())
        } else {
            binding.statusIconImageView.visibility = View.VISIBLE
            binding.avatarCardView.setCardBackgroundColor(0xFF5959FD.toInt())
        }
        binding.root.setOnClickListener { pressedCallback?.invoke(friend, lockActive) }
    }

    private fun setupEmpty() {
        binding.nameLabel.text = null
        binding.imageView.setImageDrawable(null)
    }
}
