/*
 * Display states of the play button; Pause shows while a clip plays.
 */
package co.tortano.langmate.utils.popup.audioRecorder

enum class PlayButtonState {
    Enabled,
    Disabled,
    Pause,
}
