/*
 * When asked, fetches an interstitial ad; a null result leaves the stored ad unchanged.
 */
package co.tortano.langmate.cards

internal suspend fun CardsViewModelImpl.loadInterstitialAd(shouldLoad: Boolean) {
    if (shouldLoad) {
        val ad = admobManager.getInterstitialAds()
        if (ad != null) {
            interstitialAd = ad
        }
    }
}
