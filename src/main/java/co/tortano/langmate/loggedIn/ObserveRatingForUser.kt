package co.tortano.langmate.loggedIn

import co.tortano.langmate.data.entities.User

/**
 * Delegates straight to observeAllRating for the same user.
 */
suspend fun LandingViewModelImpl.observeRatingForUser(user: User) {
    //load all rating for user to check if he should have rating reward retrieved
    observeAllRating(user)
}
