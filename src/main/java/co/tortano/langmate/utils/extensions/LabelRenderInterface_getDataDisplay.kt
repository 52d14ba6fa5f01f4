/*
 * Picks an icon resource and display text for a label from its concrete type. Each type uses its
 * own toString() text, except Country, which puts a string resource and a space before its text.
 * The checks run in order, so the first matching type wins. Types not listed fall back to a
 * generic icon with their plain text. Strings are read from MainApplication.context.
 */
package co.tortano.langmate.utils.extensions

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.utils.popup.LabelRenderInterface

fun LabelRenderInterface.getDataDisplay(): Pair<Int, String> = when (this) {
    is Country -> R.drawable.ic_house to MainApplication.context.getString(R.string.popup_profile_preview_lives_in) + " $this"
    is Education -> R.drawable.ic_education_picked to toString()
    is Height -> R.drawable.ic_height to toString()
    is Nationality -> R.drawable.ic_nationality to toString()
    is Occupation -> R.drawable.ic_occupation_picked to toString()
    is Status -> R.drawable.ic_status_picked to toString()
    else -> R.drawable.ic_sign_picked to toString()
}
