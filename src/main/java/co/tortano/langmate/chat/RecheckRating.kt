package co.tortano.langmate.chat

import co.tortano.langmate.data.managers.UserManagerInterface

/**
 * Checks whether the rating data needs to be rechecked and rechecks it if it does
 *
 * @param shouldRecheck [Boolean] indicating whether the data should be rechecked
 * @param otherUserManager [UserManagerInterface] class that is in charge of the other user's rating
 */
suspend fun recheckRating(shouldRecheck: Boolean, otherUserManager: UserManagerInterface) {
    // When shouldRecheck is false, nothing is fetched and the rating data is left unchanged.
    if (shouldRecheck) {
        otherUserManager.recheckRatingData()
    }
}
