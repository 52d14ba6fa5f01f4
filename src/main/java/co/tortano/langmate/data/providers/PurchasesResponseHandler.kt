/*
 * Resumes a coroutine with the billing result and purchase list from a purchase query. A shared
 * flag causes repeated callbacks after the first to be ignored.
 */
package co.tortano.langmate.data.providers

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class PurchasesResponseHandler(

    private val isResumed: Ref.BooleanRef,
    private val continuation: Continuation<Pair<BillingResult, List<Purchase>>>

) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult, purchases: MutableList<Purchase>
    ) {
        if (isResumed.element) return

        isResumed.element = true
        // The mutable list from the billing callback is handed on as the same reference.
        continuation.resume(
            Pair(billingResult, purchases)
        )
    }
}
