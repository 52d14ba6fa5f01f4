/*
 * Builds a status popup whose contents depend on the user's Wallet, chosen once the dialog view
 * exists. The when picks one branch in order: premium first, then plus, then gender for free
 * users, so a premium wallet still gets the premium layout even if it is also plus or female.
 * Premium and plus users get a single dismissing button; free users get an inflated custom upgrade
 * button that dismisses and calls upgradeAccountCallback, plus a negative dismiss button. The
 * premium description is a styled span built from the expiry date and plan name.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.databinding.ViewPopupButtonCustomBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * upgradeAccountCallback is only reachable from the two free-user layouts.
 */
fun PopupDialog.Companion.myStatusDialog(wallet: Wallet, upgradeAccountCallback: () -> Unit): PopupDialog {
    return PopupDialog().also { popup ->
        popup.viewCreatedCallback = { context: Context ->
            when {
                wallet.isPremium -> popup.setupForPremiumUser(context, wallet)
                wallet.isPlus() -> popup.setupForPlusUser(context)
                wallet.userGender == Gender.Female -> popup.setupForFreeFemaleUser(context, upgradeAccountCallback)
                else -> popup.setupForFreeMaleUser(context, upgradeAccountCallback)
            }
        }
    }
}

/**
 * The description size is set to 13 here, while the span built in premiumDescriptionSpannableText
 * sets its highlighted part to 14 dip, so that part stands out slightly larger.
 */
private fun PopupDialog.setupForPremiumUser(context: Context, wallet: Wallet) {
    imageDrawable = ContextCompat.getDrawable(context, R.drawable.popup_my_status_top_view_icon_premium)
    // The title comes from the dialog's own nullable context, unlike the drawable, which uses the
    // passed context; a null context leaves titleText null.
    titleText = this.context?.getString(R.string.popup_my_status_title_premium)
    descriptionSize = 13f
    descriptionSpannableText = premiumDescriptionSpannableText(context, wallet)

    addButton(
        PopupButton(
            context = context,
            style = PopupButton.Style.Positive,
            title = context.getString(R.string.popup_my_status_vip_button),
            parent = buttonsRoot,
            pressedCallback = { dismiss() }
        )
    )
}

private fun PopupDialog.setupForPlusUser(context: Context) {
    imageDrawable = ContextCompat.getDrawable(context, R.drawable.popup_my_status_top_view_icon_plus)
    titleText = this.context?.getString(R.string.popup_my_status_title_plus)

    addButton(
        PopupButton(
            context = context,
            style = PopupButton.Style.Positive,
            title = context.getString(R.string.popup_my_status_vip_button),
            parent = buttonsRoot,
            pressedCallback = { dismiss() }
        )
    )
}

/**
 * Free male users see the premium icon on the upgrade button; the female layout differs only in
 * its header icon, button icon and text resources.
 */
private fun PopupDialog.setupForFreeMaleUser(context: Context, upgradeAccountCallback: () -> Unit) {
    imageDrawable = ContextCompat.getDrawable(context, R.drawable.popup_my_status_top_view_icon_freeuser)
    titleText = this.context?.getString(R.string.popup_my_status_title_free_male)
    descriptionText = this.context?.getString(R.string.popup_my_status_description_free_male)
    descriptionTypeface = ResourcesCompat.getFont(context, R.font.roboto_medium)

    // Inflated without attaching to customViewRoot; assigning customView hands the view to the
    // dialog.
    ViewPopupButtonCustomBinding.inflate(layoutInflater, customViewRoot, false).apply {
        customView = root

        topImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.popup_my_status_top_button_premium_icon))
        button.text = context.getString(R.string.popup_my_status_free_button_positive)
        button.setOnClickListener {
            // The popup is dismissed before the callback, so the upgrade flow starts with this
            // dialog already closing.
            dismiss()
            upgradeAccountCallback.invoke()
        }
    }

    addButton(
        PopupButton(
            context = context,
            style = PopupButton.Style.Negative,
            title = context.getString(R.string.popup_my_status_free_button_negative),
            parent = buttonsRoot,
            pressedCallback = {
                dismiss()
            }
        )
    )
}

private fun PopupDialog.setupForFreeFemaleUser(context: Context, upgradeAccountCallback: () -> Unit) {
    imageDrawable = ContextCompat.getDrawable(context, R.drawable.popup_my_status_top_view_icon_normal)
    titleText = this.context?.getString(R.string.popup_my_status_title_free_female)
    descriptionText = this.context?.getString(R.string.popup_my_status_description_free_female)
    descriptionTypeface = ResourcesCompat.getFont(context, R.font.roboto_medium)

    ViewPopupButtonCustomBinding.inflate(layoutInflater, customViewRoot, false).apply {
        customView = root

        // Free female users see the plus icon on the upgrade button instead of the premium one.
        topImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.popup_my_status_top_button_plus_icon))
        button.text = context.getString(R.string.popup_my_status_free_button_positive)
        button.setOnClickListener {
            dismiss()
            upgradeAccountCallback()
        }
    }

    addButton(
        PopupButton(
            context = context,
            style = PopupButton.Style.Negative,
            title = context.getString(R.string.popup_my_status_free_button_negative),
            parent = buttonsRoot,
            pressedCallback = {
                dismiss()
            }
        )
    )
}

/**
 * Formats the full description and the bold template with the same plan and date arguments, then
 * styles the span where the bold text is found inside the full text.
 */
private fun premiumDescriptionSpannableText(context: Context, wallet: Wallet): SpannableString {
    // Always day/month/four-digit year in Locale.US, whatever the device locale.
    val formattedExpiryDate = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(wallet.vipExpirationDate)

    // An empty plan name gives a single space; otherwise it is padded and parenthesised, so
    // "Annual" becomes " (Annual) " and the template reads the same either way.
    val vipPlanString = wallet.premiumPlanName.let {
        if (it.isEmpty()) " " else " ($it) "
    }

    val descriptionString = context.getString(
        R.string.popup_my_status_description_premium,
        vipPlanString, formattedExpiryDate
    )

    return SpannableString(descriptionString).apply {
        val boldText = context.getString(
            R.string.popup_my_status_description_premium_bold_part,
            vipPlanString, formattedExpiryDate
        )
        // indexOf returns -1 when the bold text is not a substring of the description, and setSpan
        // then throws on the negative start.
        val boldStartIndex = descriptionString.indexOf(boldText)
        val boldEndIndex = boldStartIndex + boldText.length

        // Set text size & medium font
        setSpan(
            AbsoluteSizeSpan(14, true),
            boldStartIndex,
            boldEndIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The font span is skipped when the font cannot be loaded; the size and colour spans still
        // apply.
        ResourcesCompat.getFont(context, R.font.roboto_medium)?.let { typeface ->
            setSpan(
                TypefaceSpan(typeface),
                boldStartIndex,
                boldEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // Set black color
        setSpan(
            ForegroundColorSpan(Color.BLACK),
            boldStartIndex,
            boldEndIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
}
