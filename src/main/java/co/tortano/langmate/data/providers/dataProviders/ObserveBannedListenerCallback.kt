/*
 * Holds a suspend lambda and runs it when invoked, in the caller's coroutine.
 */
package co.tortano.langmate.data.providers.dataProviders

internal class ObserveBannedListenerCallback(private val callback: suspend () -> Unit) {
    suspend operator fun invoke() {
        callback()
    }
}
