/*
 * When the ads SDK reports that initialization is complete, this marks WalletManager as having ads
 * initialized and resumes the suspended caller.
 */
package co.tortano.langmate.data.managers

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlin.coroutines.Continuation

class InitializeAdsCompleteListener(private val manager: WalletManager, private val continuation: Continuation<Unit>) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // The flag is set before resuming, so code after the suspension reads it as true.
        manager.isAdsInitialized = true
        continuation.resumeWith(Result.success(Unit))
    }
}
