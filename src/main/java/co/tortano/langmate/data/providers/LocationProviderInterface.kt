/*
 * Declares the contract for checking location permission and fetching the current location.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Location

interface LocationProviderInterface {

    fun isAccessGranted(): Boolean

    suspend fun currentLocation(): Result<Location>

}
