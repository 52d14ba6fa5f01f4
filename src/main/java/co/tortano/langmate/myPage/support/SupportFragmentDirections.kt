/*
 * Builds the navigation action that opens the support web view, putting the link under the
 * "linkToLoad" Bundle key. The private constructor leaves the companion factory as the only entry
 * point.
 */
package co.tortano.langmate.myPage.support

import android.os.Bundle
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class SupportFragmentDirections private constructor() {
    private data class ActionMyPageSupportWebView(val linkToLoad: String) : NavDirections {
        override val actionId = R.id.action_my_page_support_web_view

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("linkToLoad", this.linkToLoad)
                return result
            }
    }

    companion object {
        fun actionMyPageSupportWebView(linkToLoad: String): NavDirections = ActionMyPageSupportWebView(linkToLoad)
    }
}
