/*
 * Shows a tip card whose icon, title, description and background color come from the TipView XML
 * attributes. Both constructors that take attributes call init, which inflates the layout and
 * applies those attributes. The context-only constructor skips init, so it inflates nothing.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import co.tortano.langmate.R
import co.tortano.langmate.databinding.LayoutTipBinding

class TipView: RelativeLayout {

    private lateinit var binding: LayoutTipBinding

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // Inflation happens only inside this block, so a null attrs leaves the view empty.
            binding = LayoutTipBinding.inflate(LayoutInflater.from(context), this, true)
            val ta = context.obtainStyledAttributes(it, R.styleable.TipView, 0, 0)

            // A missing iconTip attribute yields resource id 0.
            binding.tipImageView.setImageResource(ta.getResourceId(R.styleable.TipView_iconTip, 0))
            binding.titleTextView.text = ta.getString(R.styleable.TipView_titleTip)
            binding.descriptionTextView.text = ta.getString(R.styleable.TipView_descriptionTip)

            // The color is applied only when the layout background is a GradientDrawable, and a
            // missing bgColorTip gives 0.
            val drawable = binding.tipRelativeLayout.background as? GradientDrawable
            drawable?.setColor(ta.getColor(R.styleable.TipView_bgColorTip, 0))
            // Recycled after every read, because the TypedArray can't be used once released.
            ta.recycle()
        }

    }
}
