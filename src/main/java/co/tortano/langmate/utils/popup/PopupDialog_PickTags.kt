/*
 * Opens a tag picker. The popup hosts a `PickTagsFragment` configured through a `Bundle`, and
 * closing or picking in the fragment dismisses the popup. A pick is also forwarded to the caller's
 * callback after the dismiss. `pickTagsDialog` fills in the title string, `Tag.allTags` and
 * `OnboardingManagerInterface.MAX_TAGS_COUNT`, and keeps the remaining defaults.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.utils.popup.pickTags.PickTagsFragment

fun PopupDialog.Companion.pickTags(

    title: String,
    tags: List<Tag>,
    selectedTags: List<Tag>,
    maxTagsCount: Int,

    animUpForBottomPopup: Boolean = false,
    hideCancelButton: Boolean = false,
    isFullScreen: Boolean = true,

    callback: (List<Tag>) -> Unit

): PopupDialog {

    // The caller must show the returned dialog; nothing here displays it.
    val dialog = PopupDialog(animUpForBottomPopup = animUpForBottomPopup)

    // For a non-full-screen picker, the fragment container is pushed down by
    // `profile_popup_top_space`, but only if its params are `ConstraintLayout` params.
    // `putParcelableArray` needs `Tag` to be `Parcelable` for `toTypedArray` to type-check.
    dialog.viewCreatedCallback = {

        if (!isFullScreen) {

            (dialog.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = it.resources.getDimensionPixelSize(R.dimen.profile_popup_top_space)

        }

        val fragment = PickTagsFragment()

        val args = Bundle()

        args.putParcelableArray("allTags", tags.toTypedArray())
        args.putParcelableArray("selectedTags", selectedTags.toTypedArray())
        args.putInt("tagsMaxCount", maxTagsCount)
        args.putString("title", title)
        args.putBoolean("hideCancelButton", hideCancelButton)
        args.putBoolean("isFullScreen", isFullScreen)

        fragment.arguments = args

        fragment.closePressedCallback = {

            dialog.dismiss()

        }

        fragment.tagsSelectedCallback = {

            dialog.dismiss()

            callback(it)

        }

        dialog.customFragment = fragment

    }

    return dialog

}

/**
 * pickTags for the user's own tags: all tags, at most OnboardingManagerInterface.MAX_TAGS_COUNT.
 */
fun PopupDialog.Companion.pickTagsDialog(selectedTags: List<Tag>, callback: (List<Tag>) -> Unit): PopupDialog =
    pickTags(
        MainApplication.context.getString(R.string.popup_pick_tags_title),
        Tag.allTags,
        selectedTags,
        OnboardingManagerInterface.MAX_TAGS_COUNT,
        callback = callback
    )
