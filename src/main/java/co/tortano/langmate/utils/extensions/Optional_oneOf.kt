/*
 * Checks whether the receiver equals any given value using ==; with no values it returns false.
 */
package co.tortano.langmate.utils.extensions

fun <T> T.oneOf(vararg values: T): Boolean = values.firstOrNull { it == this } != null
