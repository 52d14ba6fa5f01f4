/*
 * Contract for the announcement details screen: three display strings, a start hook, and a close
 * handler beside the popBackEvent the view observes.
 */
package co.tortano.langmate.myPage.announcements

import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent

abstract class AnnouncementDetailsViewModel : ViewModel() {

    abstract fun started()

    abstract val dateString: String
    abstract val title: String
    abstract val content: String

    abstract val popBackEvent: LiveDataEvent<Unit>

    abstract fun closePressed()
}
