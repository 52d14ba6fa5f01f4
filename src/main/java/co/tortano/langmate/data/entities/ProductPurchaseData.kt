/*
 * Holds one purchase's account id, order id and raw data string.
 */
package co.tortano.langmate.data.entities

data class ProductPurchaseData(
    val accountId: String,
    val orderId: String,
    val data: String
)
