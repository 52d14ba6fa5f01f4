/*
 * Defines what the delete-account fragment depends on: the popup and logout events it observes and
 * the two actions it triggers, which a concrete subclass supplies.
 */
package co.tortano.langmate.utils.popup.deleteAccount

import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent

abstract class DeleteAccountViewModel: ViewModel() {
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>

    abstract val logoutEvent: LiveDataEvent<Unit>
    abstract fun deleteMyAccount(reason: String, reasonCode: String)
    abstract fun logout()
}
