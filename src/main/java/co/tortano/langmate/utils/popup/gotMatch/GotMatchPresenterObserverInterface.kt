/*
 * Receives each matched user that the presenter decides to show.
 */
package co.tortano.langmate.utils.popup.gotMatch

import co.tortano.langmate.data.entities.User

interface GotMatchPresenterObserverInterface {

    fun show(matchedUser: User)

}
