/*
 * Models countries as a sealed type keyed by a case-insensitive code. NewCountry entries come from
 * a bundled countries CSV with English and Japanese names and a popularity order, while
 * LegacyCountry covers any other code through Locale display names. Both write their fields to a
 * Parcel for Android. The companion lazily loads the CSV assets, resolves free-text names through
 * a shared cache, and supplies the Other and around-me entries.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PickInterface
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlin.io.forEachLine

sealed class Country(val code: String) : LabelRenderInterface, Parcelable {

    class NewCountry(
            private val _code: String,
            private val name: String,
            private val nameJp: String,
            override val popularOrder: Int,
            val isSubLocation: Boolean
    ) : Country(_code), PickInterface {

        /**
         * Picks the name by the global Language.shouldUseJapanese flag at call time, so the same
         * instance renders differently if that flag changes.
         */
        override fun toString(): String = if (Language.shouldUseJapanese) nameJp else name

        override fun describeContents(): Int = 0

        /**
         * The write order here must match the read order in createFromParcel; the boolean travels
         * as an Int, 1 for true and 0 for false.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_code)
            dest.writeString(name)
            dest.writeString(nameJp)
            dest.writeInt(popularOrder)
            dest.writeInt(if (isSubLocation) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NewCountry> = object : Parcelable.Creator<NewCountry> {
                override fun createFromParcel(parcel: Parcel) = NewCountry(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<NewCountry>(size)
            }
        }
    }

    /**
     * Country known only by its code, used for codes that are not in the countries list. It is shown with the
     * locale's display name, or as Other.
     */
    class LegacyCountry(private val _code: String) : Country(_code), Parcelable {
        override fun toString(): String = if (code == CODE_OTHER) MainApplication.context.getString(R.string.country_other) else Locale("", code).displayCountry

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_code)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LegacyCountry> = object : Parcelable.Creator<LegacyCountry> {
                override fun createFromParcel(parcel: Parcel) = LegacyCountry(parcel.readString())
                override fun newArray(size: Int) = arrayOfNulls<LegacyCountry>(size)
            }
        }
    }

    /**
     * Builds the flag key by lowercasing, dropping digit runs and turning hyphens into
     * underscores, so "GB-ENG2" gives "gb_eng".
     */
    fun getFlag() = Flag(code.toLowerCase(Locale.ROOT).replace(Regex("\\d+"), "").replace("-", "_"))

    /**
     * Only the code counts, ignoring case and subclass, so a NewCountry with "jp" equals
     * LegacyCountry("JP"); hashCode lowercases the same way to stay consistent.
     */
    override fun equals(other: Any?): Boolean = (other as? Country)?.code?.toLowerCase(Locale.ROOT) == code.toLowerCase(Locale.ROOT)

    override fun hashCode(): Int = code.toLowerCase(Locale.ROOT).hashCode()

    companion object {

        private const val CODE_OTHER = "other"
        private const val CODE_AROUND_ME = "around"

        val other: Country = LegacyCountry(CODE_OTHER)
        private var cacheAroundMe: Country? = null
        // Until allCountries has been loaded and contains the around code, each read returns a new
        // placeholder with empty names and order 0.
        val aroundMe: Country
            get() = cacheAroundMe ?: NewCountry(CODE_AROUND_ME, "", "", 0, false)

        // Each line is read as name;Japanese name;code;popular order;sub-location flag, lines with
        // any other field count are skipped, and codes are lowercased for lookup.
        val allCountries: List<NewCountry> by lazy {
            val items = mutableListOf<NewCountry>()
            try {
                BufferedReader(InputStreamReader(MainApplication.context.assets.open("countries.csv"))).forEachLine {
                    val split = it.split(";")
                    if (split.size != 5) return@forEachLine
                    // A non-numeric order throws out of forEachLine and ends the read at that
                    // line.
                    val country = NewCountry(split[2].trim().toLowerCase(Locale.ROOT), split[0].trim(), split[1].trim(), split[3].trim().toInt(), split[4].trim() == "1")
                    items.add(country)
                    if (country.code == CODE_AROUND_ME) cacheAroundMe = country
                }
            } catch (e: Exception) {
                // A missing or malformed asset keeps the entries read so far.
            }
            items
        }

        // Maps the first field of each line to the other lowercased fields, dropping any equal to
        // the key, so "US;PR;us" gives "us" to ["pr"]; a repeated key keeps its last line.
        val countriesCombined: Map<String, Any> by lazy {
            val pairs = mutableMapOf<String, Any>()
            try {
                BufferedReader(InputStreamReader(MainApplication.context.assets.open("countries_combined.csv"))).forEachLine {
                    val split = it.split(";")
                    if (split.isEmpty()) return@forEachLine
                    val list = mutableListOf<String>()
                    val key = split[0].trim().toLowerCase(Locale.ROOT)
                    split.forEach {
                        val value = it.trim().toLowerCase(Locale.ROOT)
                        if (key != value) list.add(value)
                    }
                    pairs[key] = list
                }
            } catch (e: Exception) {
                // A missing or malformed asset keeps the entries read so far.
            }
            pairs
        }

        /**
         * Resolves the first non-empty comma-separated part of [name]: first from the cache, then from the countries list,
         * then by matching an ISO code or its English or local display name. Unresolved names become Other.
         */
        operator fun invoke(name: String): Country {
            // For " Japan, Tokyo" this yields "japan"; input with no non-empty part becomes the
            // empty string.
            val sanitized = name.split(",").firstOrNull { it.isNotEmpty() }?.trim()?.toLowerCase(Locale.ROOT) ?: ""
            // Every result, including the Other fallback, is stored under the sanitized key, so
            // later calls with the same text skip the scans.
            return cache[sanitized] ?: allCountries.firstOrNull { it.code == sanitized }?.apply { cache[sanitized] = this }
                    ?: LegacyCountry(isoCountriesCache.mapNotNull { code ->
                when {
                    // Scans every ISO code and keeps the last whose code, English name or
                    // default-locale name matches; with no match the code "other" is used.
                    code.toLowerCase(Locale.ROOT) == sanitized -> code.toLowerCase(Locale.ROOT)
                    Locale("", code).getDisplayCountry(Locale("en")).toLowerCase(Locale.ROOT) == sanitized -> code.toLowerCase(Locale.ROOT)
                    Locale("", code).displayCountry.toLowerCase(Locale.ROOT) == sanitized -> code.toLowerCase(Locale.ROOT)
                    else -> null
                }
            }.lastOrNull() ?: "other").apply { cache[sanitized] = this }
        }

        private val cache = mutableMapOf<String, Country>()

        // Fetched from Locale once, on the first lookup that reaches the ISO scan.
        private val isoCountriesCache by lazy { Locale.getISOCountries() }
    }
}
