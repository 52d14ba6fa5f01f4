/*
 * Saves the chosen filter through the user manager, then clears the view model's swipe-processing
 * flag once saving returns.
 */
package co.tortano.langmate.cards

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun CardsViewModelImpl.selectFilter(userManager: UserManagerInterface, filter: Filter) {
    userManager.setFilter(filter)
    isSwipeProcessing = false
}
