/*
 * Represents a zodiac sign loaded from a CSV asset, shown in English or Japanese, and passed
 * between components through Parcel. allZodiacSign parses the file lazily on first use, and invoke
 * looks up a sign by its code, caching each hit. writeToParcel and Creator must keep the same
 * field order.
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

data class ZodiacSign(
    val code: String,
    override val name: String,
    private val nameJp: String,
    override val popularOrder: Int,
) : PickInterface, PickLabelInterface, LabelRenderInterface, Parcelable {

    /**
     * Checked on each call, so the label follows the current language setting.
     */
    override fun toString(): String {
        return if (Language.shouldUseJapanese) nameJp else name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay in the same order as the reads in createFromParcel: code, name, nameJp,
     * popularOrder.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(nameJp)
        dest.writeInt(popularOrder)
    }

    class Creator : Parcelable.Creator<ZodiacSign> {
        override fun createFromParcel(source: Parcel): ZodiacSign {
            return ZodiacSign(
                code = source.readString()!!,
                name = source.readString()!!,
                nameJp = source.readString()!!,
                popularOrder = source.readInt()
            )
        }

        override fun newArray(size: Int): Array<ZodiacSign?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZodiacSign> = Creator()

        /**
         * Parsed once on first access; any exception is swallowed, leaving only the signs read so
         * far (possibly none), and that list is kept for all later calls.
         */
        val allZodiacSign by lazy {
            val list = mutableListOf<ZodiacSign>()
            try {
                val inputStream = MainApplication.context.assets.open("zodiac_sign.csv")
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)

                // Each line: name, Japanese name, code
                bufferedReader.forEachLine { line ->
                    val components = line.split(",")

                    // Lines without exactly three comma-separated parts are skipped, e.g. a name
                    // that itself contains a comma.
                    if (components.size != 3) return@forEachLine

                    val name = components[0].trim()
                    val nameJp = components[1].trim()
                    // Lowercased so that it matches the trimmed, lowercased key built in invoke.
                    val code = components[2].trim().lowercase()

                    list.add(
                        ZodiacSign(
                            code = code,
                            name = name,
                            nameJp = nameJp,
                            popularOrder = 1,
                        )
                    )
                }
            } catch (e: Exception) {
            }

            return@lazy list
        }

        private val cache = mutableMapOf<String, ZodiacSign>()

        /**
         * Matches by code, not by display name; " Aries " becomes "aries". Only hits are cached,
         * so an unknown code scans the whole list on every call.
         */
        operator fun invoke(name: String): ZodiacSign? {

            val key = name.trim().lowercase()

            cache[key]?.let {
                return it
            }

            allZodiacSign.firstOrNull { it.code == key }?.let {
                cache[key] = it
                return it
            }

            return null
        }
    }
}
