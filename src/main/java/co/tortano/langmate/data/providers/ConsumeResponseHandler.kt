/*
 * Resumes a coroutine with the consume result and its purchase token. A shared flag ensures that
 * only the first callback resumes it.
 */
package co.tortano.langmate.data.providers

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class ConsumeResponseHandler(

    private val isResumed: Ref.BooleanRef,
    private val continuation: Continuation<Pair<BillingResult, String>>

) : ConsumeResponseListener {

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        if (isResumed.element) return

        isResumed.element = true
        // Pairing the token with the result lets the caller tell which purchase the response
        // belongs to.
        continuation.resume(Pair(billingResult, purchaseToken))
    }
}
