/*
 * Carries the user and the add-your-tags flag into the profile screen as a Bundle and reads them
 * back. toBundle writes both values, and fromBundle checks that both keys exist before it rebuilds
 * the object. A missing key or a null user throws IllegalArgumentException, so a bad navigation
 * call fails at once.
 */
package co.tortano.langmate.myPage.myProfile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import co.tortano.langmate.data.entities.User
import java.io.Serializable

/**
 * Navigation arguments for MyProfileFragment, under the keys LandingFragmentDirections writes:
 * "user" and "isAddingYourTags".
 */
data class MyProfileFragmentArgs(
  val user: User,
  val isAddingYourTags: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Stores the user as Parcelable when User implements it, and otherwise as Serializable; the
    // cast throws if User is neither.
    if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
      result.putParcelable("user", this.user as Parcelable)
    } else {
      result.putSerializable("user", this.user as Serializable)
    }
    result.putBoolean("isAddingYourTags", this.isAddingYourTags)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MyProfileFragmentArgs {
      // Gives the Bundle the app's class loader, so the stored User can be unmarshalled into the
      // app's own class.
      bundle.setClassLoader(MyProfileFragmentArgs::class.java.classLoader)
      if (!bundle.containsKey("user")) {
        throw IllegalArgumentException("Required argument \"user\" is missing and does not have an android:defaultValue")
      }
      // Only a stored null reaches the elvis branch; a value of some other type fails the cast
      // with ClassCastException instead.
      val __user = bundle.get("user") as User?
        ?: throw IllegalArgumentException("Argument \"user\" is marked as non-null but was passed a null value.")
      if (!bundle.containsKey("isAddingYourTags")) {
        throw IllegalArgumentException("Required argument \"isAddingYourTags\" is missing and does not have an android:defaultValue")
      }
      // The key was checked just above, so getBoolean reads the stored value and not its false
      // default.
      return MyProfileFragmentArgs(__user, bundle.getBoolean("isAddingYourTags"))
    }
  }
}
