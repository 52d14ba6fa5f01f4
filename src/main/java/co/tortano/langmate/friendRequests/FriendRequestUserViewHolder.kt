/*
 * Binds one friend request row to a Friend: assigning friend fills the labels and photo, and
 * assigning null clears them so a recycled row shows nothing stale. The injected supervisor's
 * wallet decides whether the photo is blurred, whether the remove icon shows, and whether row taps
 * reach itemClickCallback. Both callbacks are read only when a tap happens, so the owner may set
 * them before or after friend.
 */
package co.tortano.langmate.friendRequests

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.databinding.ListItemFriendRequestUserBinding
import co.tortano.langmate.utils.extensions.loadProfileImage

import com.bumptech.glide.Glide

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FriendRequestUserViewHolder(
    private val binding: ListItemFriendRequestUserBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val currentUserSupervisor: CurrentUserSupervisorInterface by inject()

    /**
     * Assigning this property is the only way the row gets bound; assigning the same friend again
     * rebinds every view.
     */
    var friend: Friend? = null
        set(value) {
            field = value
            if (value != null) setup(value)
            else setupEmpty()
        }
    var removeCallback: ((Friend) -> Unit)? = null
    var itemClickCallback: ((Friend) -> Unit)? = null

    private fun setup(
        friend: Friend
    ) {
        // Cancels any image load still running for this recycled view, so an earlier friend's
        // photo cannot arrive after the new one.
        Glide.with(binding.root).clear(binding.imageView)
        binding.nameLabel.text = friend.user.name
        binding.ageAndGenderView.user = friend.user
        binding.teachingLabel.text = friend.user.teachingLanguages.joinToString(", ") { it.toString() }
        binding.learningLabel.text = friend.user.learningLanguages.joinToString(", ") { it.toString() }
        binding.locationLabel.text = friend.user.countryOfResidence.toString()
        // Non-VIP users see a blurred image and cannot remove requests
        currentUserSupervisor.walletResult.success {
            binding.imageView.loadProfileImage(friend.user, !it.canUseVip, 40)
            binding.removeImageView.isVisible = it.canUseVip
        }
        // Set whatever the VIP status is; only the icon's visibility keeps non-VIP users from
        // tapping it.
        binding.removeImageView.setOnClickListener {
            removeCallback?.invoke(friend)
        }
        binding.root.setOnClickListener {
            // walletResult is read again at tap time, not reused from bind time.
            currentUserSupervisor.walletResult.success {
                if (it.canUseVip) {
                    itemClickCallback?.invoke(friend)
                }
            }
        }
    }

    /**
     * Clears the image load and every label and hides the remove icon, leaving a blank row.
     */
    private fun setupEmpty() {
        Glide.with(binding.root).clear(binding.imageView)
        binding.nameLabel.text = null
        binding.ageAndGenderView.user = null
        binding.locationLabel.text = null
        binding.teachingLabel.text = null
        binding.learningLabel.text = null
        binding.removeImageView?.isVisible = false
    }
}
