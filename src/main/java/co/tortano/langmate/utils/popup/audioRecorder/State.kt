/*
 * Recording steps that decide how the record press and release handlers react.
 */
package co.tortano.langmate.utils.popup.audioRecorder

internal enum class State {
    Waiting,
    Recording,
    AutoStopped,
    Recorded,
    Sent,
}
