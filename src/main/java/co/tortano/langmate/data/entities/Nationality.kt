/*
 * Models a nationality that can be picked from a list and shown as a label, with an English and a
 * Japanese name. The companion lazily loads the full list from a bundled asset. Its invoke
 * operator resolves a code to a shared instance by checking a cache, then that list, then falling
 * back to one built from Country. The everyone entry is captured only while the list is parsed, so
 * it depends on allNationalities having been read first.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PickInterface
import kotlinx.parcelize.Parcelize
import java.io.BufferedReader
import java.io.InputStreamReader

@Parcelize
data class Nationality(
    val code: String,
    val name: String,
    private val nameJp: String,
    override val popularOrder: Int
) : PickInterface, LabelRenderInterface, Parcelable {
    companion object {
        private const val CODE_EVERYONE = "everyone"
        private const val CODE_OTHER = "other"
        /**
         * Set only as a side effect of parsing allNationalities, and stays null until that lazy
         * list has been evaluated.
         */
        private var cacheEveryone: Nationality? = null

        /**
         * Built when the companion first loads, so the application context must already be
         * available then; both names use the same localized string.
         */
        val other = Nationality(CODE_OTHER, MainApplication.context.getString(R.string.nationality_other), MainApplication.context.getString(R.string.nationality_other), 0)

        val allNationalities by lazy {
            val result = mutableListOf<Nationality>()
            try {
                // Each line: name;nameJp;code;popularOrder
                BufferedReader(InputStreamReader(MainApplication.context.assets.open("nationalities.csv")))
                    .forEachLine {
                        val data = it.split(";")
                        // Lines with fewer than four fields are skipped. A non-numeric order makes
                        // toInt throw, which ends reading and keeps only the rows parsed before
                        // it.
                        if (data.size < 4) return@forEachLine
                        val name = data[0].trim()
                        val nameJp = data[1].trim()
                        val code = data[2].trim().lowercase()
                        val order = data[3].trim().toInt()
                        val nationality = Nationality(code, name, nameJp, order)
                        result.add(nationality)
                        if (code == CODE_EVERYONE) cacheEveryone = nationality
                    }
            } catch (e: Exception) {}
            return@lazy result
        }
        private val cache = mutableMapOf<String, Nationality>()

        /**
         * Before allNationalities is read, this returns a new placeholder with empty names on each
         * call rather than the parsed entry.
         */
        val everyone get() = cacheEveryone ?: Nationality(CODE_EVERYONE, "", "", 0)

        /**
         * Input is trimmed and lowercased, so " JPN " and "jpn" share one cache slot. Unknown
         * codes still yield an instance, with popularOrder 0 and the Country's text as both names.
         */
        operator fun invoke(name: String): Nationality {
            val code = name.trim().lowercase()
            val cached = cache[code]
            if (cached != null) return cached
            val nationalityFromList = allNationalities.firstOrNull { it.code == code }
            if (nationalityFromList != null) {
                cache[code] = nationalityFromList
                return nationalityFromList
            }
            val country = Country(code)
            val countryNationality = Nationality(country.code, country.toString(), country.toString(), 0)
            cache[code] = countryNationality
            return countryNationality
        }
    }

    val flag get() = Flag(code)

    override fun toString(): String {
        return if (Language.shouldUseJapanese) nameJp else name
    }

    val isJapanese get() = code.lowercase() == "jpn" || code.lowercase() == "jp"

    val isKorean get() = code.lowercase() == "kor" || code.lowercase() == "korea, republic of south korea"

    /**
     * Collapses aliases to one form, e.g. " JP " becomes "jpn"; any other code passes through
     * lowercased and trimmed.
     */
    val normalizeCode get() = code.lowercase().trim().let {
        when (it) {
            "jp", "japan" -> "jpn"
            "korea, republic of south korea" -> "kor"
            else -> it
        }
    }
}
