/*
 * Resolves a stored filter string and residence country into the country used for search, then
 * turns that country into Algolia filter strings. The free filter always covers the residence
 * country, while the VIP filter covers the chosen location and is null for around-me. Equality
 * compares location codes only.
 */
package co.tortano.langmate.data.entities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Parcelable
import co.tortano.langmate.core.MainApplication
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationFilter(private var myLocation: Country, private val countryOfResidence: Country) : Parcelable {
    companion object {
        operator fun invoke(locationFilter: String, countryOfResidence: Country): LocationFilter {
            // Permission is read only when a filter is built through invoke, so a later grant or
            // revoke does not change an existing filter.
            val canUseAroundMe = MainApplication.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

            val country = Country(locationFilter).let {
                if (it == Country.other) {
                    countryOfResidence
                } else {
                    it
                }
            }.let {
                // Around-me needs coarse location permission, so without it the filter falls back
                // to the residence country.
                if (!canUseAroundMe && it.code == Country.aroundMe.code) {
                    countryOfResidence
                } else {
                    it
                }
            }

            return LocationFilter(country, countryOfResidence)
        }
    }

    var location: Country
        get() = myLocation
        set(value) {
            myLocation = value
        }

    //Either the filter string or the default setting per country. Locks them to grab countries of the combined list
    fun getFreeAlgoliaFilterString() = algoliaFilterString(countryOfResidence.code)
    fun getVipAlgoliaFilterString(): String? {
        if (location.code == Country.aroundMe.code) return null

        return algoliaFilterString(location.code)
    }

    override fun toString(): String = location.code
    fun isAsDefaultSetting(): Boolean = location.code == countryOfResidence.code
    fun isAroundMeFilter(): Boolean = location.code == Country.aroundMe.code

    private fun algoliaFilterString(code: String): String {
        // For code A whose combined list is [B] this yields (ResidenceCountry:"A" OR
        // ResidenceCountry:"B"); a code with no combined list yields just its own clause in
        // parentheses.
        val allCountryCodes = mutableListOf("ResidenceCountry:\"${code}\"")
        (Country.countriesCombined[code] as? ArrayList<String>)?.forEach { allCountryCodes.add("ResidenceCountry:\"${it}\"") }
        return allCountryCodes.joinToString(separator = " OR ", prefix = "(", postfix = ")")
    }

    override fun equals(other: Any?): Boolean = (other as? LocationFilter)?.toString() == toString()

    override fun hashCode(): Int {
        return location.hashCode() * 31 + countryOfResidence.hashCode()
    }
}
