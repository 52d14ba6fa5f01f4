/*
 * Says whether the text plus padding overflows maxHeight, counting at least one line: 3 lines × 20
 * + 8 + 8 = 76 exceeds 70.
 */
package co.tortano.langmate.utils.extensions

internal fun textContentExceedsMaxHeight(
    lineCount: Int,
    lineHeight: Int,
    paddingTop: Int,
    paddingBottom: Int,
    maxHeight: Int
): Boolean = maxOf(lineCount, 1) * lineHeight + paddingTop + paddingBottom > maxHeight
