/*
 * Builds the navigation action from the announcements list to its details screen and carries the
 * chosen announcement. Callers get it only through the companion factory, which wraps the
 * announcement in a private NavDirections whose arguments bundle is rebuilt on each access.
 */
package co.tortano.langmate.myPage.announcements

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Announcement
import java.io.Serializable

class AnnouncementsFragmentDirections private constructor() {
  private data class ActionMyPageAnnouncementsDetails(
    val announcement: Announcement
  ) : NavDirections {
    override val actionId: Int = R.id.action_my_page_announcements_details

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a type that implements both is stored as a
      // Parcelable under the announcement key. A type that implements neither makes reading
      // arguments throw.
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
  }

  companion object {
    fun actionMyPageAnnouncementsDetails(announcement: Announcement): NavDirections =
        ActionMyPageAnnouncementsDetails(announcement)
  }
}
