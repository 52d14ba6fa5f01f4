/*
 * Hosts a MyPageInformationFragment inside a PopupDialog as its customNotFullFragment. The banner,
 * description, bold strings and button descriptions travel to the fragment through an arguments
 * Bundle built in viewCreatedCallback. Both of the fragment's callbacks dismiss the dialog. Only
 * the action path forwards its Boolean to onAction, and it does so after dismissing.
 */
package co.tortano.langmate.utils.popup

import android.os.Bundle
import co.tortano.langmate.utils.popup.information.MyPageInformationFragment

fun PopupDialog.Companion.showBannerInformation(banner: Int, description: String, bolds: Array<String>, onAction: (Boolean) -> Unit, mainButton: BannerButton, nextButton: BannerButton? = null): PopupDialog = PopupDialog().apply {
    viewCreatedCallback = {
        val fragment = MyPageInformationFragment()
        val bundle = Bundle()
        bundle.putInt("banner", banner)
        bundle.putString("description", description)
        bundle.putStringArray("bolds", bolds)
        bundle.putParcelable("mainButton", mainButton)
        if(nextButton != null){
            // When nextButton is null, the key is left out of the bundle rather than stored as
            // null.
            bundle.putParcelable("nextButton", nextButton)
        }
        fragment.arguments = bundle
        fragment.closePressed = {
            dismiss()
        }
        fragment.onAction = {
            dismiss()
            onAction.invoke(it)
        }
        customNotFullFragment = fragment
    }
}
