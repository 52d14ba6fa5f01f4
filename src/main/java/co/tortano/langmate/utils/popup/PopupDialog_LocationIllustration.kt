/*
 * Builds the location-permission explanation popup by delegating to permissionInformation. It
 * passes a location illustration, resource strings read through MainApplication.context, and
 * removeSpace set to false, and forwards the caller's callback unchanged.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication

fun PopupDialog.Companion.locationIllustrationDialog (requestLocationPermissionCallback: () -> Unit): PopupDialog {
    return permissionInformation(
            R.drawable.ic_location_illustration,
            MainApplication.context.getString(R.string.popup_location_illustration_title),
            MainApplication.context.getString(R.string.popup_location_illustration_message),
            MainApplication.context.getString(R.string.popup_location_illustration_positive),
            removeSpace = false,
            requestLocationPermissionCallback
    )
}
