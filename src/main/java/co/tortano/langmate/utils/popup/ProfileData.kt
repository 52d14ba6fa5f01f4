/*
 * Flags for a profile dialog: the friend state and whether the like, coin-tag, report and preview
 * controls are shown.
 */
package co.tortano.langmate.utils.popup

data class ProfileData(
    val isFriend:Boolean,
    val shouldShowLikeDislikeButtons:Boolean,
    val showLikeButtonCoinTag:Boolean,
    val shouldShowReportUser:Boolean,
    val shouldShowPreviewActionButtons:Boolean
)
