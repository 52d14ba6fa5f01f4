/*
 * Asks the given user manager to recheck its rating data. It keeps no state.
 */
package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.managers.UserManagerInterface

internal class RatingRecheck {

    suspend fun recheck(userManager: UserManagerInterface) {
        userManager.recheckRatingData()
    }
}
