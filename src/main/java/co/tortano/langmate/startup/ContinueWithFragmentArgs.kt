/*
 * Carries the single boolean isCreateAccount navigation argument and converts it to and from a
 * Bundle or a SavedStateHandle under the same "isCreateAccount" key. Both factory methods throw
 * IllegalArgumentException when the key is absent, so the value must be stored before it is read
 * back.
 */
package co.tortano.langmate.startup

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ContinueWithFragmentArgs(
  val isCreateAccount: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isCreateAccount", this.isCreateAccount)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isCreateAccount", this.isCreateAccount)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ContinueWithFragmentArgs {
      bundle.classLoader = ContinueWithFragmentArgs::class.java.classLoader
      val __isCreateAccount  : Boolean
      // getBoolean returns false for a missing key, so this containsKey check is what makes a
      // missing argument fail instead of quietly defaulting to false.
      if (bundle.containsKey("isCreateAccount")) {
        __isCreateAccount = bundle.getBoolean("isCreateAccount")
      } else {
        throw IllegalArgumentException("Required argument \"isCreateAccount\" is missing and does not have an android:defaultValue")
      }
      return ContinueWithFragmentArgs(__isCreateAccount)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ContinueWithFragmentArgs {
      val __isCreateAccount : Boolean?
      if (savedStateHandle.contains("isCreateAccount")) {
        __isCreateAccount = savedStateHandle.get<Boolean?>("isCreateAccount")
        // A key that is present but mapped to null is also rejected, because the property is a
        // non-nullable Boolean.
        if (__isCreateAccount == null) {
          throw IllegalArgumentException("Argument \"isCreateAccount\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isCreateAccount\" is missing and does not have an android:defaultValue")
      }
      return ContinueWithFragmentArgs(__isCreateAccount)
    }
  }
}
