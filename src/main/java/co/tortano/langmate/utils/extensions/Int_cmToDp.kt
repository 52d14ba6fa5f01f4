/*
 * Maps a centimetre height linearly onto a dp range after clamping it, so 150 gives 225 dp.
 */
package co.tortano.langmate.utils.extensions

fun Int.cmToDp(minCm: Int = 100, maxCm: Int = 200, minDp: Float = 176f, maxDp: Float = 274f): Float =
    minDp + (coerceIn(minCm, maxCm) - minCm).toFloat() / (maxCm - minCm) * (maxDp - minDp)
