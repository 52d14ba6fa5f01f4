/*
 * Makes a Material toggle group's row of buttons look like one pill. After every layout it
 * rebuilds each button's shape: it squares all corners, then rounds only the outer ends of the
 * group to half the group's height.
 */
package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * A toggle group whose outer corners are fully rounded (a pill), whatever its height.
 */
class RoundedMaterialButtonToggleGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonToggleGroupStyle
) : MaterialButtonToggleGroup(context, attrs, defStyleAttr) {

    // The group resets its buttons' shapes on every measure, so the rounding is applied after
    // each layout.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        roundOuterCorners()
    }

    private fun roundOuterCorners() {
        // Half the height gives a full semicircle at each end. For example, a 48 px tall group
        // gets a 24 px radius.
        val radius = height / 2f
        val buttons = (0 until childCount).map { getChildAt(it) }.filterIsInstance<MaterialButton>()
        // Starting every button from zero corners keeps the middle buttons square. Children that
        // are not MaterialButtons are skipped, and a group with none is left unchanged.
        buttons.forEachIndexed { index, button ->
            val builder = button.shapeAppearanceModel.toBuilder().setAllCornerSizes(0f)
            // A lone button is both index 0 and lastIndex, so it gets all four corners rounded.
            if (index == 0) builder.setTopLeftCornerSize(radius).setBottomLeftCornerSize(radius)
            if (index == buttons.lastIndex) builder.setTopRightCornerSize(radius).setBottomRightCornerSize(radius)
            button.shapeAppearanceModel = builder.build()
        }
    }
}
