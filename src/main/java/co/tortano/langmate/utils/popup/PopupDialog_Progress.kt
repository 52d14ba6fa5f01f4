/*
 * Builds a progress popup whose content is inflated from view_popup_progress when its view is
 * created.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.R

fun PopupDialog.Companion.progressDialog(): PopupDialog = PopupDialog(false, true).apply {
    viewCreatedCallback = { context ->
        customView = layoutInflater.inflate(R.layout.view_popup_progress, customViewRoot, false)
    }
}
