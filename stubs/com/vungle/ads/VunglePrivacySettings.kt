// Stand-in for the Vungle ads SDK (not served): no SDK, so the CCPA status has nowhere to go.
package com.vungle.ads

object VunglePrivacySettings {
    @JvmStatic
    fun setCCPAStatus(optedIn: Boolean) {}
}
