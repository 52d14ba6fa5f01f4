/*
 * Binds one user row of the around-me list. Assigning user redraws the row, or blanks it for null.
 * A click reports that user through pressedCallback, which is read at click time, so it may be set
 * before or after user.
 */
package co.tortano.langmate.aroundMe

import androidx.recyclerview.widget.RecyclerView

import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.databinding.ListItemAroundMeUserBinding
import co.tortano.langmate.utils.extensions.loadProfileImage

import com.bumptech.glide.Glide

class AroundMeUserViewHolder(
    private val binding: ListItemAroundMeUserBinding
) : RecyclerView.ViewHolder(binding.root) {

    var pressedCallback: ((AroundMeUser) -> Unit)? = null
    var user: AroundMeUser? = null
        set(value) {
            field = value
            if (value != null) {
                setup(value)
            } else {
                setupEmpty()
            }
        }

    private fun setup(user: AroundMeUser) {
        // Cancels any image load still pending from this recycled row, so a load started for an
        // earlier user cannot land on this one.
        Glide.with(itemView).clear(binding.imageView)

        binding.nameLabel.text = user.user.name
        binding.ageAndGenderView.user = user.user
        binding.teachingLabel.text = user.user.teachingLanguages.joinToString(", ") { it.toString() }
        binding.learningLabel.text = user.user.learningLanguages.joinToString(", ") { it.toString() }
        binding.locationLabel.text = "${user.user.countryOfResidence}"
        binding.imageView.loadProfileImage(user.user, user.isHidden, 40)

        // The lambda captures this user, so a rebind to another user replaces the listener rather
        // than adding one.
        itemView.setOnClickListener { pressedCallback?.invoke(user) }
    }

    private fun setupEmpty() {
        Glide.with(itemView).clear(binding.imageView)

        binding.nameLabel.text = null
        binding.ageAndGenderView.user = null
        binding.locationLabel.text = null
        binding.teachingLabel.text = null
        binding.learningLabel.text = null
    }
}
