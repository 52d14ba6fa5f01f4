package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class UserManager(
    internal val dataProvider: DataProviderInterface,
    private val friendsProvider: FriendsProviderInterface
) :
    UserManagerInterface, CoroutineScope by CoroutineScope(Dispatchers.IO) {

    override suspend fun setUserAsLiked(otherUser: User): Result<Unit> {
        //first step: check status update
        dataProvider.likedUserData(getUser().id, otherUser.id).let {
            // A failed likedUserData call is treated as "no match": only the view and a visible
            // like ("isHidden" false) are recorded, and the method returns without creating a
            // chat.
            if (!it.isSuccess) return otherUser.run {
                dataProvider.sendViewedUserData(
                    getUser().id,
                    id,
                    mapOf("Date" to DataField.ServerDate)
                ).let { viewedResult ->
                    if (viewedResult !is Result.Success) return viewedResult
                }
                dataProvider.sendLikedUserData(
                    getUser().id,
                    id,
                    mapOf("Date" to DataField.ServerDate, "isHidden" to false)
                )
            }
        }
        //if reach here, it means we have a match
        EventsManager.getInstance().matchAll()
        //step 2: create chat
        val chatId = UUID.randomUUID().toString()
        // From here every write stops at the first failure and returns it; earlier writes are not
        // rolled back, so a failure can leave a match half recorded.
        var currentResult: Result<Unit> = dataProvider.sendViewedUserData(
            getUser().id,
            otherUser.id,
            mapOf("Date" to DataField.ServerDate)
        )
        if (currentResult !is Result.Success) return currentResult
        // Once matched, both like records are rewritten with "isHidden" true, one for each
        // direction.
        currentResult = dataProvider.sendLikedUserData(
            otherUser.id, getUser().id,
            mapOf("Date" to DataField.ServerDate, "isHidden" to true)
        )
        if (currentResult !is Result.Success) return currentResult
        currentResult = dataProvider.sendLikedUserData(
            getUser().id, otherUser.id,
            mapOf("Date" to DataField.ServerDate, "isHidden" to true)
        )
        if (currentResult !is Result.Success) return currentResult
        // The result of this call is not checked; a failure here does not stop the chat from being
        // created.
        friendsProvider.removeLikedMeFriends(otherUser.id)
        //1st user matches:
        currentResult = dataProvider.sendUserData(getUser().id, mapOf("MatchesNum" to DataField.Increment))
        if (currentResult !is Result.Success) return currentResult
        //2nd user matches:
        currentResult = dataProvider.sendUserData(otherUser.id, mapOf("MatchesNum" to DataField.Increment))
        if (currentResult !is Result.Success) return currentResult
        //Common:
        currentResult = dataProvider.sendChatData(
            chatId,
            mapOf(
                "Date" to DataField.ServerDate,
                "user1" to getUser().id,
                "user2" to otherUser.id,
                "isBlocked" to false
            )
        )
        // The same chatId links the chat node and both users' chat entries, so it is generated
        // once and reused.
        if (currentResult !is Result.Success) return currentResult
        //sending otherUser data to current user node
        currentResult = dataProvider.sendUserChatData(
            getUser().id,
            otherUser.id,
            mapOf(
                "ChatId" to chatId,
                "Date" to DataField.ServerDate,
                "lastMsgText" to "",
                "oppositeId" to otherUser.id,
                "unreadMsgCounter" to -1,
                "isBlocked" to false,
                "Name" to otherUser.name,
                "PhotoURL" to otherUser.photos.firstOrNull()?.uri.toString(),
                "Gender" to if (otherUser.gender == Gender.Female) "female" else "male",
                "Hometown" to otherUser.nationality.toString(),
                "isInteracted" to false
            )
        )
        if (currentResult !is Result.Success) return currentResult
        //sending current user data to otherUser node
        currentResult = dataProvider.sendUserChatData(
            otherUser.id,
            getUser().id,
            mapOf(
                "ChatId" to chatId,
                "Date" to DataField.ServerDate,
                "lastMsgText" to "",
                "oppositeId" to getUser().id,
                "unreadMsgCounter" to -1,
                "isBlocked" to false,
                "Name" to getUser().name,
                "PhotoURL" to getUser().photos.firstOrNull()?.uri.toString(),
                "Gender" to if (getUser().gender == Gender.Female) "female" else "male",
                "Hometown" to getUser().nationality.toString(),
                "isInteracted" to false
            )
        )
        // The result of the last write is the method's result.
        return currentResult
    }

    /**
     * Only the current user's entry for the other user is changed; the other user's entry keeps
     * its own "isBlocked" value.
     */
    override suspend fun blockUser(otherUserId: String): Result<Unit> =
        dataProvider.sendUserChatData(
            getUser().id,
            otherUserId,
            mapOf("isBlocked" to true)
        )

    override suspend fun blockUserAndRestoreChat(otherUserId: String): Result<Unit> =
        dataProvider.sendUserChatData(
            getUser().id, otherUserId,
            mapOf("isBlocked" to true, "isCreditRestore" to true)
        )

    override suspend fun setBestFriend(otherUserId: String, isBestFriend: Boolean): Result<Unit> =
        dataProvider.sendUserChatData(
            getUser().id, otherUserId, mapOf("isBestFriend" to isBestFriend)
        )
}
