package co.tortano.langmate.data.managers

import com.google.android.gms.ads.interstitial.InterstitialAd

interface AdmobManagerInterface {
    /**
     * Null means no ad is available, and callers must handle it.
     */
    suspend fun getInterstitialAds(): InterstitialAd?
    fun invalidateInterstitialAd()
}
