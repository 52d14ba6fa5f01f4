/*
 * Shows the copy-result layout as the popup's custom view and hides backgroundView with INVISIBLE,
 * which keeps its layout space, unlike GONE.
 */
package co.tortano.langmate.utils.popup

import android.view.View
import co.tortano.langmate.R

fun PopupDialog.Companion.myIdCopyResult() = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = {
            customView = layoutInflater
                .inflate(R.layout.view_popup_myid_copy_result, customViewRoot, false)

            containerRoot.findViewById<View>(R.id.backgroundView).visibility = View.INVISIBLE
        }
    }
