package co.tortano.langmate.myPage.settings.notifications

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import co.tortano.langmate.data.entities.User
import java.io.Serializable

/**
 * Navigation arguments for NotificationsFragment, under the key PermissionsFragmentDirections
 * writes: "user".
 */
data class NotificationsFragmentArgs(
  val user: User
) : NavArgs {
  /**
   * Stores the user as Parcelable when User implements it, and otherwise as Serializable; the cast
   * throws if it is neither.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
      result.putParcelable("user", this.user as Parcelable)
    } else {
      result.putSerializable("user", this.user as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NotificationsFragmentArgs {
      // Uses the app's class loader, so the stored User can be unmarshalled.
      bundle.setClassLoader(NotificationsFragmentArgs::class.java.classLoader)
      // A missing key throws IllegalArgumentException, so a screen opened without a user fails at
      // once.
      if (!bundle.containsKey("user")) {
        throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
      }
      // Only a stored null throws IllegalArgumentException here; a value of the wrong type fails
      // the cast with ClassCastException.
      val __user = bundle.get("user") as User?
        ?: throw IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.")
      return NotificationsFragmentArgs(__user)
    }
  }
}
