/*
 * Declares the callback through which observers receive user updates or failures.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

interface UserManagerObserverInterface {
    fun userUpdated(user: Result<User>)
}
