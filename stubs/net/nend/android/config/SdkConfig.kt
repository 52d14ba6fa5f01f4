// Stand-in for the nend SDK (not served): the SDK configuration that the vendored
// errortracking/ErrorReporter initializes before sending.
package net.nend.android.config

import android.content.Context

class SdkConfig private constructor() {
    private var context: Context? = null

    fun isInitialized() = context != null
    fun initialize(context: Context) { this.context = context.applicationContext }

    companion object {
        private val instance = SdkConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
