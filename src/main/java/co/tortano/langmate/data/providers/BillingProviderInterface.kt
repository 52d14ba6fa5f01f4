/*
 * Declares the billing operations. Product catalogs load asynchronously as deferred results, and
 * callers can purchase, consume and list purchases. Expiry or purchase data is looked up by
 * product id and purchase token.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.ProductPurchaseData
import co.tortano.langmate.data.entities.PurchaseExpiryData

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

import kotlinx.coroutines.Deferred

interface BillingProviderInterface {

    /**
     * Callers await these values. Each one carries a Result, so both success and failure of the
     * product lookup are read from the awaited value.
     */
    val productsPremiumDeferred: Deferred<Result<List<ProductDetails>>>
    val productsPremiumOfferDeferred: Deferred<Result<List<ProductDetails>>>
    val productsSmileDeferred: Deferred<Result<List<ProductDetails>>>
    val productsBoostDeferred: Deferred<Result<List<ProductDetails>>>
    val productsPlusDeferred: Deferred<Result<List<ProductDetails>>>

    fun resetBilling()

    suspend fun consumeProductPurchase(
        purchase: Purchase,
        productDetails: ProductDetails
    ): Result<Unit>

    suspend fun getPurchases(): Result<List<Purchase>>

    suspend fun purchaseProduct(
        productDetails: ProductDetails,
        upgradeProductIds: List<String>,
        userId: String
    ): Result<Purchase>

    suspend fun expiryDate(
        productId: String, purchaseToken: String
    ): Result<PurchaseExpiryData>

    suspend fun productPurchaseData(
        productId: String,
        purchaseToken: String
    ): Result<ProductPurchaseData>

}
