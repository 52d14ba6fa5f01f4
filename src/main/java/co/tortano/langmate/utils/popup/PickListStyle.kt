/*
 * Three flags for a pick list: hideSearchAndPopulate, full-screen display and multi-pick mode.
 */
package co.tortano.langmate.utils.popup

data class PickListStyle(
    val hideSearchAndPopulate: Boolean,
    val isFullScreen: Boolean,
    val isMultiPick: Boolean,
)
