/*
 * Manages one conversation between the signed-in user and another user, keeping a local message
 * store in step with a remote data provider. Messages are read in pages, going back in time:
 * fetchMessages pulls an older page from the provider, stores it locally, and then reads the page
 * back from the local store, moving oldestMessageDate further into the past. Outgoing content is
 * turned into a field map, sent, and then both users' chat summaries are updated. Observers added
 * with addObserver share one set of remote listeners. The listeners start when the first observer
 * is added and stop when the last one is removed. Listener callbacks run on a background scope,
 * and their results are written to the local store before observers are told.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.database.StoredNewChat
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.CachedFilesProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements ChatManagerInterface for a single chat. The user is always the local side, and
 * otherUser is the remote side used as the counterpart in every per-user chat write.
 */
class ChatManager(
    override val chat: Chat,
    override val user: User,
    override val otherUser: User,
    internal val dataProvider: DataProviderInterface,
    private val friendsProvider: FriendsProviderInterface,
    private val cachedFilesProvider: CachedFilesProviderInterface
) : ChatManagerInterface {

    companion object {
        /**
         * Maximum number of messages requested per page, both from the remote provider and from
         * the local store.
         */
        const val MESSAGES_PAGE_SIZE = 20
    }

    /**
     * Running count of messages for this chat, kept in step with the stored new-chat row by
     * fetchTotalMessages and updateTotalMessageCache.
     */
    override var numberOfMessages = 0
    /**
     * Stops the remote new-message listener; it is non-null only while at least one observer is
     * registered.
     */
    private var stopObserving: (() -> Unit)? = null
    private var chatStopObserving: (() -> Unit)? = null
    /**
     * IO context used by fetchMessages for remote calls and database writes.
     */
    private val coroutineContext = Dispatchers.IO + Job()
    /**
     * Default-dispatcher scope on which listener callbacks do their database work and notify
     * observers.
     */
    private val scope = CoroutineScope(Dispatchers.Default + Job())
    internal val storedMessagesDatabase = StoredMessagesDatabase.create()
    /**
     * Lower bound for paging: it starts at the moment of construction, so the first page holds the
     * newest messages, and each cached page moves it back to the oldest date loaded.
     */
    private var oldestMessageDate = Date()
    internal val observers = mutableListOf<ChatManagerObserverInterface>()
    /**
     * Maps message ids to the functions that stop their reaction listeners, so each message has at
     * most one listener and all of them can be stopped together.
     */
    private val reactionStopObservingMap = mutableMapOf<String, () -> Unit>()

    // Runs the block on success, otherwise carries the failure over to the new value type
    private inline fun <T, R> Result<T>.flatMapSuccess(block: (T) -> Result<R>): Result<R> = when (this) {
        is Result.Success -> block(valueData)
        is Result.Failure.Unknown -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    /**
     * Renders the date as seconds since the epoch with up to three decimals, matching how stored
     * message dates are compared. For example, 1700000000123 ms becomes "1700000000.123", and
     * 1700000000000 ms becomes "1700000000". Locale.US makes sure the decimal separator is a dot,
     * and the "#" pattern adds no grouping separators.
     */
    private fun dateString(date: Date): String {
        val timeStampInSeconds = date.time / 1000.0
        val symbols = DecimalFormatSymbols(Locale.US)
        val formatter = DecimalFormat("#", symbols).apply { maximumFractionDigits = 3 }
        return formatter.format(timeStampInSeconds)
    }

    private fun loadMessagesCache(): List<Message> {
        // Queries up to MESSAGES_PAGE_SIZE stored messages of this chat that are older than
        // oldestMessageDate.
        val storedMessages = storedMessagesDatabase
            .storedMessageDao()
            .messages(
                chatId = chat.id,
                olderDate = dateString(oldestMessageDate),
                limitCount = MESSAGES_PAGE_SIZE
            )
        return storedMessages.mapNotNull {
            // Any sender id other than the local user's id is given to otherUser.
            val thisUser = if (it.senderId == user.id) user else otherUser
            Message(it, thisUser, chat, cachedFilesProvider)
        }
    }

    /**
     * Builds the field map for sending one message. It returns a failure, and sends nothing, when
     * a media file has no remote URI.
     */
    private suspend fun messageData(messageContent: Message.Content): Result<Map<String, Any?>> {
        // The date is left for the server to fill in, so message order follows server time.
        val mData = mutableMapOf<String, Any?>(
            "date" to DataField.ServerDate,
            "senderId" to user.id
        )
        when (messageContent) {
            is Message.Content.Text -> {
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
            is Message.Content.ImageUri -> {
                // The image must resolve to a remote file URI first. Any non-success result is
                // converted to this function's result type and returned at once.
                val uriResult = messageContent.content.remoteFileUri()
                if (uriResult !is Result.Success) return uriResult.flatMapSuccess { Result.Success(mData) }
                uriResult.success {
                    mData["type"] = "photo"
                    mData["fileURL"] = it
                }
            }
            is Message.Content.VideoUri -> {
                val uriResult = messageContent.content.remoteFileUri()
                if (uriResult !is Result.Success) return uriResult.flatMapSuccess { Result.Success(mData) }
                uriResult.success {
                    mData["type"] = "video"
                    mData["fileURL"] = it
                }
            }
            is Message.Content.AudioUri -> {
                val uriResult = messageContent.content.remoteFileUri()
                if (uriResult !is Result.Success) return uriResult.flatMapSuccess { Result.Success(mData) }
                uriResult.success {
                    mData["type"] = "audio"
                    mData["fileURL"] = it
                }
            }
            is Message.Content.Location -> {
                // Coordinates are written only when they resolve successfully; otherwise the map
                // carries no type for this message.
                messageContent.content.coordinates().success {
                    mData["type"] = "location"
                    mData["latitude"] = it.first
                    mData["longitude"] = it.second
                }
            }
            is Message.Content.Notice -> {
                mData["type"] = "notice"
                mData["text"] = messageContent.content
            }
            is Message.Content.DrawingUri -> {
                // Drawings are sent with the same "photo" type and fileURL field as images.
                val uriResult = messageContent.content.remoteFileUri()
                if (uriResult !is Result.Success) return uriResult.flatMapSuccess { Result.Success(mData) }
                uriResult.success {
                    mData["type"] = "photo"
                    mData["fileURL"] = it
                }
            }
            is Message.Content.ReplyText -> {
                // Every reply and correction variant is sent as plain text. What separates them is
                // the nested "reply" or "correction" map added below.
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
            is Message.Content.ReplyVoice -> {
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
            is Message.Content.ReplyImage -> {
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
            is Message.Content.ReplyVideo -> {
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
            is Message.Content.ReplyLocation -> {
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
            is Message.Content.CorrectionText -> {
                mData["type"] = "text"
                mData["text"] = messageContent.content
            }
        }
        // Only the reply variants carry data about the quoted message; all other content yields
        // null here and gets no "reply" map.
        val replyData = when (messageContent) {
            is Message.Content.ReplyText -> messageContent.reply
            is Message.Content.ReplyVoice -> messageContent.reply
            is Message.Content.ReplyImage -> messageContent.reply
            is Message.Content.ReplyLocation -> messageContent.reply
            is Message.Content.ReplyVideo -> messageContent.reply
            else -> null
        }
        replyData?.let { replyDataNotNull ->
            val replyDataMap = mutableMapOf<String, Any?>(
                "msgId" to replyDataNotNull.messageId,
                "senderId" to replyDataNotNull.senderId,
                "type" to replyDataNotNull.type
            )
            when (replyDataNotNull.type) {
                "location" -> {
                    // The snippet is read as "latitude,longitude". For example, "40.5, -3.7" gives
                    // latitude 40.5 and longitude -3.7. A snippet that does not split into exactly
                    // two parts adds no coordinates, and a part that does not parse is left out on
                    // its own.
                    val coordinates = replyDataNotNull.snippet.split(",")
                    if (coordinates.count() == 2) {
                        coordinates[0].trim().toDoubleOrNull()?.let { replyDataMap["latitude"] = it }
                        coordinates[1].trim().toDoubleOrNull()?.let { replyDataMap["longitude"] = it }
                    }
                }
                "audio", "photo", "video", "drawing" -> {
                    // For quoted media, the file URL is added only if there is a cached file and
                    // its remote URI resolves.
                    replyDataNotNull.cachedFile?.let { cf ->
                        cf.remoteFileUri().success {
                            replyDataMap["fileURL"] = it.toString()
                        }
                    }
                }
                else -> {
                    replyDataMap["text"] = replyDataNotNull.snippet
                }
            }
            // If the quoted message had a correction, it is nested inside the reply map.
            replyDataNotNull.correction?.let { correctionNotNull ->
                replyDataMap["correction"] = mutableMapOf<String, Any?>(
                    "correctedText" to correctionNotNull.correctedText,
                    "originalText" to correctionNotNull.originalText
                )
            }
            mData["reply"] = replyDataMap
        }
        (messageContent as? Message.Content.CorrectionText)?.correction?.let { correctionNotNull ->
            mData["correction"] = mutableMapOf<String, Any?>(
                "correctedText" to correctionNotNull.correctedText,
                "originalText" to correctionNotNull.originalText
            )
        }
        return Result.Success(mData)
    }

    /**
     * Turns raw message maps into messages and saves them locally. It then deletes the other
     * user's copies from the remote store, marks the chat as read, and resets the local user's
     * unread counter to zero.
     */
    internal suspend fun updateMessages(messagesData: List<Map<String, Any?>>): List<Message> {
        // Entries that produce no message are dropped. The sender is the local user only when
        // senderId matches exactly.
        val newMessages = messagesData.mapNotNull {
            val senderId = it["senderId"] as? String
            val thisUser = if (senderId == user.id) user else otherUser
            Message(it, thisUser, chat, cachedFilesProvider)
        }
        val storedMessages = newMessages.mapNotNull {
            it.storedMessage(chat)
        }
        storedMessagesDatabase.storedMessageDao().insert(storedMessages)
        // Only messages sent by otherUser are removed remotely, and only those with a string
        // msgId.
        val otherMsgIds = messagesData.filter {
            it["senderId"] == otherUser.id
        }.mapNotNull {
            it["msgId"] as? String
        }
        dataProvider.removeRemoteMessagesData(chat.id, otherMsgIds)
        friendsProvider.markActiveChatAsRead(chat.id)
        val chatData = mapOf("unreadMsgCounter" to 0)
        dataProvider.sendUserChatData(user.id, otherUser.id, chatData)
        return newMessages
    }

    /**
     * Sends the content. Only if the send succeeds does it update the chat summary on both sides;
     * results of the summary writes are not checked.
     */
    override suspend fun sendMessageContent(messageContent: Message.Content): Result<Unit> {
        val mData = messageData(messageContent)
        return mData.flatMapSuccess {
            val result = dataProvider.sendMessageData(chat.id, it)
            result.successSuspend {
                // A chat counts as starting with this message when it has neither a first-message
                // date nor any last-message text. In that case both summaries get a server-side
                // firstMessageDate, and the local chat object is updated too.
                val firstMessageSent = (chat.firstMessageDate == null && chat.lastMessageText.isNullOrEmpty())
                // The sender's summary shows the text with a "You: " prefix, while the recipient's
                // summary gets the plain text and a server-side increment of its unread counter.
                val finalMessageText = "You: $messageContent"
                val userMessageData = mutableMapOf<String, Any>(
                    "lastUpdate" to DataField.ServerDate,
                    "isReplied" to true,
                    "lastMsgText" to finalMessageText
                )
                if (firstMessageSent) {
                    chat.firstMessageDate = Date()
                    chat.lastMessageText = finalMessageText
                    userMessageData["firstMessageDate"] = DataField.ServerDate
                }
                dataProvider.sendUserChatData(user.id, otherUser.id, userMessageData)
                val otherUserMessageData = mutableMapOf<String, Any>(
                    "lastUpdate" to DataField.ServerDate,
                    "isOppositeReplied" to true,
                    "lastMsgText" to messageContent.toString(),
                    "unreadMsgCounter" to DataField.Increment
                )
                if (firstMessageSent) {
                    otherUserMessageData["firstMessageDate"] = DataField.ServerDate
                }
                dataProvider.sendUserChatData(otherUser.id, user.id, otherUserMessageData)
                return@successSuspend
            }
        }
    }

    override suspend fun fetchMessages(): Result<List<Message>> {
        // The remote fetch and local write run on the IO context. Both steps are chained, so a
        // remote failure skips the cache read and is returned as is.
        return withContext(coroutineContext) {
            val messagesResult = dataProvider.messagesDataOlderThanDate(chat.id, oldestMessageDate, MESSAGES_PAGE_SIZE)
            messagesResult.flatMapSuccess {
                Result.Success(updateMessages(it))
            }.flatMapSuccess { fetchMessagesFromCache(true) }
        }
    }

    /**
     * Returns up to one page from the local store. With shouldUpdateOldestMessageDate true, it
     * moves oldestMessageDate to the earliest date in that page, so the next load continues
     * further back. An empty page leaves the bound unchanged.
     */
    override fun fetchMessagesFromCache(shouldUpdateOldestMessageDate: Boolean): Result<List<Message>> {
        val messages = loadMessagesCache()
        for (m in messages) {
            if (shouldUpdateOldestMessageDate) {
                if (m.date < oldestMessageDate) {
                    oldestMessageDate = m.date
                }
            }
        }
        return Result.Success(messages)
    }

    override fun fetchTotalMessages() {
        val newChat = storedMessagesDatabase.storedNewChatDao().getChatItem(user.id, chat.id)
        // With no stored row, the count falls back to 0.
        this.numberOfMessages = newChat?.totalOfMessages ?: 0
    }

    /**
     * Adds one to the message count. A count of 0 inserts a new row with total 1; otherwise the
     * stored total is incremented. For example, 0 becomes 1 by insertion, and then 1 becomes 2 by
     * increment. This relies on numberOfMessages matching the stored row, so fetchTotalMessages
     * needs to run first.
     */
    override fun updateTotalMessageCache() {
        val newChatDao = storedMessagesDatabase.storedNewChatDao()
        if (this.numberOfMessages == 0) {
            newChatDao.insert(
                StoredNewChat(
                    chatId = chat.id,
                    totalOfMessages = 1,
                    userId = user.id
                )
            )
        } else {
            newChatDao.increaseChatItem(user.id, chat.id)
        }
        this.numberOfMessages += 1
    }

    override suspend fun closeUserChat(): Result<Unit> {
        // Marks the chat as closed in the local user's own chat record.
        val chatData = mapOf("isClosed" to true)
        return dataProvider.sendUserChatData(user.id, otherUser.id, chatData)
    }

    override suspend fun closeOppositeUserChat(): Result<Unit> {
        val chatData = mapOf("isClosed" to true)
        // Marks the chat as closed in the other user's chat record.
        return dataProvider.sendUserChatData (otherUser.id, user.id, chatData)
    }

    override suspend fun startUserChat(): Result<Unit> {
        // The local flag is set before the remote write and stays set even if that write fails.
        chat.isStarted = true
        val chatData = mapOf("isStarted" to true)
        return dataProvider.sendUserChatData (user.id, otherUser.id, chatData)
    }

    override suspend fun sendReaction(messageId: String, icon: String): Result<Unit> {
        val result = dataProvider.sendReaction(chat.id, messageId, icon)
        // The local store gets the reaction only after the provider accepts it.
        return result.success {
            storedMessagesDatabase.storedMessageDao().updateReaction(messageId, icon)
        }
    }

    override fun observeMessageReaction(messageId: String) {
        // Repeated calls for the same message are ignored, so there is only one listener per
        // message. These listeners are stopped in removeObserver, once no observers are left.
        if (!reactionStopObservingMap.containsKey(messageId)) {
            reactionStopObservingMap[messageId] = dataProvider.observeMessageReaction(chat.id, messageId) { reaction ->
                scope.launch {
                    // Each remote reaction change is saved locally before observers hear about it,
                    // so a later cache read matches what they were shown.
                    storedMessagesDatabase.storedMessageDao().updateReaction(messageId, reaction)
                    for (observer in observers) {
                        observer.receiveReactionUpdated(messageId, reaction)
                    }
                }
            }
        }
    }

    /**
     * Returns true when the chat was already marked as interacted. Otherwise it sends the flag and
     * returns false; the result of that write is ignored and the local chat object is not changed.
     */
    override suspend fun markChatAsInteracted(): Result<Boolean> {
        if (chat.isInteracted) {
            return Result.Success(true)
        } else {
            val chatData = mapOf("isInteracted" to true)
            dataProvider.sendUserChatData(user.id, otherUser.id, chatData)
            return Result.Success(false)
        }
    }

    override fun addObserver(observer: ChatManagerObserverInterface) {
        // A duplicate observer is not added twice, so it gets each callback only once.
        if (!observers.contains(observer))
            observers.add(observer)
        if (observers.isNotEmpty() && stopObserving == null) {
            // The message listener only covers messages newer than the moment it starts. Older
            // ones come through fetchMessages. Incoming batches are stored and marked read by
            // updateMessages before every observer gets the same list; failed results are dropped.
            stopObserving = dataProvider.observeMessagesNewerThanDate(chat.id, Date()) { messagesResult ->
                scope.launch {
                    if (messagesResult is Result.Success) {
                        val newMessages = updateMessages(messagesResult.valueData)
                        for (cmoi in observers) {
                            cmoi.receivedMessages(Result.Success(newMessages))
                        }
                    }
                }
            }
            // This second listener watches the other user's record of this chat. Each update is
            // turned into a Chat and passed to every observer.
            chatStopObserving = dataProvider.observeBlocked(otherUser.id, user.id){
                (Chat(DataProvider.convertToNormalData(it)))?.let { chat ->
                    for (cmoi in observers) {
                        cmoi.receiveChatUpdated(chat)
                    }
                }
            }
        }
    }

    override fun removeObserver(observer: ChatManagerObserverInterface) {
        observers.remove(observer)
        // Removing the last observer stops the message, chat and reaction listeners. The handles
        // are cleared so a later addObserver starts fresh ones.
        if (observers.isEmpty()) {
            stopObserving?.invoke()
            chatStopObserving?.invoke()
            stopObserving = null
            chatStopObserving = null
            for (entry in reactionStopObservingMap) {
                entry.value.invoke()
            }
            reactionStopObservingMap.clear()
        }
    }
}
