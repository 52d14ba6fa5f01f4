/*
 * Returns the token of the first offer lacking an offer id, else of the first offer; empty without
 * offers.
 */
package co.tortano.langmate.utils.extensions

import com.android.billingclient.api.ProductDetails

internal fun ProductDetails.resolveOfferToken(): String {
    val offers = subscriptionOfferDetails
    return if (offers.isNullOrEmpty()) {
        ""
    } else {
        val offer = offers.firstOrNull { it.offerId.isNullOrEmpty() } ?: offers.first()
        offer.offerToken
    }
}
