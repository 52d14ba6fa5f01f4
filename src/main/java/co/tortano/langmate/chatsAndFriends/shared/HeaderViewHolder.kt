/*
 * Binds a list header row with a title label and a description label that is fed by one of two
 * LiveData sources. Each setter first detaches its observer from the previous source, then stores
 * and observes the new one, using the hosting context as the lifecycle owner. The friend-limit
 * source shares the description label with the plain description source. It rewrites the label
 * with a plural count of remaining chat friends and bolds the number with spans. Taps on the label
 * go to onDescriptionClick, which is read when the tap happens.
 */
package co.tortano.langmate.chatsAndFriends.shared

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.User.FriendLimitation
import java.util.Locale

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The setter writes straight to the title label; the stored field only serves the getter.
     */
    var title: String? = null
        set(newValue) {
            itemView.findViewById<TextView>(R.id.titleLabel).text = newValue
            field = newValue
        }

    private var description: LiveData<String>? = null
    private var descriptionObserver: Observer<String>? = null
    fun getDescription(): LiveData<String>? {
        return description
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    fun setDescription(newValue: LiveData<String>?) {
        // A null source hides the label right away, before any observer could deliver a value.
        itemView.findViewById<TextView>(R.id.descriptionLabel).visibility = if (newValue != null) View.VISIBLE else View.GONE
        // Detaching from the old source first stops a recycled holder from receiving updates meant
        // for a previous row.
        descriptionObserver?.let { description?.removeObserver(it) }
        description = newValue

        val observer = Observer<String> { newDescription ->
            itemView.findViewById<TextView>(R.id.descriptionLabel).text = newDescription
        }
        descriptionObserver = observer
        // itemView.context must be a LifecycleOwner or this cast throws; observation stops with
        // that owner's lifecycle.
        description?.observe(itemView.context as LifecycleOwner, observer)
    }

    private var friendLimitManagement: LiveData<FriendLimitation>? = null
    private var friendLimitObserver: Observer<FriendLimitation>? = null
    fun getFriendLimitManagement(): LiveData<FriendLimitation>? {
        return friendLimitManagement
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    fun setFriendLimitManagement(newValue: LiveData<FriendLimitation>?) {

        // This uses the same detach-then-replace order as setDescription.
        friendLimitObserver?.let { friendLimitManagement?.removeObserver(it) }
        friendLimitManagement = newValue

        // A non-null source restyles the label to 15 sp black text; a null source hides it,
        // through a lambda that is built and invoked at once.
        friendLimitManagement?.let {
            itemView.findViewById<TextView>(R.id.descriptionLabel).textSize = 15.0F
            itemView.findViewById<TextView>(R.id.descriptionLabel).setTextColor(Color.BLACK)
        } ?: {
            itemView.findViewById<TextView>(R.id.descriptionLabel).visibility = View.GONE
        }()

        val observer = Observer<FriendLimitation> { newLimit ->
            if (newLimit != null) {
                // The listener looks up onDescriptionClick on each tap, so a callback assigned
                // after binding still takes effect.
                itemView.findViewById<TextView>(R.id.descriptionLabel).setOnClickListener {
                    onDescriptionClick?.invoke()
                }
                itemView.findViewById<TextView>(R.id.descriptionLabel).visibility = View.VISIBLE

                val maxChatFriends = 5
                // The remaining count is clamped at zero: 2 sent gives 3, and 7 sent gives 5 - 7 =
                // -2, which becomes 0.
                val availableChatFriends = Math.max(0, maxChatFriends - newLimit.sentChatFriends)
                // The count both selects the plural form and fills the format argument.
                val handledText = MainApplication.context.resources.getQuantityString(R.plurals.chats_and_friends_new_friend_left, availableChatFriends, availableChatFriends)

                try {
                    val boldFont = ResourcesCompat.getFont(MainApplication.context, R.font.roboto_bold)
                    val normalFont = ResourcesCompat.getFont(MainApplication.context, R.font.roboto)
                    if (boldFont != null && normalFont != null) {

                        // When none are left, the whole label turns bold; otherwise only the
                        // number does.
                        if (availableChatFriends == 0) {
                            itemView.findViewById<TextView>(R.id.descriptionLabel).typeface = boldFont
                            itemView.findViewById<TextView>(R.id.descriptionLabel).text = handledText
                        } else {
                            val spannedText = SpannableString(handledText)
                            // Under a ja default locale, the searched text also includes a
                            // character after the number, so for 3 it is "3" plus that character.
                            val textToBold = availableChatFriends.toString() + if (Locale.getDefault().language == "ja") "人" else ""
                            // indexOf returns -1 when the target is missing; then no bold span is
                            // set, and the leading normal span gets the range (0, -2), which
                            // updateNormalSpan skips.
                            val startIndex = spannedText.indexOf(textToBold)
                            val endIndex = startIndex + textToBold.length
                            updateNormalSpan(spannedText, normalFont, 0, startIndex - 1)
                            if (startIndex != -1) {
                                spannedText.setSpan(TypefaceSpan(boldFont), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            updateNormalSpan(spannedText, normalFont, endIndex + 1, handledText.length)
                            itemView.findViewById<TextView>(R.id.descriptionLabel).text = spannedText
                        }
                    }
                } catch (ignored: Exception) {
                    itemView.findViewById<TextView>(R.id.descriptionLabel).text = handledText
                }
            } else {
                // A null emission hides the label.
                itemView.findViewById<TextView>(R.id.descriptionLabel).visibility = View.GONE
            }
        }
        friendLimitObserver = observer
        friendLimitManagement?.observe(itemView.context as LifecycleOwner, observer)
    }

    var onDescriptionClick: (() -> Unit)? = null

    /**
     * Only non-inverted ranges get a span, so a number at index 0 (range 0 to -1) or a missing
     * number leaves the leading part unstyled.
     */
    private fun updateNormalSpan(string: SpannableString, typeface: Typeface, start: Int, end: Int) {
        if (start <= end) {
            string.setSpan(TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
}
