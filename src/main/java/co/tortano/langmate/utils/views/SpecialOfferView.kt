/*
 * Shows a special-offer banner whose only changing part is the timer label, set through
 * setRemaining.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.databinding.ViewSpecialOfferBinding

class SpecialOfferView : ConstraintLayout {

    /**
     * Assigned in each constructor because a val without an initializer must be set on every
     * construction path.
     */
    private val binding: ViewSpecialOfferBinding

    constructor(context: Context) : super(context) {
        binding = init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = init(context)
    }

    /**
     * The text is shown unchanged, with no formatting applied here.
     */
    fun setRemaining(text: String) {
        binding.timerLabel.text = text
    }

    private fun init(context: Context): ViewSpecialOfferBinding {
        return ViewSpecialOfferBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
