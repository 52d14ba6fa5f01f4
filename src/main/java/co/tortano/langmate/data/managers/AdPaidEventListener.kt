/*
 * Turns each paid ad event into revenue in whole currency units and reports it to AdjustManager
 * with the ad's currency code.
 */
package co.tortano.langmate.data.managers

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** Defines callbacks for revenue events. */
object AdPaidEventListener : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        // Micros are millionths of a unit, so 1_500_000 micros gives 1.5.
        val revenue = adValue.valueMicros / 1_000_000.0
        AdjustManager.getInstance().trackAdRevenue(revenue, adValue.currencyCode)
    }
}
