/*
 * Defines a button that the companion invoke operator builds by inflating a layout for its
 * Positive or Negative style. The factory then sets the title, height and click callback. Nullable
 * properties for height, text colour, background and text size apply their value to the view only
 * when it is non-null. A null value is stored but leaves the current look as it is. Disabling the
 * button also dims it.
 */
package co.tortano.langmate.utils.popup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import co.tortano.langmate.R
import co.tortano.langmate.utils.extensions.toPx

class PopupButton(context: Context, attrs: AttributeSet?) :
    AppCompatButton(context, attrs) {

    enum class Style { Positive, Negative }

    companion object {
        /**
         * Lets callers write PopupButton(context, style, ...) like a constructor. The default
         * height of 62 is in dp.
         */
        operator fun invoke(
            context: Context,
            style: Style,
            title: String,
            parent: ViewGroup?,
            height: Int = 62,
            pressedCallback: () -> Unit,
        ): PopupButton {
            // Each layout's root must be a PopupButton, or the cast throws ClassCastException.
            val button = when (style) {
                Style.Positive ->
                    LayoutInflater.from(context).inflate(
                        R.layout.view_popup_button_positive,
                        parent,
                        false
                    ) as PopupButton
                Style.Negative ->
                    LayoutInflater.from(context).inflate(
                        R.layout.view_popup_button_negative,
                        parent,
                        false
                    ) as PopupButton
            }
            button.style = style
            button.text = title
            // Inflating with a non-null parent gives the button layout params, so the height can
            // apply. With a null parent, layoutParams is null and the height is only stored.
            button.height = height
            button.setOnClickListener {
                pressedCallback()
            }
            return button
        }
    }

    // Height in dp, converted to pixels on the current layout params
    var height: Int? = null
        set(value) {
            field = value
            if (value != null) {
                layoutParams?.height = value.toPx(context)
            }
        }

    var titleColorHex: String? = null
        set(value) {
            field = value
            if (value != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading '#'.
                setTextColor(Color.parseColor(value))
            }
        }

    var bg: Int? = null
        set(value) {
            field = value
            if (value != null) {
                setBackgroundResource(value)
            }
        }

    var textSize: Int? = null
        set(value) {
            field = value
            if (value != null) {
                // The value is in sp, so a value of 16 gives 16sp text.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, value.toFloat())
            }
        }

    var style: Style? = null
        /**
         * Only the companion factory sets this, so a button created another way, such as straight
         * from XML, keeps null.
         */
        private set

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled button is drawn at half opacity, and enabling it restores full opacity.
        alpha = if (enabled) 1f else 0.5f
    }
}
