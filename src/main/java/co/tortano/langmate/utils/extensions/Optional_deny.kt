/*
 * Runs the block when the receiver is null, then returns the receiver unchanged so calls can be
 * chained.
 */
package co.tortano.langmate.utils.extensions

fun <T> T?.deny(block: () -> Unit): T? {
    if (this == null) {
        block()
    }
    return this
}
