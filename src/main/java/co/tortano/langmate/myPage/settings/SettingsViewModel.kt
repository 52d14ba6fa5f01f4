/*
 * Declares what the settings screen observes: a list of rows plus one-shot events for popups,
 * alerts, back navigation and presenting a destination given as NavDirections. The screen reacts
 * to these events, and the two abstract functions are the inputs it calls directly.
 */
package co.tortano.langmate.myPage.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.utils.views.list.ListItem

abstract class SettingsViewModel : ViewModel() {
  abstract val listItems: LiveData<List<ListItem>>

  abstract val hideProgressPopupEvent: LiveDataEvent<Unit>

  abstract val showErrorPopupEvent: LiveDataEvent<String>

  abstract val showUserIdPopupEvent: LiveDataEvent<Pair<User, Wallet>>

  abstract val showMyStatusPopupEvent: LiveDataEvent<Wallet>

  abstract val showBuyPremiumPopupEvent: LiveDataEvent<Unit>

  abstract val showBecomePlusPopupEvent: LiveDataEvent<Unit>

  abstract val popBackEvent: LiveDataEvent<Unit>

  abstract val presentEvent: LiveDataEvent<NavDirections>

  /**
   * The payload is the action to run, so whoever observes the event decides when, or whether, to
   * invoke it.
   */
  abstract val showLogOutAlertEvent: LiveDataEvent<() -> Unit>

  abstract val showDeleteAccountAlertEvent: LiveDataEvent<Unit>

  abstract fun closePressed()

  abstract fun upgradeAccountPressed()
}
