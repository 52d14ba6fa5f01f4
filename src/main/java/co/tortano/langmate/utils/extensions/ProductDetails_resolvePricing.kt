/*
 * Builds a price snapshot from billing product details: one-time products use their single offer
 * with no billing period, subscriptions use a chosen offer and phase, and null comes back when the
 * needed details are missing.
 */
package co.tortano.langmate.utils.extensions

import co.tortano.langmate.data.entities.PricingSnapshot

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

internal fun ProductDetails.resolvePricing(): PricingSnapshot? {
    if (productType == BillingClient.ProductType.INAPP) {
        val details = oneTimePurchaseOfferDetails ?: return null
        return PricingSnapshot(
            priceString = details.formattedPrice,
            priceCurrencyCode = details.priceCurrencyCode,
            priceAmountMicros = details.priceAmountMicros,
            billingPeriod = ""
        )
    }

    val offers = subscriptionOfferDetails
    if (offers.isNullOrEmpty()) return null
    // Prefers an offer without an offer id, falling back to the first offer.
    val offer = offers.firstOrNull { it.offerId.isNullOrEmpty() } ?: offers.first()
    val phases = offer.pricingPhases.pricingPhaseList
    if (phases.isEmpty()) return null
    // Takes the first phase that recurs, finitely or indefinitely, skipping non-recurring ones;
    // with none, the last phase is used.
    val phase: ProductDetails.PricingPhase = phases
        .firstOrNull { it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING
            || it.recurrenceMode == ProductDetails.RecurrenceMode.FINITE_RECURRING }
        ?: phases.last()
    return PricingSnapshot(
        priceString = phase.formattedPrice,
        priceCurrencyCode = phase.priceCurrencyCode,
        priceAmountMicros = phase.priceAmountMicros,
        billingPeriod = phase.billingPeriod
    )
}
