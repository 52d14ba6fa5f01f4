/*
 * Resumes a coroutine with the Play Billing acknowledgement result. A shared flag ensures that
 * only the first callback delivers a value.
 */
package co.tortano.langmate.data.providers

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

internal class AcknowledgePurchaseListener(

    private val isResumed: Ref.BooleanRef,
    private val continuation: Continuation<BillingResult>

) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // The flag is a shared reference, so once any holder marks it resumed, later callbacks
        // return here instead of resuming twice.
        if (isResumed.element) return

        isResumed.element = true
        continuation.resume(billingResult)
    }
}
