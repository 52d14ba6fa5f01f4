/*
 * Display states of the record button, ending in Send once a clip exists.
 */
package co.tortano.langmate.utils.popup.audioRecorder

enum class RecordButtonState {
    Disabled,
    Record,
    Recording,
    Send,
}
