/*
 * Builds a popup hosting MyFriendFilterFragment, pushed down by a top margin taken from resources;
 * the dialog closes when the fragment reports close.
 */
package co.tortano.langmate.utils.popup

import androidx.constraintlayout.widget.ConstraintLayout

import co.tortano.langmate.R
import co.tortano.langmate.myFriendFilter.MyFriendFilterFragment

fun PopupDialog.Companion.friendFilterDialog (): PopupDialog {

    val dialog = PopupDialog()
    dialog.viewCreatedCallback = { context ->
        (dialog.customFragmentView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The margin is applied only when the view's layout params are ConstraintLayout ones;
            // otherwise the safe cast skips it.
            it.topMargin = context.resources.getDimensionPixelSize(R.dimen.friend_filter_popup_top_space)
        }
        val fragment = MyFriendFilterFragment()
        dialog.customFragment = fragment

        fragment.closePressed = {
            dialog.dismiss()
        }
    }

    return dialog
}
