/*
 * Chooses the promotion's expiry while the promotion is enabled, else the wallet's expiry if it is
 * later than now, else null.
 */
package co.tortano.langmate.utils.extensions

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet

import java.util.Date

internal fun User.specialOfferExpiryDate(
    wallet: Wallet,
    now: Date = Date(),
): Date? = when {
    promotion.isPromotionEnabled -> promotion.offerExpirationDate
    wallet.offerExpirationDate > now -> wallet.offerExpirationDate
    else -> null
}
