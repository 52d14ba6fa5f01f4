/*
 * Places a GenderFragment in the popup and pushes it down by screen height minus the gender
 * height; only save forwards the chosen Gender, after dismissing.
 */
package co.tortano.langmate.utils.popup

import androidx.constraintlayout.widget.ConstraintLayout

import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.utils.popup.gender.GenderFragment

/**
 * With heightScreen 2000 and height_gender 600 the top margin becomes 1400; if the layout params
 * are not ConstraintLayout params, the margin is left as it is.
 */
fun PopupDialog.Companion.updateGender(heightScreen: Int, callback: (gender: Gender) -> Unit) = PopupDialog().also { popup ->
    popup.viewCreatedCallback = { context ->
        val params = popup.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = heightScreen - context.resources.getDimensionPixelSize(R.dimen.height_gender)

        val fragment = GenderFragment()
        fragment.closePressed = {
            popup.dismiss()
        }

        fragment.savePressed = {
            popup.dismiss()
            callback(it)
        }

        popup.customFragment = fragment
    }
}
