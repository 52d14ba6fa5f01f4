/*
 * Reports app events and ad revenue to the Adjust SDK through one shared instance. setup
 * initializes the SDK with a production config. Each tracking method builds an AdjustEvent with a
 * fixed event token, optionally adds revenue or a callback parameter, and passes it to
 * Adjust.trackEvent. Ad revenue takes a separate AdjustAdRevenue path tagged as AdMob.
 */
package co.tortano.langmate.data.managers

import android.content.Context
import co.tortano.langmate.data.entities.Gender
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

open class AdjustManager {

    companion object {
        private var instance: AdjustManager? = null

        /**
         * Returns the stored instance, or creates and stores one while holding the companion's
         * lock.
         */
        fun getInstance(): AdjustManager {
            return instance ?: synchronized(this) {
                AdjustManager().also { instance = it }
            }
        }
    }

    fun setup(context: Context) {
        val appToken = "ADJUST_APP_TOKEN"
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(context, appToken, environment)
        Adjust.initSdk(config)
    }

    fun createdNewAccount(gender: Gender?) {
        val event = AdjustEvent("20smja")
        // The gender callback parameter is added only when a gender is known; a null gender still
        // tracks the event.
        gender?.let {
            event.addCallbackParameter("gender", gender.code)
        }
        Adjust.trackEvent(event)
    }

    fun premiumPurchased(revenue: Double, currency: String) {
        val event = AdjustEvent("gz9dfj")
        event.setRevenue(revenue, currency)
        Adjust.trackEvent(event)
    }

    fun plusPurchased(revenue: Double, currency: String) {
        val event = AdjustEvent("nugrof")
        event.setRevenue(revenue, currency)
        Adjust.trackEvent(event)
    }

    fun coinPurchased(revenue: Double, currency: String) {
        val event = AdjustEvent("3fsens")
        event.setRevenue(revenue, currency)
        Adjust.trackEvent(event)
    }

    fun profileCompleted() {
        val event = AdjustEvent("2275uj")
        Adjust.trackEvent(event)
    }

    /**
     * value is in whole currency units, because AdmobManager converts micros before calling this.
     */
    fun trackAdRevenue(value: Double, currency: String) {
        val adRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB)
        adRevenue.setRevenue(value, currency)
        Adjust.trackAdRevenue(adRevenue)
    }
}
