/*
 * Loads education entries once, lazily, from a bundled CSV asset and looks them up by a normalized
 * code, caching each hit. Every entry carries an English and a Japanese name, and toString picks
 * one according to Language.shouldUseJapanese. Entries cross Parcels through writeToParcel and
 * Creator, which must read the fields in the order they were written.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PickLabelInterface
import java.io.BufferedReader
import java.io.InputStreamReader

data class Education(
        val code: String,
        override val name: String,
        private val nameJp: String,
        override val popularOrder: Int,
) : PickInterface, PickLabelInterface, LabelRenderInterface, Parcelable {
    companion object {

        operator fun invoke(
                name: String,
        ): Education? {
            // The argument is trimmed and lowercased and then compared with each entry's code, so
            // "  Foo " matches code "foo".
            val code = name.trim().lowercase()
            cache[code]?.let { return it }
            // Only hits are cached, so an unknown input scans the whole list again on every call.
            allEducation.find { it.code == code }?.let { cache[code] = it; return it }
            return null
        }

        private val cache = mutableMapOf<String, Education>()

        val allEducation by lazy {
            val educationList = mutableListOf<Education>()
            // Any failure while opening or reading the asset ends loading and keeps the lines
            // parsed so far, which can leave the list empty.
            try {
                // Each line: name, Japanese name, code
                BufferedReader(InputStreamReader(MainApplication.context.assets.open("education.csv"))).forEachLine { line ->
                    val parts = line.split(",")
                    // Lines whose comma split gives other than three fields are skipped, so a name
                    // containing a comma drops its whole line.
                    if (parts.size != 3) return@forEachLine
                    val name = parts[0].trim()
                    val nameJp = parts[1].trim()
                    val code = parts[2].trim().lowercase()
                    // Every loaded entry gets popularOrder 1.
                    educationList.add(Education(code = code, name = name, nameJp = nameJp, popularOrder = 1))
                }
            } catch (_: Exception) {}
            educationList
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Education> = Creator()
    }

    class Creator : Parcelable.Creator<Education> {
        /**
         * The !! throws if the Parcel holds a null string where a field is expected.
         */
        override fun createFromParcel(parcel: Parcel): Education = Education(
                code = parcel.readString()!!,
                name = parcel.readString()!!,
                nameJp = parcel.readString()!!,
                popularOrder = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<Education?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        return if (Language.shouldUseJapanese) nameJp else name
    }

    override fun describeContents(): Int = 0
    /**
     * This order must match the reads in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(nameJp)
        dest.writeInt(popularOrder)
    }
}
