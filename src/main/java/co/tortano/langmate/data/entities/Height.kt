/*
 * Defines the fixed list of selectable heights in centimetres for pickers. Each entry pairs a code
 * used for lookup with a display name.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PickLabelInterface
import kotlinx.parcelize.Parcelize

@Parcelize
data class Height(
    val code: String,
    override val name: String,
    override val popularOrder: Int = 1,
) : PickInterface, PickLabelInterface, LabelRenderInterface, Parcelable {
    override fun toString(): String {
        return name
    }

    /**
     * Only numeric codes parse: "<100" and ">200" make this throw NumberFormatException.
     */
    fun toInt(): Int = code.toInt()

    companion object {
        // Built once on first use and holds 103 entries: "<100", then one entry for each value
        // from 100 to 200 inclusive, then ">200".
        val allHeight: List<Height> by lazy {
            val returnValue = arrayListOf<Height>()
            returnValue.add(Height("<100", "< 100 cm"))
            for (cm in 100..200) {
                returnValue.add(Height("$cm", "$cm cm"))
            }
            returnValue.add(Height(">200", "> 200 cm"))
            return@lazy returnValue
        }

        // Matches on code, not display name, so "150" finds "150 cm" but "150 cm" returns null.
        operator fun invoke(name: String): Height? = allHeight.firstOrNull { it.code == name }
    }
}
