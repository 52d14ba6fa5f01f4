/*
 * Builds the navigation action from the permissions screen to notifications, carrying a User under
 * the "user" key. Both the constructor and the action class are private, so the companion factory
 * is the only way to get one. The Bundle is rebuilt on each read of arguments and picks
 * Parcelable, then Serializable, or throws.
 */
package co.tortano.langmate.myPage.settings.permissions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.User
import java.io.Serializable

class PermissionsFragmentDirections private constructor() {
  private data class ActionMyPageSettingsPermissionsNotifications(
    val user: User
  ) : NavDirections {
    override val actionId: Int = R.id.action_my_page_settings_permissions_notifications

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on every access; if User implemented both interfaces, Parcelable would
        // win.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          result.putParcelable("user", this.user as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          result.putSerializable("user", this.user as Serializable)
        } else {
          // Throws when arguments is read rather than when the action is created, so a bad User
          // type only fails at navigation time.
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionMyPageSettingsPermissionsNotifications(user: User): NavDirections =
        ActionMyPageSettingsPermissionsNotifications(user)
  }
}
