/*
 * Builds a purchase tile for a pack of smiles or, when no product is given, a tile for earning
 * smiles by watching ads. Only the product constructor inflates and fills the layout, once; the
 * attribute-based constructors inflate nothing. The tile colour comes from the product id, and
 * saveText decides whether a saving percentage is shown in the info line.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.databinding.LayoutSmileViewBinding
import kotlin.math.roundToInt

class SmileView : RelativeLayout {
    constructor(context: Context, product: Product.Smile?, minPricePerCoinInCents: Long) : super(context) {
        init(context, product, minPricePerCoinInCents)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun init(context: Context, product: Product.Smile?, minPricePerCoinInCents: Long) {
        val binding = LayoutSmileViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Without a product the tile offers smiles for watching ads
        if (product == null) {
            binding.smileValueTextView.text = "3"
            binding.priceTextView.isInvisible = true
            binding.watchAdTextView.isVisible = true
            binding.backgroundView.setCardBackgroundColor(0xFF657999.toInt())
            binding.infoTextView.text = "MAX 5 ADS / DAY"
            return
        }

        binding.smileValueTextView.text = product.amount.toString()
        // A null result hides the info line; otherwise saveText runs a second time to supply the
        // text.
        if (saveText(product, minPricePerCoinInCents) == null) {
            binding.infoTextView.isVisible = false
        } else binding.infoTextView.text = saveText(product, minPricePerCoinInCents)
        binding.priceTextView.text = product.priceString

        // Ids without a case keep the background defined in the layout.
        when (product.id) {
            "20_smiles" -> {
                binding.backgroundView.setCardBackgroundColor(0xFF607CF1.toInt())
            }

            "100_smiles" -> {
                binding.backgroundView.setCardBackgroundColor(0xFF9E3FE3.toInt())
            }

            "300_smiles" -> {
                binding.backgroundView.setCardBackgroundColor(0xFFE243BD.toInt())
            }

            "1500_smiles" -> {
                binding.backgroundView.setCardBackgroundColor(0xFFE8628B.toInt())
            }

        }
    }

    // Saving compared to buying the same amount at the base price per 20 smiles
    private fun saveText(product: Product.Smile, minPricePerCoinInCents: Long): String? {
        // A product priced exactly at minPricePerCoinInCents shows no saving and the info line is
        // hidden.
        if (product.priceInCents == minPricePerCoinInCents) return null
        // Long arithmetic truncates: with 199 and 100 smiles, 199 * 100 / 20 = 995.
        val maxPrice = minPricePerCoinInCents * product.amount / 20
        // Continuing the example, a price of 799 gives 799 / 995 ≈ 0.803, which rounds to 80, so
        // the saving is 20.
        val saveInPercent =
            100 - ((product.priceInCents.toDouble() / maxPrice.toDouble()) * 100f).roundToInt()
        return context.getString(R.string.popup_buy_premium_save, saveInPercent)
    }
}
