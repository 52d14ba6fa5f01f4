/*
 * Moves the one required announcement argument between its typed form and a Bundle or
 * SavedStateHandle, under the key "announcement". Each direction checks at runtime whether
 * Announcement implements Parcelable or Serializable and stores or reads it that way. If it
 * implements neither, UnsupportedOperationException is thrown. Reading requires the key with a
 * non-null value and otherwise throws IllegalArgumentException, so a constructed instance always
 * holds an announcement.
 */
package co.tortano.langmate.myPage.announcements

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import co.tortano.langmate.data.entities.Announcement
import java.io.Serializable

data class AnnouncementDetailsFragmentArgs(
  val announcement: Announcement 
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.putParcelable("announcement", this.announcement as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.putSerializable("announcement", this.announcement as Serializable)
    } else {
      throw UnsupportedOperationException(Announcement::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.set("announcement", this.announcement as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
      result.set("announcement", this.announcement as Serializable)
    } else {
      throw UnsupportedOperationException(Announcement::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AnnouncementDetailsFragmentArgs {
      // The class loader is set before reading, so the Bundle can rebuild the app's Announcement
      // class.
      bundle.setClassLoader(AnnouncementDetailsFragmentArgs::class.java.classLoader)
      val __announcement : Announcement?
      if (bundle.containsKey("announcement")) {
        if (Parcelable::class.java.isAssignableFrom(Announcement::class.java) ||
            Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
          // Both storage forms are read back with the same untyped get and a cast. A stored value
          // of some other type fails here with ClassCastException.
          __announcement = bundle.get("announcement") as Announcement?
        } else {
          throw UnsupportedOperationException(Announcement::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected apart from a missing key, so the two
        // failures give different messages.
        if (__announcement == null) {
          throw IllegalArgumentException("Argument \"announcement\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"announcement\" is missing and does not have an android:defaultValue")
      }
      // Both null paths have thrown by this point, so the value is non-null here.
      return AnnouncementDetailsFragmentArgs(__announcement)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AnnouncementDetailsFragmentArgs {
      val __announcement : Announcement?
      if (savedStateHandle.contains("announcement")) {
        if (Parcelable::class.java.isAssignableFrom(Announcement::class.java) ||
            Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
          __announcement = savedStateHandle.get<Announcement?>("announcement")
        } else {
          throw UnsupportedOperationException(Announcement::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__announcement == null) {
          throw IllegalArgumentException("Argument \"announcement\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"announcement\" is missing and does not have an android:defaultValue")
      }
      // This mirrors fromBundle, except that no class loader is set before reading.
      return AnnouncementDetailsFragmentArgs(__announcement)
    }
  }
}
