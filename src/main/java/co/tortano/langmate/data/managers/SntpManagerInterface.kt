package co.tortano.langmate.data.managers

/**
 * Network time, so limits such as the minimum birthday do not follow a wrong device clock.
 */
interface SntpManagerInterface {
    /**
     * Milliseconds since the epoch. Falls back to the device clock when the time server cannot be
     * reached.
     */
    suspend fun fetchNow(): Long
}
