/*
 * Binds one Friend into a friends-list row and forwards taps to callbacks set by the owner.
 * Assigning the friend property drives everything: a non-null value fills the labels, image and
 * best-friend toggle and installs click listeners, while null clears the row. Callbacks are read
 * when a click happens, so they can be assigned before or after friend.
 */
package co.tortano.langmate.chatsAndFriends.friendsList

import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ListItemChatsAndFriendsFriendBinding
import co.tortano.langmate.utils.extensions.loadProfileImage

class FriendViewHolder(
    private val binding: ListItemChatsAndFriendsFriendBinding
) : RecyclerView.ViewHolder(binding.root) {
    var pressedCallback: ((Friend) -> Unit)? = null
    var menuPressedCallback: ((Friend) -> Unit)? = null
    var bestFriendToggleCallback: ((Friend, Boolean) -> Unit)? = null

    /**
     * Each assignment rebinds the row from scratch, so a recycled holder shows only the latest
     * value.
     */
    var friend: Friend? = null
        set(value) {
            field = value
            if (value != null)
                setup(value)
            else
                setupEmpty()
        }

    private fun setup(friend: Friend) {
        binding.nameLabel.text = friend.user.name
        binding.ageAndGenderView.user = friend.user
        // Language codes are uppercased and joined with the default comma-space separator, for
        // example codes en and es become "EN, ES".
        binding.teachingLabel.text = friend.user.teachingLanguages.joinToString { it.code.uppercase() }
        binding.learningLabel.text = friend.user.learningLanguages.joinToString { it.code.uppercase() }
        binding.imageView.loadProfileImage(friend.user, false, 10)
        binding.root.setOnClickListener { pressedCallback?.invoke(friend) }
        binding.menuButton.setOnClickListener { menuPressedCallback?.invoke(friend) }

        // Only an existing chat explicitly flagged as best friend selects the button; a null chat
        // counts as not selected.
        binding.favSmileButton.isSelected = friend.chat?.isBestFriend == true
        binding.favSmileWrapper.setOnClickListener {
            // The selection flips locally before the callback runs, so the callback receives the
            // new state rather than the old one.
            binding.favSmileButton.isSelected = !binding.favSmileButton.isSelected
            bestFriendToggleCallback?.invoke(friend, binding.favSmileButton.isSelected)
        }
    }


    private fun setupEmpty() {
        binding.nameLabel.text = null
        binding.ageAndGenderView.user = null
        binding.teachingLabel.text = null
        binding.learningLabel.text = null
        binding.imageView.setImageDrawable(null)
        binding.favSmileButton.isSelected = false
        binding.favSmileWrapper.setOnClickListener(null)
    }
}
