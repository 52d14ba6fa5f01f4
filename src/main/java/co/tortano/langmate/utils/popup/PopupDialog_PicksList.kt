/*
 * Opens a generic pick list. A `PicksListFragment` gets the title, picks, current picks and
 * display flags through a `Bundle`. Its close or pick callbacks dismiss the popup, and a pick also
 * passes the chosen list to the callback.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import co.tortano.langmate.R
import co.tortano.langmate.utils.popup.picksList.PicksListFragment
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl

/**
 * `topMargin` is a dimension resource id, resolved to pixels only when `isFullScreen` is false.
 * `display` is passed as its enum ordinal.
 */
fun PopupDialog.Companion.picksListDialog(

    title: String,
    picks: List<PickInterface>,
    display: PicksListViewModelImpl.Display,
    hideSearchAndPopulate: Boolean,

    animUpForBottomPopup: Boolean = false,
    isFullScreen: Boolean = true,
    topMargin: Int = R.dimen.profile_popup_top_space,
    currentPicks: List<PickInterface> = emptyList(),
    isMultiPick: Boolean = false,
    callback: (List<PickInterface>) -> Unit

): PopupDialog {

    val dialog = PopupDialog(animUpForBottomPopup = animUpForBottomPopup)

    dialog.viewCreatedCallback = {

        if (!isFullScreen) {

            (dialog.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = it.resources.getDimensionPixelSize(topMargin)

        }

        val fragment = PicksListFragment()

        val args = Bundle()

        args.putString("title", title)

        args.putParcelableArrayList("picks", arrayListOf<Parcelable>().apply {

            // Every `PickInterface` passed in must also be `Parcelable`; otherwise this cast
            // throws `ClassCastException` when the callback runs.
            addAll(picks.map { it as Parcelable })

        })

        args.putParcelableArrayList("currentPicks", arrayListOf<Parcelable>().apply {

            // The same cast applies to `currentPicks`, and the empty default yields an empty list
            // argument.
            addAll(currentPicks.map { it as Parcelable })

        })

        args.putInt("display", display.ordinal)
        args.putBoolean("hideSearchAndPopulate", hideSearchAndPopulate)
        args.putBoolean("isFullScreen", isFullScreen)
        args.putBoolean("isMultiPick", isMultiPick)

        fragment.arguments = args

        fragment.closePressedCallback = {

            dialog.dismiss()

        }

        fragment.pickSelectedCallback = {

            dialog.dismiss()

            callback(it)

        }

        dialog.customFragment = fragment

    }

    return dialog

}
