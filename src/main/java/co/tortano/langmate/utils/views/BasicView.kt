/*
 * A rounded picker row with an icon, a label and an arrow, configured from XML attributes. The
 * setValueBasic extension switches it between its unpicked and picked looks using the icons and
 * label stored here, and calls onReset when a picked value is cleared.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import co.tortano.langmate.R
import co.tortano.langmate.databinding.LayoutBasicViewBinding

class BasicView: RelativeLayout {
    var binding: LayoutBasicViewBinding? = null
    var iconPickedBasic = 0
    var iconUnpickBasic = 0
    var label = ""

    var onReset: (() -> Unit)? = null

    /**
     * This constructor, like the others when attrs is null, never inflates the layout, so binding
     * stays null and setValueBasic does nothing.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            binding = LayoutBasicViewBinding.inflate(LayoutInflater.from(context), this, true)

            // Icon attributes that are not set leave the resource ids at 0.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.BasicView, 0, 0)

            iconPickedBasic = typedArray.getResourceId(R.styleable.BasicView_iconPickedBasic, 0)

            binding?.iconImageView?.also { imageView ->
                iconUnpickBasic = typedArray.getResourceId(R.styleable.BasicView_iconUnpickBasic, 0)

                imageView.setImageResource(iconUnpickBasic)
            }

            binding?.labelTextView?.also { textView ->
                typedArray.getString(R.styleable.BasicView_labelBasic).run {
                    // label keeps the XML text so the unpicked state can restore it; a missing
                    // attribute stores an empty string.
                    label = this ?: ""
                    textView.text = this
                }
            }

            typedArray.recycle()
        }
    }
}
