/*
 * Resolves language strings in two ways: from entries in the languages.csv asset, or by matching
 * Java locale ISO codes and display names. Lookups through invoke try the cache first, then CSV
 * codes, then ISO codes and names, and fall back to "other". Every result is cached under the
 * trimmed, lowercased input. The CSV list also sets the "any" entry, so `any` only returns it
 * after allLanguages has loaded.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.PickInterface
import kotlinx.parcelize.Parcelize
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

sealed class Language(@Suppress("PropertyName") val code: String) : Parcelable {
    @Parcelize
    class LegacyLanguage(@Suppress("PropertyName") private val _code: String) :
        Language(_code), Parcelable {
        override fun toString(): String {
            // TEXT: language code to text
            if (code == CODE_OTHER) return MainApplication.context.getString(R.string.language_other)
            // Uses the device's default locale, so the same code gives different text under
            // different settings.
            return Locale(code).displayLanguage
        }

    }

    @Parcelize
    class NewLanguage(
        @Suppress("PropertyName") private val _code: String,
        private val name: String,
        private val nameJp: String,
        override val popularOrder: Int,
    ) : Language(_code), PickInterface, Parcelable {
        override fun toString(): String {
            // Checked on every call, so a change of default locale switches the text without
            // rebuilding entries.
            if (shouldUseJapanese) {
                return nameJp
            }
            return name
        }
    }

    companion object {
        private const val CODE_OTHER = "other"

        private const val CODE_ANY = "any"

        val shouldUseJapanese: Boolean
            get() = Locale.getDefault().language == "ja"

        val other: Language = LegacyLanguage(CODE_OTHER)

        private var cacheAny: Language? = null

        val any: Language
            get() {
                // cacheAny is set only while allLanguages loads. Before that, each access builds a
                // new placeholder with empty names.
                return cacheAny ?: NewLanguage(CODE_ANY, "", "", 0)
            }

        val allLanguages: List<NewLanguage> by lazy {
            val data = mutableListOf<NewLanguage>()
            // Any exception, such as a non-numeric fourth field, ends reading; lines parsed before
            // it are kept.
            try {
                val stream = MainApplication.context.assets.open("languages.csv")
                BufferedReader(InputStreamReader(stream)).forEachLine { line ->
                    val split = line.split(";")
                    // Lines need exactly four semicolon-separated fields. For example,
                    // "Name;NameJp; EN ;3" gives code "en" and order 3.
                    if (split.size != 4) return@forEachLine
                    val name = split[0].trim()
                    val jpName = split[1].trim()
                    val code = split[2].trim().lowercase()
                    val popularOrder = split[3].trim().toInt()

                    val element =
                        NewLanguage(
                            _code = code,
                            name = name,
                            nameJp = jpName,
                            popularOrder = popularOrder
                        )

                    data.add(element)

                    if (code == CODE_ANY) {
                        cacheAny = element
                    }
                }
            } catch (e: Exception) {
            }
            // Sorts by toString, so the order depends on the locale at the moment of first access.
            data.sortBy { it.toString() }

            return@lazy data
        }

        /**
         * Keys are trimmed, lowercased inputs. Inputs that resolve to "other" are cached too, so
         * they skip the locale scan next time.
         */
        private val cache: MutableMap<String, Language> = mutableMapOf()

        private val isoLanguagesCache: Array<String> by lazy {
            Locale.getISOLanguages()
        }

        operator fun invoke(name: String): Language {
            val lowerName = name.trim().lowercase()
            cache[lowerName]?.let { return it }

            allLanguages.firstOrNull { it.code == lowerName }?.let { language ->
                cache[lowerName] = language
                return language
            }

            var safeName: String? = null
            // There is no early exit, so when several ISO codes match, the last one wins. A match
            // can be the code itself, the English display name, or the default-locale display
            // name.
            isoLanguagesCache.forEach { code ->
                val locale = Locale(code)
                if (code.lowercase() == lowerName ||
                    locale.getDisplayLanguage(Locale("en"))
                        .lowercase() == lowerName ||
                    locale.displayLanguage.lowercase() == lowerName
                ) {
                    safeName = code.lowercase()
                }
            }

            val resolvedCode = safeName ?: CODE_OTHER
            return LegacyLanguage(resolvedCode).also { cache[lowerName] = it }
        }
    }
}
