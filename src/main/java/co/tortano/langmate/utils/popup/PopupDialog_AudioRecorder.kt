/*
 * Builds a popup that hosts an AudioRecorderFragment as its custom content. Back press dismisses
 * the popup, and a finished recording's Result goes to the callback before dismissal.
 */
package co.tortano.langmate.utils.popup

import co.tortano.langmate.core.Result
import co.tortano.langmate.utils.popup.audioRecorder.AudioRecorderFragment

import java.net.URI

fun PopupDialog.Companion.audioRecorderDialog(callback: (Result<URI>) -> Unit): PopupDialog {
    val dialog = PopupDialog()

    // The fragment is created and wired only once the dialog's view exists, and each time the
    // callback runs.
    dialog.viewCreatedCallback = {
        val fragment = AudioRecorderFragment()

        fragment.backPressedCallback = {
            dialog.dismiss()
        }

        fragment.recordingFinishedCallback = {
            callback(it)
            dialog.dismiss()
        }

        dialog.customFragment = fragment
    }

    return dialog
}
