/*
 * Builds a popup telling the user the free friend limit is reached. It inflates a custom layout
 * with a premium button that dismisses the popup and calls onPremium. It also adds a negative "not
 * now" button that only dismisses. For English locales only, the premium button's two-line label
 * is restyled so that each line gets its own typeface and pixel size.
 */
package co.tortano.langmate.utils.popup

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.tortano.langmate.R
import java.util.Locale

fun PopupDialog.Companion.maxFreeFriend(
    onPremium: () -> Unit
) = PopupDialog().also { popupDialog ->
    popupDialog.viewCreatedCallback = { context ->

        popupDialog.imageDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.ic_popup_exclamation_mark
            )

        val view = popupDialog.layoutInflater.inflate(R.layout.view_popup_max_free_friend, popupDialog.customViewRoot, false)
        view.findViewById<Button>(R.id.btnPremium).setOnClickListener {
            popupDialog.dismiss()
            // onPremium runs after dismiss is requested, so the caller can navigate away freely.
            onPremium()
        }
        if (Locale.getDefault().language == "en") {
            SpannableString(context.getString(R.string.chats_and_friends_get_unlimited_friends)).apply {
                // Each line of the button text gets its own font and size
                val lineArr = this.split("\n")
                val firstLine = lineArr[0]
                // The string must contain at least one newline: with no newline, split returns a
                // single element and lineArr[1] throws. Text after a second newline is left
                // unstyled.
                val secondLine = lineArr[1]

                // indexOf returns the first match. For example, for "Get\nUnlimited" the first
                // span covers 0 to 3 and the second covers 4 to 13, skipping the newline.
                indexOf(firstLine).also { startIndex ->
                    val endIndex = startIndex + firstLine.length

                    // Font Type
                    ResourcesCompat.getFont(context, R.font.langmate_sans_black)?.also { typeface ->
                        setSpan(TypefaceSpan(typeface), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }

                    // Font Size
                    setSpan(
                        AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.font_size_max_free_friend_button_1)),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                // The second line gets the bold typeface and the second size dimension. A missing
                // font leaves that line in the button's default typeface, but its size is still
                // applied.
                indexOf(secondLine).also { startIndex ->
                    val endIndex = startIndex + secondLine.length

                    // Font Type
                    ResourcesCompat.getFont(context, R.font.langmate_sans_bold)?.also { typeface ->
                        setSpan(TypefaceSpan(typeface), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    }

                    // Font Size
                    setSpan(
                        AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.font_size_max_free_friend_button_2)),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                // Assigning the SpannableString itself keeps the spans, so the button shows mixed
                // fonts and sizes.
                view.findViewById<Button>(R.id.btnPremium).text = this
            }
        }
        popupDialog.customView = view

        PopupButton(
            context,
            PopupButton.Style.Negative,
            context.getString(R.string.out_of_coin_not_now),
            popupDialog.buttonsRoot
        ) {
            // The "not now" button only closes the popup.
            popupDialog.dismiss()
        }.also { popupDialog.addButton(it) }
    }
}
