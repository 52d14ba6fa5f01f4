/*
 * Two flags for a tag picker: hiding the cancel button and full-screen display.
 */
package co.tortano.langmate.utils.popup

data class PickTagStyle(
    val hideCancelButton: Boolean,
    val isFullScreen: Boolean
)
