/*
 * Builds one tappable coin-pack card for a purchase popup from a Product.Smile. The secondary
 * constructor inflates the layout, fills in the price and coin count, and tints the card by
 * product id. It also shows a struck-through normal price, worked out from the pack size and the
 * caller's highest per-coin rate. Taps are forwarded to clickedCallback, which the owner sets
 * after construction; while it is null, taps do nothing.
 */
package co.tortano.langmate.utils.popup.buyCoins

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Product
import com.google.android.material.card.MaterialCardView
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency

class BuyCoinsButtonView : ConstraintLayout {
    var clickedCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    /**
     * The single-argument constructor leaves the view empty; only this one inflates and fills the
     * layout.
     */
    constructor(context: Context, product: Product.Smile, maxPricePerCoinInCents: Float) : this(context) {
        inflate(context, R.layout.view_buy_coins_button, this)
        findViewById<MaterialCardView>(R.id.backgroundView).setCardBackgroundColor(backgroundColor(product))
        findViewById<TextView>(R.id.priceLabel).text = product.priceString
        findViewById<TextView>(R.id.coinsAmountLabel).text = DecimalFormat().format(product.amount)
        findViewById<TextView>(R.id.normalPriceAmountLabel).text = normalPriceString(product, maxPricePerCoinInCents)
        findViewById<TextView>(R.id.normalPriceAmountLabel).paintFlags = findViewById<TextView>(R.id.normalPriceAmountLabel).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<MaterialCardView>(R.id.normalPriceContainerView).visibility = if (isNormalPriceVisible(product)) View.VISIBLE else View.GONE

        findViewById<MaterialCardView>(R.id.backgroundView).setOnClickListener {
            clickedCallback?.invoke()
        }
    }

    private fun backgroundColor(product: Product.Smile): Int {
        return when (product.id) {
            "co.tortano.langmate.300coins" -> Color.parseColor("#9e3fe3")
            "co.tortano.langmate.1000coins" -> Color.parseColor("#e243bd")
            "co.tortano.langmate.3000coins" -> Color.parseColor("#e8628b")
            "co.tortano.langmate.50coins" -> Color.parseColor("#3283f4")
            else -> Color.BLACK
        }
    }

    private fun normalPriceString(product: Product.Smile, maxPricePerCoinInCents: Float): String {
        // Example: 1000 coins at 0.5 cents per coin gives 1000 * 0.5 / 100 = 5.0 units of the
        // product's currency.
        val normalPriceDouble = (product.amount * maxPricePerCoinInCents) / 100
        val productCurrency = Currency.getInstance(product.currencyCode)
        // Numbers follow the default locale but use the product's currency and its usual decimal
        // places, such as 2 for USD or 0 for JPY. Currency.getInstance throws
        // IllegalArgumentException for an unknown currency code.
        val formatter = NumberFormat.getCurrencyInstance().apply {
            currency = productCurrency
            maximumFractionDigits = productCurrency.defaultFractionDigits
        }
        return formatter.format(normalPriceDouble)
    }

    private fun isNormalPriceVisible(product: Product.Smile): Boolean {
        // The 50-coin pack is the only one whose crossed-out price is hidden.
        return product.id != "co.tortano.langmate.50coins"
    }
}
