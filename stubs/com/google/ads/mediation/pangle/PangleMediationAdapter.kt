// Stand-in for the Pangle AdMob mediation adapter (not served): no Pangle SDK, so the consent
// value has nowhere to go.
package com.google.ads.mediation.pangle

object PangleMediationAdapter {
    @JvmStatic
    fun setPAConsent(consent: Int) {}
}
