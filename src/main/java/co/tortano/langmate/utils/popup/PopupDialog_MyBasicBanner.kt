/*
 * Wraps MyBasicBannerFragment in a popup and wires its two callbacks. Apply closes the popup
 * through manualDismiss() and then runs goToBasicCallback, while close uses plain dismiss().
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import co.tortano.langmate.utils.popup.myBasicBanner.MyBasicBannerFragment

fun PopupDialog.Companion.myBasicBanner(goToBasicCallback: () -> Unit) = PopupDialog()
    .apply {
        // set up:

        viewCreatedCallback = {
            // fragment:

            val fragment = MyBasicBannerFragment().apply {
                arguments = Bundle().apply {
                    // This factory always passes isAfterOpenApp as true.
                    putBoolean("isAfterOpenApp", true)
                }
            }

            customFragment = fragment

            // callbacks:

            fragment.applyPressed = {
                // action:

                manualDismiss()
                goToBasicCallback.invoke()
            }

            fragment.closePressed = {
                // action:

                dismiss()
            }
        }
    }
