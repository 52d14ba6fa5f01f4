/*
 * Builds the smile introduction popup, which ignores outside taps. Its content is a custom layout
 * whose close icon is the only exit wired here.
 */
package co.tortano.langmate.utils.popup

import android.widget.ImageView
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import org.koin.core.component.get

fun PopupDialog.Companion.introduceSmile(
    onClose: (() -> Unit)? = null
) = PopupDialog(
    shouldDismissOnOutsideTap = false
).also { popupDialog ->
    val currentUserSupervisor = popupDialog.get<CurrentUserSupervisorInterface>()

    // Inflating with attachToRoot false uses customViewRoot only for layout params, so the view
    // can be handed to customView instead of being added twice.
    popupDialog.viewCreatedCallback = { context ->
        popupDialog.mainBackground = R.drawable.dialog_background_ads

        val view = popupDialog.layoutInflater.inflate(R.layout.view_popup_introduce_smile, popupDialog.customViewRoot, false)
        view.findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
            popupDialog.dismiss()
            // onClose is optional and fires only from the close icon, after dismiss is requested.
            onClose?.invoke()
        }
        popupDialog.customView = view
    }
}
