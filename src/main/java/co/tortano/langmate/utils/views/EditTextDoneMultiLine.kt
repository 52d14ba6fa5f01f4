/*
 * Multi-line EditText that asks the keyboard to show an action button instead of a plain enter
 * key, by editing the EditorInfo after the superclass fills it.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

class EditTextDoneMultiLine: EditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        val imeActions: Int = outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION
        // The bitwise test passes for any action sharing a bit with DONE (6), e.g. NEXT (5): 5 and
        // 6 = 4; xor then clears the action bits and DONE is set.
        if (imeActions and EditorInfo.IME_ACTION_DONE != 0) {
            outAttrs.imeOptions = outAttrs.imeOptions xor imeActions
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_ACTION_DONE
        }
        // Multi-line text fields normally get NO_ENTER_ACTION; clearing it lets the keyboard show
        // the action button.
        if (outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }

        return connection!!
    }
}
