/*
 * Loads AdMob interstitial ads and caches the most recent one for reuse. getInterstitialAds
 * returns the cached ad while it is within the expiry window. Otherwise it clears the cache and
 * suspends on a fresh load. invalidateInterstitialAd empties the cache so the next call loads
 * again. Loading wraps the SDK callback in a coroutine, reports load timing to Crashlytics and
 * attaches a paid-event listener that forwards revenue to Adjust.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.reportCrashlyticsDiagnostic
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AdmobManager: AdmobManagerInterface {

    companion object {
        const val ADMOB_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        /**
         * 20 * 60 * 1000 = 1,200,000 ms, so a cached ad is reused for up to 20 minutes.
         */
        private const val AD_EXPIRY_MS = 20 * 60 * 1000L
    }

    private var cachedAd: InterstitialAd? = null
    private var loadTime: Long = 0

    override suspend fun getInterstitialAds(): InterstitialAd? {
        val existing = cachedAd
        // The comparison is inclusive, so an ad exactly 1,200,000 ms old is still returned.
        if (existing != null && System.currentTimeMillis() - loadTime <= AD_EXPIRY_MS) return existing
        cachedAd = null
        val loaded = loadInterstitialAd()
        // A failed load returns null and leaves the cache empty, so the next call tries again.
        if (loaded != null) {
            cachedAd = loaded
            loadTime = System.currentTimeMillis()
        }
        return loaded
    }

    override fun invalidateInterstitialAd() {
        cachedAd = null
        loadTime = 0
    }

    private suspend fun loadInterstitialAd(): InterstitialAd? = suspendCoroutine { continuation ->
        val adRequest = AdRequest.Builder().build()
        val startedAt = System.currentTimeMillis()
        // Throws if no activity is current, because the load needs one.
        val activity = MainApplication.currentActivity!!
        InterstitialAd.load(activity, ADMOB_INTERSTITIAL_AD_UNIT_ID, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                val elapsedMs = System.currentTimeMillis() - startedAt
                reportCrashlyticsDiagnostic(
                    "admob-interstitial-failed: " +
                            "elapsedMs=$elapsedMs, " +
                            "code=${adError.code}, " +
                            "message=${adError.message}"
                )
                continuation.resume(null)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                val elapsedMs = System.currentTimeMillis() - startedAt
                reportCrashlyticsDiagnostic("admob-interstitial-loaded: elapsedMs=$elapsedMs")
                interstitialAd.setOnPaidEventListener { adValue ->
                    val revenue = adValue.valueMicros / 1_000_000.0
                    AdjustManager.getInstance().trackAdRevenue(revenue, adValue.currencyCode)
                }
                continuation.resume(interstitialAd)
            }
        })
    }

}
