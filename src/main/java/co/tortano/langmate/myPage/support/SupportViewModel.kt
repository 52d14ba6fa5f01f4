/*
 * Declares what the support screen observes: the rows to show, a one-shot back event and one-shot
 * navigation directions, plus the close action.
 */
package co.tortano.langmate.myPage.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.utils.views.list.ListItem

abstract class SupportViewModel : ViewModel() {
    abstract val listItems: LiveData<List<ListItem>>

    abstract val popBackEvent: LiveDataEvent<Unit>

    abstract val presentEvent: LiveDataEvent<NavDirections>

    abstract fun closePressed()
}
