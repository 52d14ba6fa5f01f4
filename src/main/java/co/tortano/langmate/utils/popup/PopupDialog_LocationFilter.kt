/*
 * Builds a compact popup for editing a LocationFilter, passing the current filter to
 * ChangeMyLocationFragment as a parcelable under "filter". Apply reads a new filter from the
 * fragment's current values, hands it to filterCallback and then dismisses; close only dismisses.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle

import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.locationFilter.ChangeMyLocationFragment

fun PopupDialog.Companion.locationFilterDialog (
        currentFilter: LocationFilter,
        filterCallback: (filter: LocationFilter) -> Unit
): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        val fragment = ChangeMyLocationFragment()
        val bundle = Bundle()
        bundle.putParcelable("filter", currentFilter)
        fragment.arguments = bundle
        dialog.customNotFullFragment = fragment

        fragment.applyPressed = {
            val filter = fragment.filterForCurrentValues()
            filterCallback.invoke(filter)
            dialog.dismiss()
        }
        fragment.closePressed = {
            dialog.dismiss()
        }
    }

    return dialog
}
