/*
 * Purchase record for an account and order, plus its expiry time.
 */
package co.tortano.langmate.data.entities

import java.util.Date

data class PurchaseExpiryData(
    val expiryTime: Date,
    val accountId: String,
    val orderId: String,
    val data: String
)
