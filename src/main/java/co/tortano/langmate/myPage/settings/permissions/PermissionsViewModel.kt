/*
 * Defines the contract the permissions fragment observes: list state, four event streams (back,
 * permission request, open settings, navigation) and three inputs. An implementation must supply
 * all of them.
 */
package co.tortano.langmate.myPage.settings.permissions

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.utils.views.list.ListItem

abstract class PermissionsViewModel : ViewModel() {
    abstract val listItems: LiveData<List<ListItem>>
    abstract val popBackEvent: LiveDataEvent<Unit>
    abstract val requestEvent:LiveDataEvent<String>
    abstract val openSettingEvent:LiveDataEvent<Unit>
    abstract val presentEvent:LiveDataEvent<NavDirections>
    abstract fun backPressed()
    /**
     * Declared var, but the fragment only reads it; newTimeStartRequestPermission is the setter it
     * relies on.
     */
    abstract var timeStartRequestPermission:Long
    abstract fun newTimeStartRequestPermission()
    abstract fun permissionsUpdated()
}
