// Stand-in for the Adjust SDK (not served): nothing is sent; the config, events and ad revenue
// are recorded in memory.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    companion object {
        const val ENVIRONMENT_PRODUCTION = "production"
        const val AD_REVENUE_ADMOB = "admob_sdk"
    }
}

class AdjustEvent(val eventToken: String) {
    val callbackParameters = mutableMapOf<String, String>()
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set

    fun addCallbackParameter(key: String, value: String) { callbackParameters[key] = value }
    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
}

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set

    fun setRevenue(revenue: Double, currency: String) { this.revenue = revenue; this.currency = currency }
}

object Adjust {
    var config: AdjustConfig? = null
        private set
    val events = mutableListOf<AdjustEvent>()
    val adRevenues = mutableListOf<AdjustAdRevenue>()

    /**
     * Only stores the config here, with no check of the token or environment and no session start,
     * both of which the SDK performs.
     */
    @JvmStatic fun initSdk(config: AdjustConfig) { this.config = config }
    @JvmStatic fun trackEvent(event: AdjustEvent) { synchronized(events) { events += event } }
    @JvmStatic fun trackAdRevenue(adRevenue: AdjustAdRevenue) { synchronized(adRevenues) { adRevenues += adRevenue } }
}
