/*
 * Models an occupation that can be picked from a list and shown as a label in English or Japanese.
 * The companion lazily reads the list from a comma-separated asset, and its invoke operator looks
 * codes up through a cache in front of that list.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PickLabelInterface
import kotlinx.parcelize.Parcelize
import java.io.BufferedReader
import java.io.InputStreamReader

@Parcelize
data class Occupation(
    val code: String,
    override val name: String,
    private val nameJp: String,
    override val popularOrder: Int
) : PickInterface, PickLabelInterface, LabelRenderInterface, Parcelable {
    override fun toString(): String {
        return if (Language.shouldUseJapanese) nameJp else name
    }

    companion object {
        val allOccupation by lazy {
            val result = mutableListOf<Occupation>()
            try {
                // Each line: name,nameJp,code
                BufferedReader(InputStreamReader(MainApplication.context.assets.open("occupation.csv")))
                    .forEachLine {
                        val data = it.split(",")
                        // Only lines with exactly three fields are kept, so a name that contains a
                        // comma drops its whole row. Every entry gets popularOrder 1.
                        if (data.size != 3) return@forEachLine
                        val name = data[0].trim()
                        val nameJp = data[1].trim()
                        val code = data[2].trim().lowercase()
                        result.add(Occupation(
                            code = code,
                            name = name,
                            nameJp = nameJp,
                            popularOrder = 1
                        ))
                    }
            } catch (e: Exception) {}
            return@lazy result
        }
        private val cache = mutableMapOf<String, Occupation>()

        /**
         * Unlike Nationality, this returns null for an unknown code instead of building a
         * fallback. Misses are not cached, so each one scans the whole list again.
         */
        operator fun invoke(name: String): Occupation? {
            val code = name.trim().lowercase()
            val cached = cache[code]
            if (cached != null) return cached
            val occupationFromList = allOccupation.firstOrNull { it.code == code }
            if (occupationFromList != null) {
                cache[code] = occupationFromList
                return occupationFromList
            }
            return null
        }
    }
}
