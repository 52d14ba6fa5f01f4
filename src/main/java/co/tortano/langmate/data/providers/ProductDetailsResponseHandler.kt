/*
 * Resumes a coroutine with the outcome of a product details query, pairing the billing result with
 * the returned product list. A shared flag ensures that only the first callback resumes it.
 */
package co.tortano.langmate.data.providers

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class ProductDetailsResponseHandler(

    private val isResumed: Ref.BooleanRef,
    private val continuation: Continuation<Pair<BillingResult, List<ProductDetails>>>

) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        if (isResumed.element) return

        isResumed.element = true
        // Only productDetailsList is passed on from the query result, so the caller receives a
        // plain list alongside the billing result.
        continuation.resume(
            Pair(
                billingResult,
                productDetailsResult.productDetailsList
            )
        )
    }
}
