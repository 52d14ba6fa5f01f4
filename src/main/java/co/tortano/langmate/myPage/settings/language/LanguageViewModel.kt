/*
 * Contract for the language screen: the entries to list, events for opening system settings or
 * going back, and the back action.
 */
package co.tortano.langmate.myPage.settings.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.utils.views.list.ListItem

abstract class LanguageViewModel : ViewModel() {
    abstract val listItems: LiveData<List<ListItem>>
    abstract val openSettingEvent: LiveDataEvent<Unit>
    abstract val popBackEvent: LiveDataEvent<Unit>

    abstract fun backPressed()
}
