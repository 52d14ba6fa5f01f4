/*
 * Abstract view model whose subclasses observe and show a user for an observer, remove that
 * observer and force a match for a user.
 */
package co.tortano.langmate.utils.popup.gotMatch

import androidx.lifecycle.ViewModel

import co.tortano.langmate.data.entities.User

abstract class GotMatchPresenter : ViewModel() {
    abstract fun observeAndShow(user: User, observer: GotMatchPresenterObserverInterface)
    abstract fun removeObserver()
    abstract fun forceMatch(user: User)
}
