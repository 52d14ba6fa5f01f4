/*
 * Counts how many source characters fit: maxLength minus the destination text kept outside the
 * replaced range, clamped to the source length. For example, max 10, destination 8 with 2 replaced
 * and source 5 gives 4.
 */
package co.tortano.langmate.utils.extensions

import kotlin.ranges.coerceIn

fun maxLengthKeepCount(
    sourceStart: Int, sourceEnd: Int, destLength: Int, destStart: Int, destEnd: Int, maxLength: Int
): Int = (maxLength - (destLength - (destEnd - destStart))).coerceIn(0, sourceEnd - sourceStart)
