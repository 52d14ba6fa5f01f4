/*
 * Renders one premium subscription plan as a card. bind picks either the regular or the offer
 * product and fills the period, unit, smile bonus, price, per-month price and savings labels. When
 * an offer is shown, it also shows the regular price struck through. Both the isDisabled setter
 * and bind end in updateCardState, so dimming and outline reflect the current isDisabled value
 * after either call. Private extensions on Product.Premium map the plan's id or duration to a
 * colour, texts and savings visibility.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.databinding.ViewPremiumPlanCardBinding
import co.tortano.langmate.utils.extensions.dpToPx
import java.text.DecimalFormat
import kotlin.math.roundToInt

class PremiumPlanCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view during construction, so every later call can read its
     * child views.
     */
    private val binding: ViewPremiumPlanCardBinding =
        ViewPremiumPlanCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Setting this restyles the card at once and does not need a prior call to bind.
     */
    var isDisabled: Boolean = false
        set(value) {
            field = value
            updateCardState()
        }

    fun bind(
        product: Product.Premium,
        offerProduct: Product.Premium,
        isOffer: Boolean,
        maxPricePerMonthInCents: Long,
        isPopular: Boolean,
    ) {
        val displayProduct = if (isOffer) offerProduct else product
        binding.planCardView.setCardBackgroundColor(displayProduct.backgroundColor)
        binding.periodLabel.text = displayProduct.periodText()
        binding.unitLabel.text = displayProduct.unitText()
        // DecimalFormat follows the default locale's grouping, e.g. 1500 becomes +1,500 in an
        // English locale.
        binding.smileAmountLabel.text = "+${DecimalFormat().format(displayProduct.smileAmount)}"
        binding.priceLabel.text = displayProduct.priceString
        binding.saveLabel.text = displayProduct.saveText(maxPricePerMonthInCents)
        binding.saveLabel.isVisible = displayProduct.isSaveVisible()
        binding.perMonthLabel.text =
            "${displayProduct.pricePerMonthString} ${context.getString(R.string.popup_buy_premium_per_month)}"
        // Uses product, not displayProduct, so during an offer this shows the regular price beside
        // the offer price.
        binding.oldPriceLabel.text = product.priceString
        binding.oldPriceLabel.isVisible = isOffer
        binding.oldPriceStrikethrough.isVisible = isOffer
        binding.popularImageView.isVisible = isPopular
        binding.planCardView.strokeColor =
            ContextCompat.getColor(context, R.color.chat_bubble_selected_background)
        updateCardState()
    }

    private fun updateCardState() {
        alpha = if (isDisabled) 0.6f else 1f
        // A width of 0 removes the outline; otherwise 3dp is converted to pixels for the current
        // screen.
        binding.planCardView.strokeWidth = if (isDisabled) 0 else 3f.dpToPx(resources)
    }

    /**
     * Each offer id shares the colour of its regular plan; any unmatched id falls back to black.
     */
    private val Product.Premium.backgroundColor: Int
        get() = when (id) {
            "premium1month", "premium1month_offer" -> Color.parseColor("#607CF1")
            "premium3month", "premium3months_offer" -> Color.parseColor("#9E3FE3")
            "premium1year", "premium1year_offer" -> Color.parseColor("#E243BD")

            else -> Color.BLACK
        }

    /**
     * Weekly plans get neither a number nor a unit, so both labels are left empty.
     */
    private fun Product.Premium.periodText(): String {
        return when (duration) {
            Product.Duration.OneMonth -> "1"
            Product.Duration.ThreeMonths -> "3"
            Product.Duration.OneYear -> "12"
            Product.Duration.OneWeek -> ""
        }
    }

    private fun Product.Premium.unitText(): String {
        return when (duration) {
            Product.Duration.OneMonth -> context.getString(R.string.popup_buy_premium_duration_1_month_unit)
            Product.Duration.ThreeMonths -> context.getString(R.string.popup_buy_premium_duration_3_months_unit)
            Product.Duration.OneYear -> context.getString(R.string.popup_buy_premium_duration_1_year_unit)
            Product.Duration.OneWeek -> ""
        }
    }

    /**
     * The savings label appears only for three-month and yearly plans.
     */
    private fun Product.Premium.isSaveVisible(): Boolean {
        return when (duration) {
            Product.Duration.ThreeMonths, Product.Duration.OneYear -> true
            Product.Duration.OneMonth, Product.Duration.OneWeek -> false
        }
    }

    /**
     * Percentage saved relative to maxPricePerMonthInCents, e.g. 500 per month against a maximum
     * of 1000 gives 100 - 50 = 50.
     */
    private fun Product.Premium.saveText(maxPricePerMonthInCents: Long): String {
        val saveInPercent =
            100 - ((pricePerMonthInCents.toDouble() / maxPricePerMonthInCents.toDouble()) * 100f).roundToInt()
        return context.getString(R.string.popup_buy_premium_save, saveInPercent)
    }

}
