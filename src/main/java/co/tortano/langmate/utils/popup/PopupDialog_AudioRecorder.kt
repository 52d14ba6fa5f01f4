package co.tortano.langmate.utils.popup

import co.tortano.langmate.core.Result
import co.tortano.langmate.utils.popup.audioRecorder.AudioRecorderFragment

import java.net.URI

fun PopupDialog.Companion.audioRecorderDialog(callback: (Result<URI>) -> Unit): PopupDialog {
    val dialog = PopupDialog()

    dialog.setViewCreatedCallback {
        val fragment = AudioRecorderFragment()

        fragment.setBackPressedCallback {
            dialog.dismiss()
        }

        // The callback receives the result, success or failure, before the dialog closes; a back
        // press closes it without calling the callback.
        fragment.setRecordingFinishedCallback {
            callback(it)
            dialog.dismiss()
        }

        dialog.setCustomFragment(fragment)
    }

    return dialog
}
