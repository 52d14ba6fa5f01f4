/*
 * Enables the vertical scrollbar according to textContentExceedsMaxHeight, given line count, line
 * height, paddings and max height.
 */
package co.tortano.langmate.utils.extensions

import android.widget.EditText

fun EditText.updateVerticalScrollBarVisibility() {
    isVerticalScrollBarEnabled = textContentExceedsMaxHeight(getLineCount(), getLineHeight(), getPaddingTop(), getPaddingBottom(), (getMaxHeight()))
}
