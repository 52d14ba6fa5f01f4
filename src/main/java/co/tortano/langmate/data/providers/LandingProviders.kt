/*
 * Counts the chats the current user has started and writes the results back through the data
 * provider. retrieveAndCountUserStartedChats loads the wallet, then the user. It stops early for
 * wallets that can use VIP, or when the user's freeChat says no count update is due. Otherwise it
 * passes the started-chat maps to processUserStartedChats and stores the restore list and the
 * count that come back.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

class LandingProviders(
    private val loginManager: LoginManagerInterface,
    val dataProvider: DataProviderInterface
) : LandingProvidersInterface {
    override suspend fun retrieveAndCountUserStartedChats() {
        loginManager.getCurrentWallet().successSuspend { wallet ->
            loginManager.getCurrentUser().successSuspend { user ->
                if (wallet.canUseVip || !user.freeChat.shouldUpdateChatCount) return@successSuspend

                dataProvider.getStartedChats(user.id).successSuspend {
                    val (chatsToUpdate, freeChats) = processUserStartedChats(it)
                    dataProvider.updateRestore(user.id, chatsToUpdate)
                    // numberOfStartedChats always receives freeChats, but numberOfFreeChats
                    // receives it only when shouldUpdateFreeChat is set and gets null otherwise.
                    dataProvider.updateChatNumber(
                        user.id,
                        numberOfFreeChats = if (user.freeChat.shouldUpdateFreeChat) freeChats else null,
                        numberOfStartedChats = freeChats
                    )
                }
            }
        }
    }

    // Returns the other user ids of chats to restore and the number of chats that still count
    suspend fun processUserStartedChats(allChatItems: List<Map<String, Any>>): Pair<List<String>, Int>  {
        val chatsToUpdate = mutableListOf<String>()
        var freeChats = 0

        allChatItems.forEach { chatData ->
            val chat = Chat(chatData) ?: return@forEach
            // Entries that fail to parse as a Chat, or are already credit-reset, count toward
            // neither result.
            if (chat.isCreditReset) return@forEach
            // If this lookup is not a success, the chat is left out of both the restore list and
            // the count.
            dataProvider.userData(chat.otherUserId).success {
                val hasUser = User(it) != null
                // A chat is restored only when its other user's data does not parse as a User and
                // the chat is blocked or has no last message text. For example, a blocked chat
                // whose partner fails to parse is restored, while the same chat with a parsable
                // partner adds one to freeChats.
                if ((chat.isBlocked || chat.lastMessageText.isNullOrEmpty()) && !hasUser) {
                    chatsToUpdate += chat.otherUserId
                } else freeChats += 1
            }
        }

        return chatsToUpdate to freeChats
    }
}
