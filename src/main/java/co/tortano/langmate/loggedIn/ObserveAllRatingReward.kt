package co.tortano.langmate.loggedIn

suspend fun LandingViewModelImpl.observeAllRatingReward(userId: String, rating: Int) {
    // The popup event carries the rating and its reward together as a Pair.
    userSupervisor.walletManager.successSuspend { walletManager ->
        walletManager.getRatingReceivedRewardByRating(userId, rating).success {
            //show popup with the rating and its reward
            showRatingReceivedRewardPopupEvent.postEvent(rating to it)
        }
    }
}
