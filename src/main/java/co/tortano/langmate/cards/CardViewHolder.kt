/*
 * Fills one card row's views from a User. Assigning `user` refreshes the row: a non-null user
 * fills every label, image, counter and status view, while null clears only the text labels, the
 * rating and the age and gender view. A tap on the row hands the bound user to `pressedCallback`.
 */
package co.tortano.langmate.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ListItemCardsCardBinding
import co.tortano.langmate.utils.extensions.loadProfileImage
import co.tortano.langmate.utils.extensions.setFlagByCountryCode

class CardViewHolder(private val binding: ListItemCardsCardBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The click listener reads this at tap time, so a callback assigned after `user` still takes
     * effect.
     */
    var pressedCallback: ((User) -> Unit)? = null

    var user: User? = null
        set(value) {
            field = value

            if (value != null) {
                setup(value)
            } else {
                setupEmpty()
            }
        }

    private fun setup(user: User) {
        binding.nameLabel.text = user.name
        binding.ageAndGenderView.user = user

        // The rating bar takes a Float, so the star value is converted before display.
        binding.ratingBar.rating = user.rating.starDisplay.toFloat()
        binding.ratingsCountLabel.text = user.rating.ratingsCount.toString()

        binding.locationLabel.text = user.countryOfResidence.toString()
        binding.flagImageView.setFlagByCountryCode(user.countryOfResidence?.code)

        binding.teachingLabel.text = user
            .teachingLanguages
            .joinToString(separator = ", ") { it.toString() }

        binding.learningLabel.text = user
            .learningLanguages
            .joinToString(separator = ", ") { it.toString() }

        // Handle the pictures counter.
        val amount = user.photos.size
        // The badge counts photos beyond the first one; for example, 3 photos show "+2", and 0 or
        // 1 photos hide the badge.
        if (amount > 1) {
            binding.picsCounterLabel.text = "+${amount-1}"
            binding.picsCounterLayout.visibility = View.VISIBLE
        } else {
            binding.picsCounterLayout.visibility = View.GONE
        }

        // Show or hide the new user icon.
        binding.newUserImageView.visibility = if (user.isNewUser()) View.VISIBLE else View.GONE

        binding.imageView.loadProfileImage(user, false, null)

        // `extraStatus` is destructured into an icon resource id and a label.
        val (iconResId, label) = user.extraStatus
        binding.statusImageView.setImageResource(iconResId)
        binding.statusTextView.text = label

        // The lambda captures the `user` passed to `setup`, so a tap reports the user bound at
        // that time.
        itemView.setOnClickListener { pressedCallback?.invoke(user) }
    }

    private fun setupEmpty() {
        binding.nameLabel.text = null
        binding.ageAndGenderView.user = null

        binding.ratingBar.rating = 0f
        binding.ratingsCountLabel.text = null

        binding.locationLabel.text = null

        binding.teachingLabel.text = null
        binding.learningLabel.text = null
    }

}
