/*
 * Reconnects a billing client after a disconnection, retrying while a shared counter stays
 * positive. For example, a counter of 3 allows three more connection attempts.
 */
package co.tortano.langmate.data.providers

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import kotlin.jvm.internal.Ref

class RetryStateListener(

    private val maxRetries: Ref.IntRef,
    private val client: BillingClient

) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        if (maxRetries.element > 0) {
            // The counter is shared with the setup listener, so this budget covers every
            // disconnect of the client.
            maxRetries.element--
            client.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // No need to implement.
    }
}
