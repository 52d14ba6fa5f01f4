package co.tortano.langmate.Admin_Old

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.userBannedDialog

class Popup {
    companion object {
        /**
         * Shows the banned popup for [userId] on the current activity; [context] is not used.
         */
        fun showAccountProblem(context: Context, userId: String?) {
            (MainApplication.currentActivity as? AppCompatActivity)?.let {
                PopupDialog.userBannedDialog(userId.orEmpty(), false).show(it.supportFragmentManager)
            }
        }
    }
}
