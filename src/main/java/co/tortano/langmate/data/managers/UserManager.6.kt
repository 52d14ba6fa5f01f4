package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import kotlinx.coroutines.CoroutineScope

class UserManager(
    val dataProvider: DataProviderInterface
) : UserManagerInterface, CoroutineScope {
    private var user: User? = null

    // Removes the chat and the chat and like data in both directions, then decrements the
    // counters of both users. Each step only runs if the previous one succeeded.
override suspend fun unfriendUser(otherUser: User, chat: Chat): Result<Unit> {
        // Holds the first failing step's result, so that failure is what the caller gets;
        // deletions made before it stay in place.
        var result: Result<Unit>

        result = dataProvider.deleteChatData(chat.id)
        if (result is Result.Success) {
            // Chat and like data are stored per ordered user pair, so each is deleted once from
            // each side.
            result = dataProvider.deleteUserChatData(getUser().id, otherUser.id)
            if (result is Result.Success) {
                result = dataProvider.deleteUserChatData(otherUser.id, getUser().id)
                if (result is Result.Success) {
                    result = dataProvider.deleteLikedUserData(getUser().id, otherUser.id)
                    if (result is Result.Success) {
                        result = dataProvider.deleteLikedUserData(otherUser.id, getUser().id)
                        if (result is Result.Success) {
                            // Each user's counter is decremented with the other user's nationality
                            // code, which is null when that user has no nationality.
                            result =
                                decrementUserAndNationalityCounters(getUser().id, otherUser.nationality?.code)
                            if (result is Result.Success) {
                                result =
                                    decrementUserAndNationalityCounters(otherUser.id, getUser().nationality?.code)
                            }
                        }
                    }
                }
            }
        }

        return result.success {
            // remove the locally stored messages of this chat
            StoredMessagesDatabase.create().storedMessageDao().delete(
                chat.id
            )
        }
    }

}
