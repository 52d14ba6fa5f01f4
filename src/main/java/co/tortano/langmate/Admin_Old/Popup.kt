package co.tortano.langmate.Admin_Old

import android.content.Context

class Popup {
    companion object {
        /**
         * Has no effect, because the body is empty and neither argument is used.
         */
        fun showAccountProblem(context: Context, userId: String?) {
        }
    }
}
