/*
 * Supplies navigation directions for the settings screen: each companion factory returns a
 * NavDirections pairing a navigation action id with its arguments. Three actions take no arguments
 * and use ActionOnlyNavDirections. The web view action uses a private data class, so the link it
 * carries goes into its argument bundle.
 */
package co.tortano.langmate.myPage.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class SettingsFragmentDirections private constructor() {
  private data class ActionMyPageSettingsWebView(val linkToLoad: String) : NavDirections {
    override val actionId: Int = R.id.action_my_page_settings_web_view

    /**
     * A new Bundle is built on each read, and the destination must read the link back under the
     * same "linkToLoad" key.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("linkToLoad", this.linkToLoad)
      return result
    }
  }

  companion object {
    public fun actionMyPageSettingsBackup(): NavDirections =
        ActionOnlyNavDirections(R.id.action_my_page_settings_backup)

    public fun actionMyPageSettingsPermissions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_my_page_settings_permissions)

    public fun actionMyPageSettingsWebView(linkToLoad: String): NavDirections =
        ActionMyPageSettingsWebView(linkToLoad)

    public fun actionMyPageSettingsLanguage(): NavDirections =
        ActionOnlyNavDirections(R.id.action_my_page_settings_language)
  }
}
