/*
 * For each new like document, fetches the liking user's data, lays the like's converted fields
 * over it and delivers the merged maps through one success callback. Every document is handled in
 * its own async child of the receiver scope, so lookups overlap. awaitAll keeps the results in the
 * order of the input documents. Entries whose merged result has a null value are dropped before
 * the callback runs.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import com.google.firebase.firestore.QueryDocumentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.syncLikedMeUsers(
    addedLikesDocuments: List<QueryDocumentSnapshot>,
    callback: (Result<List<Map<String, Any>>>) -> Unit,
    usersDataProvider: UsersDataProvider
) {
    val likedMeUserDataList =
        addedLikesDocuments.map { likeDocument ->
            async {
                // Like fields are converted before the merge, so the user map receives the
                // converted values.
                val matchData = DataProvider.convertToNormalData(likeDocument.data)
                // The like document's id is taken as the id of the user who sent the like.
                val likedMeUserId = likeDocument.id

                // In the merge below, map plus lets like fields win: user data {age: 30} plus like
                // data {age: 31} yields age 31.
                val likedMeUserData =
                    usersDataProvider.userData(likedMeUserId)

                // Like document fields are laid over the user's data; failures are passed on as they are
                val mergedUserData: Result<Map<String, Any>> = when (likedMeUserData) {
                    is Result.Success -> Result.Success(likedMeUserData.valueData + matchData)
                    is Result.Failure.Unknown -> Result.Failure.Unknown(likedMeUserData.failureReasonData)
                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                    is Result.Failure.GoogleAuthorizationRequired ->
                        Result.Failure.GoogleAuthorizationRequired(likedMeUserData.intent)
                    is Result.Failure.LoginError -> Result.Failure.LoginError()
                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(likedMeUserData.userId)
                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(likedMeUserData.user)
                    is Result.Failure.BadWord -> Result.Failure.BadWord()
                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(likedMeUserData.word)
                    is Result.Failure.BadImage -> Result.Failure.BadImage()
                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()
                }

                // filterNotNull below drops null values, so a like whose merge gives no value is
                // left out of the list.
                mergedUserData.value
            }
        }.awaitAll().filterNotNull()

    // Always reports Success, even when every lookup fails; no like documents give an empty list.
    callback(
        Result.Success(likedMeUserDataList)
    )
}
