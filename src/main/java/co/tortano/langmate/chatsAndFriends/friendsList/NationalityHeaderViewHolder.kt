/*
 * Shows a section header in the friends list: an uppercased nationality label and, when a country
 * is set, its flag image. The two properties are set independently and each touches only its own
 * view, so both must be assigned on every bind.
 */
package co.tortano.langmate.chatsAndFriends.friendsList

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.databinding.ListItemChatsAndFriendsNationalityHeaderBinding

class NationalityHeaderViewHolder(
    private val binding: ListItemChatsAndFriendsNationalityHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    var country: Country? = null
        set(value) {
            field = value
            // Worked example: code "GB-ENG" becomes the resource name flag_gb_eng.
            if (value != null) {
                // Flag drawable name is built from the country code without digits, dashes turned into underscores
                binding.flagImageView.setImageResource(
                    MainApplication.context.resources.getIdentifier(
                        "flag_${
                            value.code.lowercase().replace("\\d+".toRegex(), "").replace("-", "_")
                        }",
                        "drawable", MainApplication.context.packageName
                    )
                )
                // Visibility is restored here because a recycled header may have hidden the flag
                // for a null country.
                binding.flagImageView.setVisibility(View.VISIBLE)
            }
            else {
                binding.flagImageView.setVisibility(View.GONE)
            }
        }

    var nationality: Nationality? = null
        set(value) {
            field = value
            // toString on a null value yields "null", so a null nationality shows NULL.
            binding.textLabel.text = value.toString().uppercase()
        }
}
