package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import java.net.URI
import kotlinx.coroutines.CoroutineScope

/**
 * The when expressions below list every Result subtype without an else, so adding a subtype
 * requires a new branch in each of them.
 */
class UserManager : UserManagerInterface, CoroutineScope {
    private var user: User? = null

    internal val dataProvider: DataProviderInterface
    private val friendsProvider: FriendsProviderInterface



    /**
     * The primary image URL is written onto the user record itself, while secondary images go
     * through their own record keyed by id.
     */
    override suspend fun updatePrimaryImage(uri: URI): Result<Unit> {
        val dataToUpdate = mapOf(
            "PhotoURL" to uri.toString()
        )

        return dataProvider.sendUserData(getUser().id, dataToUpdate)
    }

    override suspend fun updateImage(uri: URI, id: String): Result<Unit> {
        val dataToUpdate = mapOf(
            "photoURL" to uri.toString()
        )

        // The id picks which secondary image record of the current user gets the new URL.
        return dataProvider.updateSecondaryImageData(getUser().id, id, dataToUpdate)
    }

    override suspend fun removeImage(imageUri: URI): Result<Unit> {
        // The file is removed only after the secondary image record is gone. On any failure the
        // file stays and the failure is rebuilt as the same subtype, keeping its payload.
        return when(val result = dataProvider.removeSecondaryImageData(getUser().id, imageUri)) {
            is Result.Success -> dataProvider.removeFile(imageUri)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    override suspend fun setNotificationsSettings(
        isMessagesNotificationEnabled: Boolean,
        isMatchesNotificationEnabled: Boolean,
        isLikesNotificationEnabled: Boolean
    ): Result<Unit> {
        // All three flags are sent together under one nested "Settings" map, so callers must pass
        // the current value of every flag, not only the one that changed.
        val dataToUpdate = mapOf(
            "Settings" to mapOf(
                "ChatNotifi" to isMessagesNotificationEnabled,
                "MatchNotifi" to isMatchesNotificationEnabled,
                "LikeNotifi" to isLikesNotificationEnabled
            )
        )

        return dataProvider.sendUserData(getUser().id, dataToUpdate)
    }

    override suspend fun setUserAsViewed(otherUser: User): Result<Unit> {
        // Records the view first, then marks otherUser as picked
        val dataToUpdateViewed = mapOf(
            "Date" to DataField.ServerDate
        )

        val dataToUpdateNotPicked = mapOf(
            "isPicked" to true
        )

        // The top-pick flag is written only if the view record succeeds. If that second write
        // fails, the view record stays in place and the second call's result is returned.
        return when (val result =
            dataProvider.sendViewedUserData(getUser().id, otherUser.id, dataToUpdateViewed)) {
            is Result.Success -> dataProvider.sendTopPickData(getUser().id, otherUser.id, dataToUpdateNotPicked)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    override suspend fun setUserAsDisliked(otherUser: User): Result<Unit> {
        val dataToUpdate = mapOf(
            "isHidden" to true
        )

        // The ids go in the order other user first, then the current user, which is the reverse of
        // the other calls in this class.
        return when (val result = dataProvider.sendLikedUserData(otherUser.id, getUser().id, dataToUpdate)) {
            is Result.Success -> {
                // The result of this removal is not checked, so the method reports success once
                // the liked-user record is written, whatever this call returns.
                friendsProvider.removeLikedMeFriends(otherUser.id)
                Result.Success(Unit)
            }
            is Result.Failure.Unknown -> Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

}
