/*
 * Builds one tappable premium-subscription card from a regular and an offer Product.Premium. When
 * isOffer is true, the offer product drives every label, colour and icon, and the regular
 * product's price appears as the original price. Otherwise the regular product is used and a
 * savings badge may appear instead. The savings percentage compares the product's monthly price
 * with the caller's maxPricePerMonthInCents. Taps on the card go to clickedCallback, which is set
 * after construction.
 */
package co.tortano.langmate.utils.popup.buyPremium

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Product
import com.google.android.material.card.MaterialCardView
import java.text.DecimalFormat
import kotlin.math.roundToInt

class BuyPremiumButtonView : ConstraintLayout {
    var clickedCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        product: Product.Premium,
        offerProduct: Product.Premium,
        isOffer: Boolean,
        maxPricePerMonthInCents: Long
    ) : this(context) {
        inflate(context, R.layout.view_buy_premium_button, this)
        // Every lookup below uses mainProduct, except the original-price label, which always shows
        // the regular product.
        val mainProduct: Product.Premium = if (isOffer) offerProduct else product
        findViewById<MaterialCardView>(R.id.backgroundView).setCardBackgroundColor(backgroundColor(mainProduct))
        findViewById<TextView>(R.id.priceLabel).text = mainProduct.priceString
        // The smile amount gets a leading plus and default-locale grouping, so 1000 shows as
        // "+1,000" in an English locale.
        findViewById<TextView>(R.id.coinsAmountLabel).text = "+${DecimalFormat().format(mainProduct.smileAmount)}"
        findViewById<TextView>(R.id.durationLabel).text = durationText(mainProduct)
        findViewById<TextView>(R.id.durationUnitLabel).text = durationUnitText(mainProduct)
        findViewById<TextView>(R.id.saveLabel).text = saveText(mainProduct, maxPricePerMonthInCents)
        findViewById<TextView>(R.id.perMonthLabel).text = mainProduct.pricePerMonthString
        // The savings badge appears only for the yearly and three-month ids and never in offer
        // mode, where the original-price row takes its place.
        findViewById<MaterialCardView>(R.id.saveContainerView).visibility = if (isExtraVisible(mainProduct) && !isOffer) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.originalPriceContainerView).visibility = if (isOffer) View.VISIBLE else View.GONE
        // This label is filled in every time, but its container is visible only in offer mode.
        findViewById<TextView>(R.id.originalPriceLabel).text = product.priceString
        // The ids are matched exactly as spelled: regular "premium3month" and offer
        // "premium3months_offer".
        findViewById<ImageView>(R.id.popularImageView).visibility = if (mainProduct.id == "premium3month" || mainProduct.id == "premium3months_offer") View.VISIBLE else View.GONE

        // Change left margin on the duration label
        if (mainProduct.id == "premium1year" || mainProduct.id == "premium1year_offer") {
            // Keep old margin, do nothing
        } else {
            (findViewById<TextView>(R.id.durationLabel).layoutParams as? ConstraintLayout.LayoutParams)?.run {
                // The dimension is read through the application context rather than this view's
                // context.
                leftMargin = MainApplication.context.resources.getDimensionPixelSize(
                    R.dimen.margin_premium_item
                )
            }
        }

        findViewById<MaterialCardView>(R.id.backgroundView).setOnClickListener {
            clickedCallback?.invoke()
        }
    }

    /**
     * Each duration's offer and regular ids share a colour, and any other id falls back to black.
     */
    private fun backgroundColor(product: Product.Premium): Int {
        return when (product.id) {
            "premium1month" -> Color.parseColor("#607CF1")
            "premium1month_offer" -> Color.parseColor("#607CF1")
            "premium1year" -> Color.parseColor("#E243BD")
            "premium1year_offer" -> Color.parseColor("#E243BD")
            "premium3month" -> Color.parseColor("#9E3FE3")
            "premium3months_offer" -> Color.parseColor("#9E3FE3")
            else -> Color.BLACK
        }
    }

    /**
     * An unknown id shows "0" here and an empty unit below, so a new product id needs entries in
     * both functions.
     */
    private fun durationText(product: Product.Premium): String {
        return when (product.id) {
            "premium1month" -> context.getString(R.string.popup_buy_premium_duration_1_month)
            "premium1month_offer" -> context.getString(R.string.popup_buy_premium_duration_1_month)
            "premium1year" -> context.getString(R.string.popup_buy_premium_duration_1_year)
            "premium1year_offer" -> context.getString(R.string.popup_buy_premium_duration_1_year)
            "premium3months_offer" -> context.getString(R.string.popup_buy_premium_duration_3_months)
            "premium3month" -> context.getString(R.string.popup_buy_premium_duration_3_months)
            else -> "0"
        }
    }

    private fun durationUnitText(product: Product.Premium): String {
        return when (product.id) {
            "premium1month" -> context.getString(R.string.popup_buy_premium_duration_1_month_unit)
            "premium1month_offer" -> context.getString(R.string.popup_buy_premium_duration_1_month_unit)
            "premium1year" -> context.getString(R.string.popup_buy_premium_duration_1_year_unit)
            "premium1year_offer" -> context.getString(R.string.popup_buy_premium_duration_1_year_unit)
            "premium3months_offer" -> context.getString(R.string.popup_buy_premium_duration_3_months_unit)
            "premium3month" -> context.getString(R.string.popup_buy_premium_duration_3_months_unit)
            else -> ""
        }
    }

    /**
     * Monthly products and unknown ids return false, so they never show the savings badge.
     */
    private fun isExtraVisible(product: Product.Premium): Boolean {
        return when (product.id) {
            "premium1year" -> true
            "premium1year_offer" -> true
            "premium3months_offer" -> true
            "premium3month" -> true
            else -> false
        }
    }

    /**
     * Example: 500 cents per month against a highest price of 1000 is 50 percent of the top rate,
     * so the saving is 100 - 50 = 50. The highest-priced product itself shows 0. The caller must
     * pass a non-zero highest price, because 0/0 gives NaN, which roundToInt rejects.
     */
    private fun saveText(product: Product.Premium, highestPricePerMonthInCents: Long): String {
        val relativeDifference = (
                product.pricePerMonthInCents.toDouble() /
                        highestPricePerMonthInCents * 100.0f
                )
            .roundToInt()
        val relativeSave = 100 - relativeDifference
        // The whole-number percentage fills the placeholder in the popup_buy_premium_save string.
        return context.getString(R.string.popup_buy_premium_save, relativeSave)
    }
}
