/*
 * Carries the chat and both users between screens as three Parcelables in a Bundle. toBundle and
 * fromBundle use the same keys. Reading fails with IllegalArgumentException on a missing key or a
 * null value.
 */
package co.tortano.langmate.chat

import android.os.Bundle
import androidx.navigation.NavArgs
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.User

/**
 * Navigation arguments for ChatFragment, under the keys LandingFragmentDirections.ActionChat puts:
 * "chat", "currentUser" and "otherUser". All three are required.
 */
data class ChatFragmentArgs(
  val chat: Chat,
  val currentUser: User,
  val otherUser: User
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelable("chat", this.chat)
    result.putParcelable("currentUser", this.currentUser)
    result.putParcelable("otherUser", this.otherUser)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChatFragmentArgs {
      // Lets the bundle unparcel this app's Parcelable classes.
      bundle.classLoader = ChatFragmentArgs::class.java.classLoader
      return ChatFragmentArgs(required(bundle, "chat"), required(bundle, "currentUser"), required(bundle, "otherUser"))
    }

    /**
     * T is inferred from each constructor parameter, and the cast is unchecked. A value of the
     * wrong type therefore fails with ClassCastException where the constructor receives it, not
     * here.
     */
    @Suppress("DEPRECATION")
    private fun <T> required(bundle: Bundle, key: String): T {
      if (!bundle.containsKey(key)) {
        throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
      }
      @Suppress("UNCHECKED_CAST")
      return bundle.get(key) as T
        ?: throw IllegalArgumentException("Argument \"$key\" is marked as non-null but was passed a null value.")
    }
  }
}
