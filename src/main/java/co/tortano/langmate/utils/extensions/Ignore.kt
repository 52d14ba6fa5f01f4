/*
 * Runs a block and swallows any Exception it throws; Errors still propagate to the caller.
 */
package co.tortano.langmate.utils.extensions

fun ignore(handler: () -> Unit) {
    try {
        handler()
    } catch (e: Exception) {}
}
