/*
 * Completes a suspended billing connection attempt. When setup finishes, it resumes the coroutine
 * once with either the client or a reported failure. On disconnect, it starts reconnecting through
 * a retry listener that shares the remaining-retry counter.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.reportCrashlyticsDiagnostic
import co.tortano.langmate.core.Result

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class BillingSetupStateListener(

    private val isResumed: Ref.BooleanRef,
    private val client: BillingClient,
    private val continuation: Continuation<Result<BillingClient>>,
    private val maxRetries: Ref.IntRef,

    ) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The shared flag keeps the continuation from being resumed a second time if setup reports
        // again.
        if (isResumed.element) return

        val result: Result<BillingClient> = if (
            billingResult.responseCode == BillingClient.BillingResponseCode.OK
        ) {
            Result.Success(client)
        } else {
            // Any code other than OK, such as a billing-unavailable response, is logged with its
            // code and debug message. It then comes back as an Unknown failure carrying the same
            // text.
            val billingDiagnostic =
                "billing-setup-failed: responseCode=${billingResult.responseCode}, debugMessage=${billingResult.debugMessage}"
            reportCrashlyticsDiagnostic(billingDiagnostic)
            Result.Failure.Unknown(billingDiagnostic)
        }

        isResumed.element = true
        continuation.resume(result)
    }

    override fun onBillingServiceDisconnected() {
        val retryStateListener = RetryStateListener(
            maxRetries = maxRetries,
            client = client
        )
        // The retry listener receives the same counter reference, so each retry it makes lowers
        // the budget seen by every holder.
        client.startConnection(retryStateListener)
    }
}
