/*
 * Builds a premium-feature row from the layout XML attributes: a title that can take one or two
 * lines, a left image chosen by flags, and a right image that is either a check or an x2 mark.
 * Everything is set once, when the view is inflated from XML.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import co.tortano.langmate.R
import co.tortano.langmate.databinding.LayoutPremiumInfoBinding

class PremiumInfoView : RelativeLayout {

    private lateinit var binding : LayoutPremiumInfoBinding

    /**
     * This constructor does not call `init`, so no layout is inflated and `binding` is never
     * assigned.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // With no XML attributes, nothing is inflated and the view stays empty.
        if(attrs != null) {
            binding = LayoutPremiumInfoBinding.inflate(LayoutInflater.from(context), this, true)

            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PremiumInfoView, 0, 0)

            val title = typedArray.getString(R.styleable.PremiumInfoView_titlePremiumInfo)

            // The title is split on newlines. "Unlimited\nlikes" puts "Unlimited" in the first
            // line and "likes" in the second. "Boost" hides the first line and shows "Boost" in
            // the second. Any other count, such as "a\nb\nc", also hides the first line and shows
            // only the last part, "c".
            val titleInfo = title?.split("\n")
            titleInfo?.let {
                if(it.size == 2) binding.firstTitleTextView.text = it.first()
                else binding.firstTitleTextView.visibility = GONE
                binding.secondTitleTextView.text = it.last()
            }


            // The max flag wins over x1, and the two are never shown together. If neither flag is
            // set, the null image stays visible.
            if (typedArray.getBoolean(R.styleable.PremiumInfoView_isMaxFreePremiumInfo, false)) {
                binding.maxImageView.visibility = View.VISIBLE
                binding.nullImageView.visibility = View.GONE
            } else if (typedArray.getBoolean(R.styleable.PremiumInfoView_isX1PremiumInfo, false)) {
                binding.x1ImageView.visibility = View.VISIBLE
                binding.nullImageView.visibility = View.GONE
            }

            // The x2 flag is checked separately from the ones above and swaps the check image for
            // the x2 image.
            if (typedArray.getBoolean(R.styleable.PremiumInfoView_isX2PremiumInfo, false)) {
                binding.x2ImageView.visibility = View.VISIBLE
                binding.checkImageView.visibility = View.GONE
            }
            // The TypedArray must be recycled only after every attribute has been read.
            typedArray.recycle()
        }
    }
}
