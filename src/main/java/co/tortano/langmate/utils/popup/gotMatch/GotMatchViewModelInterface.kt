/*
 * Defines what the got-match popup reads as an abstract ViewModel: both users, its title, and a
 * Result of VIP permission.
 */
package co.tortano.langmate.utils.popup.gotMatch

import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

internal abstract class GotMatchViewModelInterface: ViewModel() {

    abstract val me: User
    abstract val matchedUser: User
    abstract val title: String

    abstract val canUseVip: Result<Boolean>

}
