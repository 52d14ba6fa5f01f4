/*
 * Holds one price's display text, currency code, micro-unit amount and billing period.
 */
package co.tortano.langmate.data.entities

data class PricingSnapshot(
    val priceString: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Long,
    val billingPeriod: String,
)
