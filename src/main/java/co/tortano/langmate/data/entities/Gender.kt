/*
 * Maps the two genders to stable lowercase codes for storage and to localized labels for display.
 * Parsing through invoke accepts either form, ignoring case.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import kotlinx.parcelize.Parcelize

@Parcelize
enum class Gender : Parcelable {
    Male,
    Female;

    /**
     * Reads a string resource on every call, so the text follows the current app language and
     * needs MainApplication.context to be set.
     */
    override fun toString(): String {
        return when (this) {
            Male -> MainApplication.context.getString(R.string.gender_male)
            Female -> MainApplication.context.getString(R.string.gender_female)
        }
    }

    val code: String
        get() =
            when (this) {
                Male -> CODE_MALE
                Female -> CODE_FEMALE
            }

    companion object {
        const val CODE_MALE = "male"
        const val CODE_FEMALE = "female"

        /**
         * Returns null for anything else. For example, "MALE" lowercases to "male", which matches
         * CODE_MALE. A localized label such as the gender_female string also resolves, compared
         * after lowercasing.
         */
        operator fun invoke(name: String): Gender? {
            val lowerName = name.lowercase()
            if (lowerName == CODE_MALE) return Male
            if (lowerName == Male.toString().lowercase()) return Male
            if (lowerName == CODE_FEMALE) return Female
            if (lowerName == Female.toString().lowercase()) return Female
            return null
        }
    }
}
