/*
 * Builds navigation actions for the landing screen: the companion's factory methods return
 * NavDirections whose actionId names a navigation action and whose arguments bundle carries the
 * values for the destination. Actions without arguments use ActionOnlyNavDirections, while the two
 * private data classes pack their fields into a fresh Bundle each time arguments is read. Each
 * object value is stored as Parcelable when its declared class implements that interface,
 * otherwise as Serializable, and an UnsupportedOperationException is thrown if the class
 * implements neither.
 */
package co.tortano.langmate.loggedIn

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.User
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
class LandingFragmentDirections private constructor() {
  private data class ActionChat(
    val chat: Chat,
    val currentUser: User,
    val otherUser: User
  ) : NavDirections {
    /**
     * As data classes, two directions built from equal argument values compare equal.
     */
    override val actionId: Int = R.id.action_chat

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is made on the declared class, not on the runtime object, so the branch taken
        // is the same for every call; the key strings are what the receiving side looks up.
        if (Parcelable::class.java.isAssignableFrom(Chat::class.java)) {
          result.putParcelable("chat", this.chat as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Chat::class.java)) {
          result.putSerializable("chat", this.chat as Serializable)
        } else {
          throw UnsupportedOperationException(Chat::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          result.putParcelable("currentUser", this.currentUser as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          result.putSerializable("currentUser", this.currentUser as Serializable)
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // otherUser repeats the check made for currentUser because both share the User type, so
        // both succeed or both throw.
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          result.putParcelable("otherUser", this.otherUser as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          result.putSerializable("otherUser", this.otherUser as Serializable)
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionMyPageMyProfile(
    val user: User,
    val isAddingYourTags: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_my_page_my_profile

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
          result.putParcelable("user", this.user as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
          result.putSerializable("user", this.user as Serializable)
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The Boolean goes in directly with no type check, since Bundle stores primitives.
        result.putBoolean("isAddingYourTags", this.isAddingYourTags)
        return result
      }
  }

  companion object {
    fun actionChat(
      chat: Chat,
      currentUser: User,
      otherUser: User
    ): NavDirections = ActionChat(chat, currentUser, otherUser)

    fun actionMyPageMyProfile(user: User, isAddingYourTags: Boolean): NavDirections =
        ActionMyPageMyProfile(user, isAddingYourTags)

    fun actionMyPageAnnouncements(): NavDirections =
        ActionOnlyNavDirections(R.id.action_my_page_announcements)

    fun actionMyPageSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_my_page_settings)

    fun actionMyPageSupport(): NavDirections = ActionOnlyNavDirections(R.id.action_my_page_support)
  }
}
