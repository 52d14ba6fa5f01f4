/*
 * Feeds each non-null result of getValue to callback, stopping at the first null.
 */
package co.tortano.langmate.utils.extensions

internal fun <T: Any> whileLet(getValue: () -> T?, callback: (T) -> Unit) {
    while (true) {
        callback(getValue() ?: break)
    }
}
