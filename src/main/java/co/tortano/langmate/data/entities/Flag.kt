/*
 * Turns a nationality or country code into a flag drawable resource id, first translating
 * nationalities to country codes through a CSV asset read lazily.
 */
package co.tortano.langmate.data.entities

import co.tortano.langmate.core.MainApplication
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale

data class Flag(val drawableId: Int) {
  companion object {
    /**
     * Built once on first use from "nationality,country" lines, lowercased; short lines or empty
     * sides are skipped, and a read error leaves whatever was loaded so far.
     */
    private val nationalityToCountryCodeMap by lazy {
      val map = mutableMapOf<String, String>()
      try {
        val reader = MainApplication.context.assets.open("flags.csv")
          .let { InputStreamReader(it) }
          .let { BufferedReader(it) }

        reader.forEachLine { line ->
          val parts = line.split(",")
          if (parts.size < 2) return@forEachLine

          val nationality = parts[0].trim().lowercase(Locale.ROOT)
          val country = parts[1].trim().lowercase(Locale.ROOT)

          if (nationality.isNotEmpty() && country.isNotEmpty()) {
            map[nationality] = country
          }
        }
      } catch (_: Exception) {
        // Ignore
      }
      return@lazy map
    }

    operator fun invoke(code: String): Flag {
      val needle = code.trim().lowercase(Locale.ROOT)
      // A code missing from the map is used directly as the country code; getIdentifier returns 0
      // when no drawable named flag_<code> exists.
      val countryCode = nationalityToCountryCodeMap[needle]?.trim()?.lowercase(Locale.ROOT)
        ?: needle
      return Flag(
        MainApplication.context.resources.getIdentifier(
          "flag_$countryCode",
          "drawable",
          MainApplication.context.packageName
        )
      )
    }
  }
}
