/*
 * Builds a segmented switch from a TabLayout inflated into this frame. When attributes are given,
 * init adds one tab per entry of the options array, then draws dividers between tabs and restyles
 * their labels. Reading selectedIndex returns the TabLayout's selected position, and assigning it
 * selects the matching tab. Both the divider and the styling steps walk the TabLayout's first
 * child as the tab strip, so they only affect tabs that exist when init runs.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import co.tortano.langmate.R
import co.tortano.langmate.databinding.LayoutCustomSwitchViewBinding
import com.google.android.material.tabs.TabLayout

/**
 * One tab is created for each entry of the options text array attribute.
 */
class CustomSwitchView : FrameLayout {
    private val binding: LayoutCustomSwitchViewBinding = LayoutCustomSwitchViewBinding.inflate(LayoutInflater.from(context), this, true)

    var selectedIndex: Int
        get() = binding.tabLayout.selectedTabPosition
        set(value) {
            // An index with no tab makes getTabAt return null, so the assignment is ignored and
            // the current selection stays.
            binding.tabLayout.getTabAt(value)?.select()
        }

    /**
     * This constructor skips init, so a view built from code alone has no tabs, dividers or custom
     * label style.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val styledAttrs: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchView, 0, 0)
            // Tabs are appended in the order of the options array, so index 0 of selectedIndex is
            // the first option.
            styledAttrs.getTextArray(R.styleable.CustomSwitchView_options).forEach { option ->
                val tab: TabLayout.Tab = binding.tabLayout.newTab()
                binding.tabLayout.addTab(tab.setText(option))
            }

            // Passing null removes the ripple drawn when a tab is touched.
            binding.tabLayout.setTabRippleColor(null)
            // Divider and style steps must come after the tabs are added, because both operate on
            // the tab strip's existing child views.
            addDivider()
            updateStyle(context)
            // The TypedArray is released only after every attribute read above.
            styledAttrs.recycle()
        }
    }

    /**
     * Assumes the TabLayout's first child is a ViewGroup holding one ViewGroup per tab; a
     * different structure makes these casts throw ClassCastException.
     */
    private fun updateStyle(context: Context) {
        (binding.tabLayout.getChildAt(0) as ViewGroup).let { tabStrip ->
            (0 until tabStrip.childCount).forEach { i ->
                (tabStrip.getChildAt(i) as ViewGroup).let { tabView ->
                    (0 until tabView.childCount).forEach { j ->
                        val view: View = tabView.getChildAt(j)
                        if (view is TextView) {
                            view.apply {
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                                letterSpacing = -0.04F
                                isAllCaps = false
                                // The font is looked up for each TextView found; a null result
                                // leaves the default typeface in place.
                                val typeface = ResourcesCompat.getFont(context, R.font.androido_medium)
                                typeface?.let {
                                    setTypeface(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun addDivider() {
        val linearLayout: View = binding.tabLayout.getChildAt(0)
        // If the first child is not a LinearLayout, no divider is added.
        if (linearLayout is LinearLayout) {
            linearLayout.apply {
                // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, so three tabs get two
                // dividers and none at the edges.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                val dividerDrawable = GradientDrawable()
                dividerDrawable.setColor(0xFFCFCFD2.toInt())
                dividerDrawable.setSize(2, 1)
                // dividerPadding is in pixels and insets each divider from the strip's top and
                // bottom.
                dividerPadding = 30
                setDividerDrawable(dividerDrawable)
            }
        }
    }
}
