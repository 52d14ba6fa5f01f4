/*
 * The outcomes a profile dialog can return: like, dislike, reported, blocked, or a confirmed
 * preview.
 */
package co.tortano.langmate.utils.popup

enum class ProfileDialogResult {
    Like,
    Dislike,
    Reported,
    Blocked,
    PreviewConfirmed
}
