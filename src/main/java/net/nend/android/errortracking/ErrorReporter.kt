/*
 * A single shared reporter turns an error message into a tracking URL and sends error requests. A
 * caller installs a DestinationProvider with setDestinationProvider; buildDestination then fills
 * that provider's template with the current time and the encoded message, and sendErrorTracking
 * sends a given URL through TrackingSender after making sure SdkConfig is initialized. clientTime
 * is assigned only inside buildDestination, so reading it before a destination has been built
 * throws.
 */
package net.nend.android.errortracking

import android.content.Context

import net.nend.android.config.SdkConfig
import net.nend.android.tracking.TrackingSender
import net.nend.android.util.StringUtil

class ErrorReporter private constructor() {
    private var destinationProvider: DestinationProvider? = null
    private val errorPrefix = "[SDKERROR]"
    private val timestampPlaceholder = "[TIMESTAMP]"
    lateinit var clientTime: String

    private val context: Context?
        get() = ContextHolder.getContext()

    companion object {

        private var instance = ErrorReporter()

        /**
         * Returns the shared error reporter object.
         */
        @JvmStatic
        fun getSharedInstance() = instance
    }

    fun setDestinationProvider(destinationProvider: DestinationProvider?) {
        this.destinationProvider = destinationProvider
    }

    /**
     * Yields an empty string when no provider or no template is set, and a null message becomes
     * fallback text. For a template "u?t=[TIMESTAMP]&e=[SDKERROR]", t gets the millisecond time
     * and e the encoded message.
     */
    fun buildDestination(message: String?): String? = when {
        destinationProvider == null -> ""
        destinationProvider?.destination != null -> (message
                ?: "Empty message has sent.").let { msg ->
                    clientTime = System.currentTimeMillis().toString()
                    destinationProvider?.destination
                            ?.replace(timestampPlaceholder, clientTime)
                            ?.replace(errorPrefix, StringUtil.encodeMessage(msg))
                }

        else -> ""
    }

    /**
     * Send request for notifying error.
     *
     * @param context A context of this SDK. If null, use a context set by [ContextHolder.getContext]
     * @param errorTrackingUrl A URL of the error tracking.
     */
    fun sendErrorTracking(context: Context? = null, errorTrackingUrl: String?) {
        if (errorTrackingUrl == null) return
        val ctx = context ?: this.context ?: return
        val connector = SdkConfig.getInstance().let {
            if (!it.isInitialized()) it.initialize(ctx)
            it
        }
        connector.run { TrackingSender().send(ctx, errorTrackingUrl, TrackingSender.Type.ERROR) }
    }

    interface DestinationProvider {
        val destination: String?
    }
}
