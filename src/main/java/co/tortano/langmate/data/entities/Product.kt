/*
 * Turns a Play Billing ProductDetails into a typed store item and exposes the prices the app
 * shows. The companion invoke is the entry point: it first resolves a PricingSnapshot through
 * resolvePricing, then picks the subclass and fixed amounts by product id, returning null when
 * pricing is missing or the id has no branch. Premium subscriptions also get a per-month price,
 * computed from the same micros amount by dividing by the plan length in months. Every instance
 * then derives its id, its list of upgrade target ids and a display price from the fields set at
 * construction.
 */
package co.tortano.langmate.data.entities

import co.tortano.langmate.utils.extensions.resolvePricing

import com.android.billingclient.api.ProductDetails

import java.text.NumberFormat
import java.util.Currency

/**
 * Sealed so callers can switch exhaustively over Boost, FemalePlus, Smile and Premium;
 * subscriptionPeriod is the empty string for the three one-time kinds, which pass it as a
 * constant.
 */
sealed class Product(
    val productDetails: ProductDetails,
    val priceString: String,
    val currencyCode: String,
    val subscriptionPeriod: String
) {

    /**
     * Read once at construction; upgradeProductIds below keys on it, so it must stay declared
     * first to be set when that initializer runs.
     */
    val id = productDetails.productId

    /**
     * Ids the current premium plan can be switched to, built once per instance. Old ids map only
     * to old ids and new ids only to new ids, and offer ids as well as every non-premium product
     * fall through to an empty list.
     */
    val upgradeProductIds = when (id) {
        PRODUCT_ID_PREMIUM_1_YEAR -> listOf(
            PRODUCT_ID_PREMIUM_1_WEEK,
            PRODUCT_ID_PREMIUM_1_WEEK_OFFER,
            PRODUCT_ID_PREMIUM_1_MONTH,
            PRODUCT_ID_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_PREMIUM_3_MONTHS,
            PRODUCT_ID_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_PREMIUM_1_YEAR_OFFER,
        )
        PRODUCT_ID_PREMIUM_1_WEEK -> listOf(
            PRODUCT_ID_PREMIUM_1_WEEK,
            PRODUCT_ID_PREMIUM_1_WEEK_OFFER,
            PRODUCT_ID_PREMIUM_1_MONTH,
            PRODUCT_ID_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_PREMIUM_3_MONTHS,
            PRODUCT_ID_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_PREMIUM_1_YEAR,
            PRODUCT_ID_PREMIUM_1_YEAR_OFFER,
        )
        PRODUCT_ID_PREMIUM_3_MONTHS -> listOf(
            PRODUCT_ID_PREMIUM_1_WEEK,
            PRODUCT_ID_PREMIUM_1_WEEK_OFFER,
            PRODUCT_ID_PREMIUM_1_MONTH,
            PRODUCT_ID_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_PREMIUM_1_YEAR,
            PRODUCT_ID_PREMIUM_1_YEAR_OFFER,
        )
        PRODUCT_ID_PREMIUM_1_MONTH -> listOf(
            PRODUCT_ID_PREMIUM_1_WEEK,
            PRODUCT_ID_PREMIUM_1_WEEK_OFFER,
            PRODUCT_ID_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_PREMIUM_3_MONTHS,
            PRODUCT_ID_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_PREMIUM_1_YEAR,
            PRODUCT_ID_PREMIUM_1_YEAR_OFFER,
        )
        PRODUCT_ID_NEW_PREMIUM_1_YEAR -> listOf(
            PRODUCT_ID_NEW_PREMIUM_1_MONTH,
            PRODUCT_ID_NEW_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_NEW_PREMIUM_3_MONTHS,
            PRODUCT_ID_NEW_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_NEW_PREMIUM_1_YEAR_OFFER,
        )
        PRODUCT_ID_NEW_PREMIUM_3_MONTHS -> listOf(
            PRODUCT_ID_NEW_PREMIUM_1_MONTH,
            PRODUCT_ID_NEW_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_NEW_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_NEW_PREMIUM_1_YEAR,
            PRODUCT_ID_NEW_PREMIUM_1_YEAR_OFFER,
        )
        PRODUCT_ID_NEW_PREMIUM_1_MONTH -> listOf(
            PRODUCT_ID_NEW_PREMIUM_1_MONTH_OFFER,
            PRODUCT_ID_NEW_PREMIUM_3_MONTHS,
            PRODUCT_ID_NEW_PREMIUM_3_MONTHS_OFFER,
            PRODUCT_ID_NEW_PREMIUM_1_YEAR,
            PRODUCT_ID_NEW_PREMIUM_1_YEAR_OFFER,
        )
        else -> emptyList()
    }

    /**
     * Computed on each read, so it follows the current value of Language.shouldUseJapanese rather
     * than the value at construction.
     */
    val displayPriceString: String
        get() {
            // Only a JPY price shown in Japanese is rewritten; every other combination returns
            // priceString unchanged.
            return if (currencyCode == "JPY" && Language.shouldUseJapanese) {
                val currency = Currency.getInstance(currencyCode)
                // Strips the symbol that Currency gives for the default locale and appends a fixed
                // suffix; if priceString is "¥1,200" and the symbol is "¥", the result is "1,200"
                // followed by the suffix. If that symbol text is not in priceString, nothing is
                // removed but the suffix is still added.
                val priceWithoutCurrencySign = priceString.replace(currency.symbol, "")
                "${priceWithoutCurrencySign}\u5186"
            } else {
                priceString
            }
        }

    class Boost(
        productDetails: ProductDetails,
        priceString: String,
        currencyCode: String
    ) : Product(productDetails, priceString, currencyCode, "")

    class FemalePlus(
        productDetails: ProductDetails,
        priceString: String,
        currencyCode: String
    ) : Product(productDetails, priceString, currencyCode, "")

    /**
     * One-time smile pack; amount is the smile count granted, taken from Wallet.Amounts by product
     * id, and priceInCents is the price in hundredths of the currency unit.
     */
    class Smile(
        productDetails: ProductDetails,
        priceString: String,
        currencyCode: String,
        val priceInCents: Long,
        val amount: Int
    ) : Product(productDetails, priceString, currencyCode, "")

    /**
     * Subscription plan; pricePerMonthString and pricePerMonthInCents scale the price to one month
     * so plans of different lengths can be compared, and duration records the plan length that
     * invoke chose.
     */
    class Premium(
        productDetails: ProductDetails,
        priceString: String,
        currencyCode: String,
        subscriptionPeriod: String,
        val pricePerMonthString: String,
        val pricePerMonthInCents: Long,
        val smileAmount: Int,
        val duration: Duration
    ) : Product(productDetails, priceString, currencyCode, subscriptionPeriod)

    /**
     * Plan lengths used by Premium; invoke sets one per product id, and offer ids get the same
     * value as their base id.
     */
    enum class Duration {
        OneWeek, OneMonth, ThreeMonths, OneYear
    }

    companion object {
        /**
         * Ids as matched against ProductDetails.productId; the coin ids have no branch in invoke,
         * so ProductDetails carrying them yields null.
         */
        const val PRODUCT_ID_COINS_50 = "co.tortano.langmate.50coins"
        const val PRODUCT_ID_COINS_300 = "co.tortano.langmate.300coins"
        const val PRODUCT_ID_COINS_1000 = "co.tortano.langmate.1000coins"
        const val PRODUCT_ID_COINS_3000 = "co.tortano.langmate.3000coins"
        const val PRODUCT_ID_BOOST = "co.tortano.langmate.boost"
        const val PRODUCT_ID_PLUS = "langmate_plus"
        const val PRODUCT_ID_SMILES_20 = "20_smiles"
        const val PRODUCT_ID_SMILES_100 = "100_smiles"
        const val PRODUCT_ID_SMILES_300 = "300_smiles"
        const val PRODUCT_ID_SMILES_1500 = "1500_smiles"
        const val PRODUCT_ID_PREMIUM_1_WEEK = "co.tortano.langmate.1week"
        const val PRODUCT_ID_PREMIUM_1_MONTH = "co.tortano.langmate.1month"
        const val PRODUCT_ID_PREMIUM_1_YEAR = "co.tortano.langmate.1year"
        const val PRODUCT_ID_PREMIUM_3_MONTHS = "co.tortano.langmate.3month"
        /**
         * A second set of premium ids with no one-week plan; it has its own upgrade lists and its
         * own smile amounts in Wallet.Amounts.
         */
        const val PRODUCT_ID_NEW_PREMIUM_1_MONTH = "premium1month"
        const val PRODUCT_ID_NEW_PREMIUM_1_YEAR = "premium1year"
        const val PRODUCT_ID_NEW_PREMIUM_3_MONTHS = "premium3month"
        /**
         * Offer ids build the same Premium as their base id, differing only in the ProductDetails
         * and the price data resolved from it.
         */
        const val PRODUCT_ID_PREMIUM_1_WEEK_OFFER = "co.tortano.langmate.1week.offer"
        const val PRODUCT_ID_PREMIUM_1_MONTH_OFFER = "co.tortano.langmate.1month.offer"
        const val PRODUCT_ID_PREMIUM_1_YEAR_OFFER = "co.tortano.langmate.1year.offer"
        const val PRODUCT_ID_PREMIUM_3_MONTHS_OFFER = "co.tortano.langmate.3months.offer"
        const val PRODUCT_ID_NEW_PREMIUM_1_MONTH_OFFER = "premium1month_offer"
        const val PRODUCT_ID_NEW_PREMIUM_1_YEAR_OFFER = "premium1year_offer"
        const val PRODUCT_ID_NEW_PREMIUM_3_MONTHS_OFFER = "premium3months_offer"

        /**
         * Lets callers write Product(details). Returns null in two cases: resolvePricing yields
         * nothing, or the product id matches no branch.
         */
        operator fun invoke(productDetails: ProductDetails) : Product? {
            // Pricing is resolved before the id is checked, so even an unknown id costs one
            // resolvePricing call.
            val pricing = productDetails.resolvePricing() ?: return null
            return when (productDetails.productId) {
                PRODUCT_ID_BOOST -> Boost(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode
                )
                PRODUCT_ID_PLUS -> FemalePlus(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode
                )
                PRODUCT_ID_SMILES_20 -> Smile(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    priceInCents = pricing.priceInCents(),
                    amount = Wallet.Amounts.SMILES_20_AMOUNT
                )
                PRODUCT_ID_SMILES_100 -> Smile(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    priceInCents = pricing.priceInCents(),
                    amount = Wallet.Amounts.SMILES_100_AMOUNT
                )
                PRODUCT_ID_SMILES_300 -> Smile(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    priceInCents = pricing.priceInCents(),
                    amount = Wallet.Amounts.SMILES_300_AMOUNT
                )
                PRODUCT_ID_SMILES_1500 -> Smile(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    priceInCents = pricing.priceInCents(),
                    amount = Wallet.Amounts.SMILES_1500_AMOUNT
                )
                // A week counts as 0.25 of a month, so the per-month figures are four times the
                // weekly price: 1_990_000 micros gives 7_960_000 micros per month, or 796 cents.
                PRODUCT_ID_PREMIUM_1_WEEK,
                PRODUCT_ID_PREMIUM_1_WEEK_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(0.25f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(0.25f),
                    smileAmount = Wallet.Amounts.PREMIUM_1_WEEK_COINS_AMOUNT,
                    duration = Duration.OneWeek
                )
                PRODUCT_ID_PREMIUM_1_MONTH,
                PRODUCT_ID_PREMIUM_1_MONTH_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(1f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(1f),
                    smileAmount = Wallet.Amounts.VIP_1_MONTH_COINS_AMOUNT,
                    duration = Duration.OneMonth
                )
                // Twelve months: a yearly price of 59_990_000 micros gives about 4.9992 units per
                // month, or 499 cents after truncation.
                PRODUCT_ID_PREMIUM_1_YEAR,
                PRODUCT_ID_PREMIUM_1_YEAR_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(12f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(12f),
                    smileAmount = Wallet.Amounts.VIP_1_YEAR_COINS_AMOUNT,
                    duration = Duration.OneYear
                )
                PRODUCT_ID_PREMIUM_3_MONTHS,
                PRODUCT_ID_PREMIUM_3_MONTHS_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(3f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(3f),
                    smileAmount = Wallet.Amounts.VIP_3_MONTHS_COINS_AMOUNT,
                    duration = Duration.ThreeMonths
                )
                PRODUCT_ID_NEW_PREMIUM_1_MONTH,
                PRODUCT_ID_NEW_PREMIUM_1_MONTH_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(1f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(1f),
                    smileAmount = Wallet.Amounts.NEW_VIP_1_MONTH_COINS_AMOUNT,
                    duration = Duration.OneMonth
                )
                PRODUCT_ID_NEW_PREMIUM_3_MONTHS,
                PRODUCT_ID_NEW_PREMIUM_3_MONTHS_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(3f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(3f),
                    smileAmount = Wallet.Amounts.NEW_VIP_3_MONTHS_COINS_AMOUNT,
                    duration = Duration.ThreeMonths
                )
                PRODUCT_ID_NEW_PREMIUM_1_YEAR,
                PRODUCT_ID_NEW_PREMIUM_1_YEAR_OFFER -> Premium(
                    productDetails = productDetails,
                    priceString = pricing.priceString,
                    currencyCode = pricing.priceCurrencyCode,
                    subscriptionPeriod = pricing.billingPeriod,
                    pricePerMonthString = pricing.pricePerMonthString(12f),
                    pricePerMonthInCents = pricing.pricePerMonthInCents(12f),
                    smileAmount = Wallet.Amounts.NEW_VIP_1_YEAR_COINS_AMOUNT,
                    duration = Duration.OneYear
                )
                else -> null
            }
        }

        /**
         * 1 unit is 1_000_000 micros, so dividing by 10_000 gives hundredths, truncated; 4_990_000
         * micros gives 499. Currencies without a minor unit still get hundredths of the unit, so
         * 1_200_000_000 micros gives 120000.
         */
        private fun PricingSnapshot.priceInCents(): Long {
            return priceAmountMicros / 10_000
        }

        /**
         * Formats one month's share with the default locale's currency format but the product's
         * own currency, so symbol placement and separators follow the device while the amount
         * stays in the billed currency.
         */
        private fun PricingSnapshot.pricePerMonthString(monthsCount: Float): String {
            // Long divided by Float yields a Float, so the fraction is kept; 59_990_000 micros
            // over 12 months becomes about 4.9992 units.
            val pricePerMonth = priceAmountMicros / monthsCount / 1_000_000
            return NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(priceCurrencyCode)
                // Caps decimals at the currency's standard count, two for USD and zero for JPY, so
                // 4.9992 USD formats as $5.00 in a US locale.
                maximumFractionDigits = currency.defaultFractionDigits
            }.format(pricePerMonth)
        }

        /**
         * Same monthly split as pricePerMonthString but in hundredths, truncated by toLong, so it
         * can differ from the rounded string: 59_990_000 over 12 gives 499 here against 5.00
         * there.
         */
        private fun PricingSnapshot.pricePerMonthInCents(monthsCount: Float): Long {
            return (priceAmountMicros / monthsCount / 10_000).toLong()
        }
    }
}
