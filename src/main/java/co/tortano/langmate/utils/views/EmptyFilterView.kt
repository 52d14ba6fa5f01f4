/*
 * Shows a low-result prompt that suggests how to loosen the current filter, and reports the
 * loosened Filter through a callback. The layout is inflated only when attributes are given, so on
 * a view built from a context alone setup does nothing. For the Tag result type the filter's tags
 * appear as rows of chips, and tapping one reports a filter with just that tag. For the other
 * types a button label is chosen, and tapping the filter layout reports a loosened copy or null.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.LayoutEmptyFilterBinding
import com.google.android.material.chip.ChipGroup

class EmptyFilterView : LinearLayout {
    /**
     * Stays null when no attributes were given, which makes setup a no-op.
     */
    private var binding: LayoutEmptyFilterBinding? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            binding = LayoutEmptyFilterBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun setup(
        context: Context,
        filter: Filter,
        onUpdateFilter: (Filter?) -> Unit
    ) {
        binding?.let { binding ->
            val shouldUseJapanese = Language.shouldUseJapanese
            // Japanese text gets a smaller 13sp description.
            if (shouldUseJapanese) {
                binding.descTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    13F
                )
            }
            val filterType = filter.resultType
            // The tag layout and the filter layout are shown one at a time, depending on whether
            // the result type is Tag.
            binding.tagLinearLayout.visibility = if (filterType == Filter.FilterResultType.Tag) VISIBLE else GONE
            binding.filterLinearLayout.visibility = if (filterType == Filter.FilterResultType.Tag) GONE else VISIBLE
            // The icon is hidden on every call and only Other shows it again, so reusing the view
            // for a new filter does not keep a stale icon.
            binding.iconImageView.visibility = GONE

            when (filterType) {
                Filter.FilterResultType.Nationality -> {
                    binding.filterButton.text = context.getString(R.string.low_result_nationality)
                }
                Filter.FilterResultType.Gender -> {
                    binding.filterButton.text = context.getString(R.string.low_result_gender)
                }
                Filter.FilterResultType.Age -> {
                    binding.filterButton.text = context.getString(R.string.low_result_age)
                }
                Filter.FilterResultType.Other -> {
                    binding.filterButton.text = context.getString(R.string.low_result_other)
                    binding.iconImageView.visibility = VISIBLE
                }
                Filter.FilterResultType.Tag -> {
                    // 2 chips per chipGroup
                    binding.tagItemLinearLayout.removeAllViews()
                    // chunked(2) splits five tags into groups of 2, 2 and 1, giving three
                    // ChipGroup rows.
                    filter.tags.chunked(2).map { tagGroup ->
                        ChipGroup(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = context.resources.getDimensionPixelSize(R.dimen.space_tag_low_result)
                            }
                            tagGroup.forEach { tag ->
                                val chip = tag.chipForTag(context, false) {
                                    // Tapping a chip reports a copy of the filter holding only
                                    // that tag.
                                    val newFilter = filter.cloneWithTags(listOf(it))
                                    onUpdateFilter(newFilter)
                                }.apply {
                                    setTextAppearance(R.style.ChipTextStyle)
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        15F
                                    )
                                }
                                // For Japanese the chip's top padding becomes 0 and its bottom
                                // padding comes from a dimension resource.
                                if (shouldUseJapanese) {
                                    chip.setPadding(
                                        chip.paddingLeft,
                                        0,
                                        chip.paddingRight,
                                        context.resources.getDimensionPixelSize(R.dimen.bottom_padding_jp_tag_filter)
                                    )
                                }
                                addView(chip)
                            }
                        }
                    }.forEach { chipGroup ->
                        binding.tagItemLinearLayout.addView(chipGroup)
                    }
                }
            }
            // The listener is replaced on each call, so only the latest filter is used.
            binding.filterLinearLayout.setOnClickListener {
                val newFilter = when (filterType) {
                    Filter.FilterResultType.Nationality -> filter.cloneWithNoNationality()
                    Filter.FilterResultType.Gender -> filter.cloneWithNoGender()
                    // Age is loosened by restoring the full age range, not by removing the age
                    // criterion.
                    Filter.FilterResultType.Age -> filter.cloneWithFullAgeRange()
                    else -> null
                }
                // For Other, and for Tag where this layout is hidden, the callback receives null.
                onUpdateFilter(newFilter)
            }
        }
    }
}
