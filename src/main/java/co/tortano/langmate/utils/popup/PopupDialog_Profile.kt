/*
 * Builds a popup that hosts a ProfileFragment for one user, passing the display flags to it as
 * fragment arguments and turning its button callbacks into ProfileDialogResult values. The
 * fragment is created and attached inside viewCreatedCallback, so the caller gets back a dialog
 * that is configured but not yet filled.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.popup.profile.ProfileFragment

/**
 * Back press only dismisses and never calls callback. Like, dislike, report and block dismiss
 * first and then report their result. Preview confirm reports PreviewConfirmed but leaves the
 * dialog open.
 */
fun PopupDialog.Companion.profileDialog(
    user: User,
    isFriend: Boolean = false,
    showLikeDislikeButtons: Boolean = false,
    showLikeButtonCoinTag: Boolean = false,
    showReportUser: Boolean = false,
    showPreviewActionButtons: Boolean = false,
    callback: (ProfileDialogResult) -> Unit
): PopupDialog = PopupDialog().apply dialog@ {
    // Because setup runs inside this lambda, a new ProfileFragment with fresh arguments is built
    // each time the callback runs.
    viewCreatedCallback = {
        val profileFragment = ProfileFragment()
        val bundle = Bundle().apply {
            putParcelable("user", user)
            putBoolean("isFriend", isFriend)
            putBoolean("showLikeDislikeButtons", showLikeDislikeButtons)
            putBoolean("showLikeButtonCoinTag", showLikeButtonCoinTag)
            putBoolean("showReportUser", showReportUser)
            putBoolean("showPreviewActionButtons", showPreviewActionButtons)
        }
        profileFragment.arguments = bundle

        profileFragment.backPressedCallback = {
            dismiss()
        }

        profileFragment.likePressedCallback = {
            dismiss()
            callback(ProfileDialogResult.Like)
        }

        profileFragment.dislikePressedCallback = {
            dismiss()
            callback(ProfileDialogResult.Dislike)
        }

        profileFragment.reportConfirmationClosed = {
            dismiss()
            callback(ProfileDialogResult.Reported)
        }

        profileFragment.blockConfirmationClosed = {
            dismiss()
            callback(ProfileDialogResult.Blocked)
        }

        profileFragment.previewConfirmPressedCallback = {
            callback(ProfileDialogResult.PreviewConfirmed)
        }

        customFragment = profileFragment
    }
}
