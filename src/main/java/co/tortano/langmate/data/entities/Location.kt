package co.tortano.langmate.data.entities

import android.location.Address
import android.location.Geocoder
import android.os.Parcelable
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

@Parcelize
class Location(private val coordinates: Pair<Double, Double>?, private val defaultName: String?) : Parcelable {

    /**
     * Own scope so the lookup outlives the coroutine that first reads a value; it runs on IO
     * threads.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    // Geocoder lookup is started only on first access and shared by all getters
    private val addressDeferred: Deferred<Address?> by lazy { scope.async { addressFromGeocoder() } }
    /**
     * Caches are filled from the one shared lookup (coordinates start as those given). They stay
     * null when it yields no address, so every later call fails again without a new lookup.
     */
    private var cachedCoordinates: Pair<Double, Double>? = coordinates
    private var cachedName: String? = null
    private var cachedCountry: Country? = null

    private suspend fun addressFromGeocoder(): Address? = withContext(Dispatchers.Default) {
        // Not a constructor property, so none of this state is parceled; an unparceled copy
        // repeats the lookup.
        val geocoder = Geocoder(MainApplication.context)

        try {
            when {
                // Coordinates win over the name. An empty result makes first() throw, which the
                // catch turns into null.
                coordinates != null -> geocoder.getFromLocation(coordinates.first, coordinates.second, 1)?.first()
                defaultName != null -> geocoder.getFromLocationName(defaultName, 1)?.first()
                else -> null
            }
        } catch (e: Exception) {
            // Any geocoder failure becomes a null address, and every getter needing it then
            // returns DataInconsistency.
            null
        }
    }

    suspend fun coordinates(): Result<Pair<Double, Double>> = withContext(Dispatchers.IO) {
        if (cachedCoordinates == null) {
            val address = addressDeferred.await()
            address?.let { cachedCoordinates = Pair(it.latitude, it.longitude) }
        }

        cachedCoordinates?.let { Result.Success(it) } ?: Result.Failure.DataInconsistency()
    }

    suspend fun name(): Result<String> = withContext(Dispatchers.IO) {
        if (cachedName == null) {
            val address = addressDeferred.await()

            address?.run {
                val names = mutableListOf<String>()

                adminArea?.let { names.add(it) }
                // Locality is used only when adminArea is missing, e.g. "Tokyo, Japan" or "Osaka,
                // Japan".
                if (names.isEmpty()) locality?.let { names.add(it) }
                countryName?.let { names.add(it) }

                val stringName = names.joinToString(", ")
                if (stringName.isNotEmpty()) {
                    cachedName = stringName
                }
            }
        }

        cachedName?.let { Result.Success(it) } ?: Result.Failure.DataInconsistency()
    }
    suspend fun country(): Result<Country> = withContext(Dispatchers.IO) {
        if (cachedCountry == null) {
            val address = addressDeferred.await()
            // A missing country code still yields a Country, built from an empty string.
            address?.let { cachedCountry = Country(it.countryCode ?: "") }
        }

        cachedCountry?.let { Result.Success(it) } ?: Result.Failure.DataInconsistency()
    }
}
