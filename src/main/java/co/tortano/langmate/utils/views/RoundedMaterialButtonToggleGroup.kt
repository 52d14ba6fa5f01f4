package co.tortano.langmate.utils.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * The toggle group of the advanced filters' locked gender buttons (view_advanced_filters); the
 * rounded look comes from its buttons' shape in the layout.
 */
class RoundedMaterialButtonToggleGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButtonToggleGroup(context, attrs)
