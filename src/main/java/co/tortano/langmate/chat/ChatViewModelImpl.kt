/*
 * Drives the chat screen with one other user: it turns results from the chat manager into a list
 * of message wrappers posted as MessageList, and turns user actions into one-shot LiveDataEvent
 * signals for the screen. Fetched pages of older history are appended to the end of
 * messageViewModels, messages pushed through receivedMessages are inserted at the front, and
 * positions sent to the view are mirrored as size - 1 - index. Suspending work runs in
 * viewModelScope, and failures go through handleError, which hides the progress popup and picks a
 * popup by failure type. Init registers forever-observers that deinit must remove. Several
 * overrides call same-named top-level functions through import aliases, so the call does not
 * resolve back to the member itself.
 */
package co.tortano.langmate.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserFreeChat
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.managers.CensorManagerInterface
import co.tortano.langmate.data.managers.ChatManagerInterface
import co.tortano.langmate.data.managers.ChatManagerObserverInterface
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.providers.CachedFileType
import co.tortano.langmate.data.providers.CachedFilesProviderInterface
import co.tortano.langmate.data.providers.ChatsProviderInterface
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.LocationProviderInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.UsersProviderInterface
import co.tortano.langmate.utils.extensions.compressImage
import co.tortano.langmate.utils.extensions.isSameDayAs
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import java.net.URI
import java.util.Date
import java.util.Locale
import co.tortano.langmate.chat.messageSelected as messageSelectedTask
import co.tortano.langmate.chat.sendAlbumVideoUri as sendAlbumVideoTask
import co.tortano.langmate.chat.sendCameraVideoUri as sendCameraVideoTask
import co.tortano.langmate.chat.sendDrawImageUri as sendDrawImageTask
import co.tortano.langmate.chat.sendAudioUriResult as sendAudioUriTask

/**
 * Dependencies marked internal rather than private can be reached by other code in the same
 * module.
 */
class ChatViewModelImpl(
        internal val userSupervisor: CurrentUserSupervisorInterface,
        internal val chatManager: ChatManagerInterface,
        internal val cachedFilesProvider: CachedFilesProviderInterface,
        private val locationProvider: LocationProviderInterface,
        internal val notificationsProvider: NotificationsProviderInterface,
        internal val censorManager: CensorManagerInterface,
        internal val chatProvider: ChatsProviderInterface,
        internal val userProvider: UsersProviderInterface,
        private val friendsProvider: FriendsProviderInterface
)
: ChatViewModel(),
        ChatManagerObserverInterface,
        KoinComponent {

    companion object {
        /**
         * Size of one fetched page; a fetch returning fewer messages is taken as having reached
         * the oldest message, which triggers the notice entry.
         */
        private const val MESSAGES_PAGE_SIZE = 20
        /**
         * Bounds passed to compressImage for album and camera photos.
         */
        private const val MAX_IMAGE_WIDTH = 1500
        private const val MAX_IMAGE_HEIGHT = 1000
        private const val VIDEO_MAX_LENGTH_SEC = 30
        private const val RATING_DISPLAY_MESSAGES_COUNT = 20
        private const val RATING_MESSAGES_COUNT = 30
    }

    /**
     * True once the notice entry sits at the end of messageViewModels; it blocks a second notice
     * and lets handleMessageResult leave the notice out when comparing counts.
     */
    private var isNoticeAdded = false
    /**
     * Set when a page is appended to a non-empty list or when the replied-message search adds
     * entries; cleared when messages arrive at the front or when the list is rebuilt.
     */
    override var isUpdating = false
    /**
     * Holds the wall-clock milliseconds stamped by newTimeStartRequestPermission; 0 until that is
     * called.
     */
    override var timeStartRequestPermission = 0L

    override val messagesListData = MutableLiveData<MessageList>()
    override val otherUser = MutableLiveData<User>()
    override val otherUserName = MutableLiveData<String>()
    override val otherUserTeachingLanguages = MutableLiveData<String>()
    override val otherUserLearningLanguages = MutableLiveData<String>()
    override val requestLocationPermissionEvent = LiveDataEvent<Unit>()
    override val drawEvent = LiveDataEvent<Unit>()
    override val checkLayoutEvent = LiveDataEvent<Unit>()
    override val unlockChatEvent = LiveDataEvent<Unit>()
    override val resetEvent = LiveDataEvent<Unit>()
    override val showPromotionEvent = LiveDataEvent<Unit>()
    override val updateFriendListEvent = LiveDataEvent<Unit>()
    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val showErrorPopupEvent = LiveDataEvent<String>()
    override val showProfilePopupEvent = LiveDataEvent<User>()
    override val showCannotRateYetPopupEvent = LiveDataEvent<Unit>()
    override val showAlreadyRatedPopupEvent = LiveDataEvent<Unit>()
    override val showRateUserPopupEvent = LiveDataEvent<User>()
    override val showReportUserPopupEvent = LiveDataEvent<User>()
    override val showReportSuccessfulPopupEvent = LiveDataEvent<User>()
    override val showBlockUserPopupEvent = LiveDataEvent<User>()
    override val showUnfriendPopupEvent = LiveDataEvent<User>()
    override val showAudioRecorderPopupEvent = LiveDataEvent<Unit>()
    override val showImagePopupEvent = LiveDataEvent<URI>()
    override val showVideoPopupEvent = LiveDataEvent<URI>()
    override val pickFromAlbumPopupEvent = LiveDataEvent<Unit>()
    override val pickFromCameraPopupEvent = LiveDataEvent<Unit>()
    override val showShareLocationPopupEvent = LiveDataEvent<Unit>()
    override val showVideoTooLongPopupEvent = LiveDataEvent<Unit>()
    override val showBuyVipPopupEvent = LiveDataEvent<Unit>()
    override val showTextCensoredPopupEvent = LiveDataEvent<Unit>()
    override val showAccountBannedPopupEvent = LiveDataEvent<Pair<User, String>>()
    override val showImageBlockedPopupEvent = LiveDataEvent<Unit>()
    override val showImagePreviewPopupEvent = LiveDataEvent<URI>()
    override val showOutOfCoinPopupEvent = LiveDataEvent<Unit>()
    override val showDiscussionClosedPopupEvent = LiveDataEvent<Boolean>()
    override val popBackEvent = LiveDataEvent<Unit>()
    override val scrollToMessageEvent = LiveDataEvent<Int>()
    /**
     * Removal callbacks for the observeForever registrations made in init; deinit runs them and
     * empties the list.
     */
    private val observerRemovals = mutableListOf<() -> Unit>()

    /**
     * Shared, mutable list behind every MessageList post; the front holds messages pushed by
     * receivedMessages, the end holds older fetched pages and the optional notice.
     */
    internal val messageViewModels = mutableListOf<MessageViewModel>()
    /**
     * Starts true and is not changed in this class.
     */
    override val isVipToolButtonsVisible: LiveData<Boolean> = MutableLiveData(true)

    override val isStarted: Result<Boolean>
        get() = chatManager.chat.isChatStarted(userSupervisor).map {
            it || messagesListData.value?.isBothChatted == true
        }

    override val freeChat: Result<UserFreeChat>
        get() = userSupervisor.userResult.flatMap { user ->
            userSupervisor.walletManager.flatMap { wm ->
                if (wm.wallet.canUseVip) {
                    Result.Failure.Unknown<UserFreeChat>()
                } else {
                    Result.Success(user.freeChat)
                }
            }
        }

    init {
        // Posts the other user's details once at start; languages become upper-case codes joined
        // by ", ", so codes en and fr give "EN, FR".
        otherUser.postValue(chatManager.otherUser)
        otherUserName.postValue(chatManager.otherUser.name)
        otherUserTeachingLanguages.postValue(chatManager.otherUser.teachingLanguages.joinToString() { it.code.toUpperCase(Locale.ROOT) })
        otherUserLearningLanguages.postValue(chatManager.otherUser.learningLanguages.joinToString() { it.code.toUpperCase(Locale.ROOT) })
        // The cache load runs now and, on success, launches the server fetch; registering as
        // observer lets the manager call receivedMessages, receiveChatUpdated and
        // receiveReactionUpdated on this instance.
        fetchMessagesFromCacheThenServer()
        chatManager.fetchTotalMessages()
        chatManager.addObserver(this)

        // Each wallet update that allows VIP posts unlockChatEvent; the registration is queued for
        // removal in deinit.
        userSupervisor.wallet.observeForeverUntilDeinit(Observer {
            if (it.canUseVip) {
                unlockChatEvent.postEvent(Unit)
            }
        })

        // An anonymous object is used so the observer can remove itself with this the first time
        // the other user's id appears, so the closed popup is posted once; the removal queued for
        // deinit then finds nothing left to remove.
        userSupervisor.bannedDeletionData.observeForeverUntilDeinit(object : Observer<Set<String>> {
            override fun onChanged(data: Set<String>) {
                if (data.contains(chatManager.otherUser.id)){
                    userSupervisor.bannedDeletionData.removeObserver(this)
                    showDiscussionClosedPopupEvent.postEvent(true)
                }
            }
        })
    }
    /**
     * Unregisters from the chat manager and the supervisor data, paired with the observers added in
     * init.
     */
    override fun deinit() {
        // Must be called when the screen is done, because LiveData holds observeForever observers
        // until they are removed, keeping this instance reachable.
        chatManager.removeObserver(this)
        observerRemovals.forEach { it() }
        // Cleared so a second deinit does not run the same removals again.
        observerRemovals.clear()
    }

    /**
     * Pairs each observeForever with a queued removeObserver for the same observer, which is what
     * lets deinit undo the registrations made in init.
     */
    private fun <T> LiveData<T>.observeForeverUntilDeinit(observer: Observer<in T>) {
        observeForever(observer)
        observerRemovals.add { removeObserver(observer) }
    }

    internal fun handleError(error: Result.Failure<*>) {
        // Hidden first for every failure type, so callers that showed the progress popup need no
        // cleanup of their own.
        hideProgressPopupEvent.postEvent(Unit)
        when (error) {
            is Result.Failure.PremiumRequired -> {
                showBuyVipPopupEvent.postEvent(Unit)
            }
            is Result.Failure.InsufficientCoins -> {
                showOutOfCoinPopupEvent.postEvent(Unit)
            }
            is Result.Failure.BadWord -> {
                showTextCensoredPopupEvent.postEvent(Unit)
            }
            is Result.Failure.SpamWord -> {
                // The ban is recorded in a background coroutine while the popup, carrying the
                // current user and the matched word, is posted at once without waiting for it.
                viewModelScope.launch {
                    userSupervisor.userManager.flatMap { it.setBanned() }
                }
                showAccountBannedPopupEvent.postEvent(Pair(chatManager.user, error.word))
            }
            is Result.Failure.BadImage -> {
                // The upload is reported in the background; the blocked-image popup does not wait
                // for the report.
                viewModelScope.launch {
                    userSupervisor.userManager.flatMap { it.reportUploadingNudePhoto() }
                }
                showImageBlockedPopupEvent.postEvent(Unit)
            }
            else -> {
                // Falls back to a fixed English message when the failure carries no reason.
                showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
            }
        }
    }

    /**
     * Fire-and-forget entry for sending; shouldShowProgress lets location sends skip the progress
     * popup while image sends show it.
     */
    fun sendContent(content: Message.Content, shouldShowProgress: Boolean) {
        viewModelScope.launch {
            sendContentWithProgress(shouldShowProgress, content)
        }
    }

    /**
     * True when every message's id is already in messageViewModels; an empty list also gives true.
     */
    private fun isSameMessageList(appendingMessage: List<Message>) = appendingMessage.all { message -> messageViewModels.any { it.message.id == message.id } }

    /**
     * Applies a fetched page inside the success branch and returns the result for chaining. With
     * shouldCompareWithOld, a page matching the current list (same count without the notice, all
     * ids present) leaves everything untouched, while any mismatch clears the list and both flags
     * so the page rebuilds it. Without the comparison the page is always appended after existing
     * entries.
     */
    internal fun Result<List<Message>>.handleMessageResult(shouldCompareWithOld: Boolean): Result<List<Message>> {
        return success { appendingMessage ->
            val oldSize = messageViewModels.size
            if (shouldCompareWithOld) {
                // The notice entry is not part of the fetched messages
                val properlyCounted = if (isNoticeAdded) oldSize - 1 else oldSize
                if (appendingMessage.size != properlyCounted || !isSameMessageList(appendingMessage)){
                    messageViewModels.clear()
                    isUpdating = false
                    isNoticeAdded = false
                }else{
                    return@success Unit
                }
            }
            // Every wrapper starts with date and avatar shown; updateMessagesListData then
            // corrects these flags against the neighbouring entry.
            val newMessages = appendingMessage.map { message ->
                MessageViewModelImpl(
                        mess = message,
                        showUserImage = true,
                        showDate = true
                )
            }
            val newSize = newMessages.size

            // A non-empty list means this page is older history rather than the first load.
            if (messageViewModels.isNotEmpty()) {
                isUpdating = true
            }
            messageViewModels.addAll(newMessages)
            // A short page marks the oldest end, so the notice goes after it once; a first load of
            // 5 messages yields 6 entries.
            if (newSize < MESSAGES_PAGE_SIZE && !isNoticeAdded) {
                isNoticeAdded = true
                val string = MainApplication.context.getString(R.string.chat_notice_message)
                // The empty id keeps the notice out of reaction observation in
                // updateMessagesListData.
                val message = Message(
                        id = "",
                        date = Date(),
                        content = Message.Content.Notice(string),
                        user = chatManager.user
                )
                val noticeViewModel = MessageViewModelImpl(
                        mess = message,
                        showUserImage = false,
                        showDate = false
                )
                messageViewModels.add(noticeViewModel)
            }

            updateMessagesListData()

            // numOfNewMessages is the size change: 20 entries plus a 20-message page gives 20, and
            // an empty list plus a 5-message page gives 6 with the notice. After a rebuild the
            // list can shrink, and abs keeps the count non-negative, so 26 entries rebuilt from a
            // 20-message page give 6.
            messagesListData.postValue(MessageList(
                    message = messageViewModels,
                    user = chatManager.user,
                    numOfNewMessages = kotlin.math.abs(messageViewModels.size - oldSize)
            ))
        }
    }

    override fun backPressed() {
        popBackEvent.postEvent(Unit)
    }

    override fun viewProfileSelected() {
        EventsManager.getInstance().chatShowProfileTap()
        showProfilePopupEvent.postEvent(chatManager.otherUser)
    }

    override fun rateMenuPressed() {
        EventsManager.getInstance().chatRateTap()
        showProgressPopupEvent.postEvent(Unit)

        // A UserManager for the other user is resolved from Koin with that user as parameter, then
        // handed to the suspend overload of the same name.
        val userManager = get<UserManagerInterface> { parametersOf(chatManager.otherUser) }
        viewModelScope.launch {
            rateMenuPressed(userManager)
        }
    }

    override fun reportMenuPressed() {
        EventsManager.getInstance().chatReportUserTap()
        showReportUserPopupEvent.postEvent(chatManager.otherUser)
    }

    override fun blockUserMenuPressed() {
        EventsManager.getInstance().chatUnfriendTap()
        showBlockUserPopupEvent.postEvent(chatManager.otherUser)
    }

    override fun unfriendMenuPressed() {
        EventsManager.getInstance().chatUnfriendTap()
        showUnfriendPopupEvent.postEvent(chatManager.otherUser)
    }

    override fun sendUserReport(userReport: UserReport, user: User) {
        showProgressPopupEvent.postEvent(Unit)
        // The manager is built for the user passed in, which need not be the chat partner.
        val userManager = get<UserManagerInterface> { parametersOf(user) }
        viewModelScope.launch {
            sendUserReport(userManager, userReport, user)
        }
    }

    override fun blockUser(user: User) {
        viewModelScope.launch {
            showProgressPopupEvent.postEvent(Unit)
            // The chain fails if blocking fails; otherwise its outcome is the result of
            // closeOppositeUserChat.
            userSupervisor.userManager.flatMap { userManager ->
                userManager.blockUser(chatManager.otherUser.id).flatMap {
                    chatManager.closeOppositeUserChat()
                }
            }.success {
                hideProgressPopupEvent.postEvent(Unit)
                popBackEvent.postEvent(Unit)
            }.failure {
                handleError(it)
            }
        }
    }

    override fun unfriend() {
        viewModelScope.launch {
            showProgressPopupEvent.postEvent(Unit)
            userSupervisor.userManager.flatMap { userManager ->
                userManager.unfriendUser(chatManager.otherUser, chatManager.chat)
            }.success {
                hideProgressPopupEvent.postEvent(Unit)
                popBackEvent.postEvent(Unit)
            }.failure {
                handleError(it)
            }
        }
    }

    override fun rateOtherUser(rating: Int) {
        viewModelScope.launch {
            // A rating counts as first when the other user's rating has no new-star update yet;
            // the inverse is passed to rate, and recheckRating runs only after rate succeeds.
            val isFirstRating = !chatManager.otherUser.rating.isNewStarUpdated

            val userManager = get<UserManagerInterface> { parametersOf(chatManager.otherUser) }
            userManager.rate(chatManager.user, rating, !isFirstRating).failure {
                handleError(it)
            }.successSuspend {
                recheckRating(isFirstRating, userManager)
            }
        }
    }

    override fun showPreviewImage(uri: URI) {
        showImagePreviewPopupEvent.postEvent(uri)
    }

    override fun newTimeStartRequestPermission() {
        timeStartRequestPermission = System.currentTimeMillis()
    }

    override fun checkBadUser() {
        // Read once before launching, so both concurrent lookups use the same user object.
        val otherUser = chatManager.otherUser
        viewModelScope.launch {
            // Both lookups run concurrently, and awaitAll returns their results in argument order,
            // which the first and last casts below rely on.
            val userDeferred = async { fetchOtherUser(otherUser) }
            val chatDeferred = async { fetchOtherUserChat(otherUser) }
            val results = awaitAll(userDeferred, chatDeferred)
            val userResult = results.first() as Result<User>
            val chatResult = results.last() as Result<Chat>
            // A failed user lookup shows the closed popup with true; a found user with a blocked
            // chat shows it with false; otherwise the layout is rechecked. If only the chat lookup
            // fails, no event is posted.
            userResult.success {
                chatResult.success { chat ->
                    if (chat.isBlocked) {
                        showDiscussionClosedPopupEvent.postEvent(false)
                    } else {
                        checkLayoutEvent.postEvent(Unit)
                    }
                }
            }.failure {
                showDiscussionClosedPopupEvent.postEvent(true)
            }
        }
    }

    override fun onDiscussionPopupClose() {
        viewModelScope.launch {
            // The chat is closed before leaving, so popBackEvent follows the close call.
            chatManager.closeUserChat()
            backPressed()
        }
    }

    override fun startChat() {
        // The chat counter is updated with a null argument before the chat is started in the
        // background.
        userSupervisor.userManager.success {
            it.updateChatNumber(null)
        }
        viewModelScope.launch {
            chatManager.startUserChat()
        }
    }

    override fun usingSmile() {
        userSupervisor.userManager.success {
            // When the current count equals the last entry of initNumberFreeChatList it is raised
            // by one explicitly; any other count takes the default update.
            if (it.user.freeChat.numberOfFreeChats == UserFreeChat.initNumberFreeChatList.last()){
                it.updateChatNumber(it.user.freeChat.numberOfFreeChats + 1, null)
            } else {
                it.updateChatNumber()
            }
        }
        viewModelScope.launch {
            // The smile is charged only if the wallet manager lookup succeeds.
            userSupervisor.walletManager.successSuspend {
                chargeSmile(it)
            }
        }
    }

    override fun checkPromotion() {
        userSupervisor.userResult.success { user ->
            if (user.freeChat.remaining == 1 && user.promotion.isWithin48Hours) {
                showPromotionEvent.postEvent(Unit)
            }
        }
    }

    override fun albumPressed() {
        pickFromAlbumPopupEvent.postEvent(Unit)
    }

    override fun cameraPressed() {
        pickFromCameraPopupEvent.postEvent(Unit)
    }

    override fun audioPressed() {
        showAudioRecorderPopupEvent.postEvent(Unit)
    }

    override fun drawPressed() {
        drawEvent.postEvent(Unit)
    }

    override fun shareLocationPressed() {
        showShareLocationPopupEvent.postEvent(Unit)
    }

    /**
     * messageSelectedTask is the aliased top-level function; calling messageSelected here would
     * recurse into this override.
     */
    override fun messageSelected(message: Message) {
        viewModelScope.launch {
            messageSelectedTask(message)
        }
    }

    override fun locationPermissionUpdated() {
        viewModelScope.launch {
            // A found location is sent without the progress popup; a failed lookup goes to
            // handleError.
            locationProvider.currentLocation().success {
                EventsManager.getInstance().chatSendPosition()
                sendContent(Message.Content.Location(it), false)
            }.failure {
                handleError(it)
            }
        }
    }

    override fun sendText(text: String, replyTo: Message?, correction: Pair<String, String>?) {
        EventsManager.getInstance().chatSendText()
        viewModelScope.launch {
            sendText(correction, text, replyTo)
        }
    }

    /**
     * Maps the replied-to message to a ReplyInfo by content type: text-like contents keep their
     * text under "text", media contents pass an empty text and their URI as fifth argument under
     * "photo", "audio" or "video", and a correction adds its correction as sixth argument. The
     * when is an expression without else, so a new Message.Content subtype fails to compile until
     * handled here.
     */
    suspend fun buildSendReplyInfo(replyTo: Message): Message.ReplyInfo {
        return when (val content = replyTo.content) {
            is Message.Content.Text -> {
                Message.ReplyInfo(replyTo.id, "text", content.content, replyTo.user.id)
            }
            is Message.Content.ReplyText -> {
                Message.ReplyInfo(replyTo.id, "text", content.content, replyTo.user.id)
            }
            is Message.Content.ReplyVoice -> {
                Message.ReplyInfo(replyTo.id, "text", (content.content), replyTo.user.id)
            }
            is Message.Content.ReplyImage -> {
                Message.ReplyInfo(replyTo.id, "text", (content.content), replyTo.user.id)
            }
            is Message.Content.ReplyVideo -> {
                Message.ReplyInfo(replyTo.id, "text", (content.content), replyTo.user.id)
            }
            is Message.Content.ReplyLocation -> {
                Message.ReplyInfo(replyTo.id, "text", (content.content), replyTo.user.id)
            }
            is Message.Content.ImageUri -> {
                Message.ReplyInfo(replyTo.id, "photo", "", replyTo.user.id, content.content)
            }
            is Message.Content.DrawingUri -> {
                Message.ReplyInfo(replyTo.id, "photo", "", replyTo.user.id, content.content)
            }
            is Message.Content.AudioUri -> {
                Message.ReplyInfo(replyTo.id, "audio", "", replyTo.user.id, content.content)
            }
            is Message.Content.VideoUri -> {
                Message.ReplyInfo(replyTo.id, "video", "", replyTo.user.id, content.content)
            }
            is Message.Content.Notice -> {
                Message.ReplyInfo(replyTo.id, "notice", (content.content), replyTo.user.id)
            }
            is Message.Content.CorrectionText -> {
                Message.ReplyInfo(replyTo.id, "text", (content.content), replyTo.user.id, null, content.correction)
            }
            is Message.Content.Location -> {
                // A missing coordinate pair becomes an empty string; otherwise first and second
                // are joined by a comma, so (48.1, 11.5) gives "48.1,11.5".
                val coordinates = content.content.coordinates().value
                val coordinatesString = if (coordinates != null) {
                    "${coordinates.first},${coordinates.second}"
                } else {
                    ""
                }
                Message.ReplyInfo(replyTo.id, "location", (coordinatesString), replyTo.user.id)
            }
        }
    }

    override fun sendAlbumImageUri(uri: URI) {
        viewModelScope.launch {
            // Starting from Success(Unit) lets each step chain through flatMap: a censor failure
            // skips compression and sending, and any failure lands in handleError, where BadImage
            // also reports the upload.
            Result.Success(Unit).flatMap {
                censorManager.checkBadImage(uri)
            }.flatMap {
                uri.compressImage(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
            }.success {
                EventsManager.getInstance().chatSendAlbum()
                // The compressed file is cached under the sender and chat ids, then sent with the
                // progress popup.
                val cachedFile = cachedFilesProvider.cachedFile(it, chatManager.user.id, CachedFileType.Image, chatManager.chat.id, false)
                sendContent(Message.Content.ImageUri(cachedFile), true)
            }.failure {
                handleError(it)
            }
        }
    }

    /**
     * Same pipeline as sendAlbumImageUri; only the logged event differs.
     */
    override fun sendCameraImageUri(uri: URI) {
        viewModelScope.launch {
            Result.Success(Unit).flatMap {
                censorManager.checkBadImage(uri)
            }.flatMap {
                uri.compressImage(MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT)
            }.success {
                EventsManager.getInstance().chatSendCamera()
                val cachedFile = cachedFilesProvider.cachedFile(it, chatManager.user.id, CachedFileType.Image, chatManager.chat.id, false)
                sendContent(Message.Content.ImageUri(cachedFile), true)
            }.failure {
                handleError(it)
            }
        }
    }

    /**
     * Delegates to the aliased top-level function, so the call does not recurse into this
     * override.
     */
    override fun sendAlbumVideoUri(uri: URI) {
        viewModelScope.launch {
            sendAlbumVideoTask(uri)
        }
    }

    override fun sendCameraVideoUri(uri: URI) {
        viewModelScope.launch {
            sendCameraVideoTask(uri)
        }
    }

    override fun sendDrawImageUri(uri: URI) {
        viewModelScope.launch {
            sendDrawImageTask(uri)
        }
    }

    override fun sendAudioUriResult(uriResult: Result<URI>) {
        viewModelScope.launch {
            sendAudioUriTask(uriResult)
        }
    }

    override fun shareLocation() {
        // Only asks for permission; the actual send happens in locationPermissionUpdated.
        requestLocationPermissionEvent.postEvent(Unit)
    }

    override fun reactMessage(messageId: String, icon: String) {
        viewModelScope.launch {
            // Only failures are acted on here.
            chatManager.sendReaction(messageId, icon).failure {
                handleError(it)
            }
        }
    }

    override fun fetchMessages() {
        viewModelScope.launch {
            // Loads the next page and appends it without comparing, since paging adds history.
            chatManager.fetchMessages().handleMessageResult(false)
        }
    }

    private fun fetchMessagesFromCacheThenServer() {
        // The cache load is not suspended, so cached messages are applied before the server fetch,
        // which is launched only if the cache result succeeds.
        chatManager.fetchMessagesFromCache(false).handleMessageResult(false).success {
            viewModelScope.launch {
                fetchMessagesFromServer()
            }
        }
    }

    /**
     * Recomputes display flags by comparing each entry with the one after it, then asks the
     * manager to observe reactions on the current user's messages. Entry A hides its date when B
     * falls on the same day, and shows its avatar when B is the notice or has a different user.
     * The last entry keeps whatever flags it already had.
     */
    private fun updateMessagesListData() {
        var i = 0
        while (i < messageViewModels.size - 1) {
            val messageViewModelA = messageViewModels[i]
            // ++i both picks the neighbour and advances the loop; a list of 0 or 1 entries skips
            // the loop.
            val messageViewModelB = messageViewModels[++i]
            messageViewModelA.shouldShowDate = !messageViewModelA.message.date.isSameDayAs(messageViewModelB.message.date)
            messageViewModelA.shouldShowUserImage = messageViewModelB.message.content is Message.Content.Notice || messageViewModelA.message.user != messageViewModelB.message.user
        }

        messageViewModels.forEach { messageViewModel ->
            val id = messageViewModel.message.id
            // Notice entries have an empty id and are skipped; the current user's messages are
            // passed to observeMessageReaction on every call.
            if (id.isNotEmpty() && messageViewModel.message.user.id == chatManager.user.id) {
                chatManager.observeMessageReaction(id)
            }
        }
    }

    /**
     * New messages go to the front and isUpdating is cleared, unlike page loads, which append at
     * the end.
     */
    override fun receivedMessages(messagesResult: Result<List<Message>>) {
        messagesResult.success { messages ->
            val oldSize = messageViewModels.size
            val newMessageViewModels = messages.map { message ->
                MessageViewModelImpl(
                        mess = message,
                        showUserImage = true,
                        showDate = true
                )
            }
            isUpdating = false
            messageViewModels.addAll(0, newMessageViewModels)
            updateMessagesListData()
            messagesListData.postValue(MessageList(
                    message = messageViewModels,
                    user = chatManager.user,
                    numOfNewMessages = kotlin.math.abs(messageViewModels.size - oldSize)
            ))
        }
    }

    override fun receiveChatUpdated(chat: Chat) {
        // Only a blocked chat posts an event, always with false.
        if (chat.isBlocked){
            showDiscussionClosedPopupEvent.postEvent(false)
        }
    }

    override fun receiveReactionUpdated(messageId: String, reaction: String) {
        // A reaction for an id not in the list is dropped.
        val i = messageViewModels.indexOfFirst { it.message.id == messageId }
        if (i == -1) {
            return
        }
        messageViewModels[i].message.reaction = reaction
        // The position is mirrored for the view: with 10 entries, index 2 maps to 7.
        val reversed = messageViewModels.size - 1 - i
        messagesListData.postValue(MessageList(
                message = messageViewModels,
                user = chatManager.user,
                numOfNewMessages = 0,
                reactionUpdatedPosition = reversed
        ))
    }

    override fun markChatAsInteracted() {
        viewModelScope.launch {
            // The friend list is updated only when the success value is false; the id comes from
            // the otherUser LiveData set in init, and nothing is marked if it is null.
            chatManager.markChatAsInteracted().success { wasChatNotInteracted ->
                if (!wasChatNotInteracted) {
                    otherUser.value?.id?.let {
                        friendsProvider.markInactiveChatAsInteracted(it)
                    }
                    updateFriendListEvent.postEvent(Unit)
                }
            }
        }
    }

    override fun scrollToRepliedMessage(targetMessageId: String) {
        // A target already loaded is scrolled to at once; with 50 entries, index 10 maps to
        // position 39.
        val existingIndex = messageViewModels.indexOfFirst { it.message.id == targetMessageId }
        if (existingIndex != -1) {
            val index = messageViewModels.size - 1 - existingIndex
            scrollToMessageEvent.postEvent(index)
        } else {
            // The progress popup is hidden once the search ends, whether the target is found or
            // not.
            showProgressPopupEvent.postEvent(Unit)
            viewModelScope.launch {
                val accumulatedMessages = mutableListOf<Message>()
                var messagesFound = false
                var result = chatManager.fetchMessages()
                // Keep loading older pages until the replied message shows up or no more messages come
                while (true) {
                    // Stays false on a failed fetch or an empty page, which ends the loop as well
                    // as finding the target.
                    var shouldContinue = false

                    result.success { newMessages ->
                        if (newMessages.isNotEmpty()) {
                            accumulatedMessages.addAll(newMessages)
                            if (newMessages.any { it.id == targetMessageId }) {
                                messagesFound = true
                            } else {
                                shouldContinue = true
                            }
                        }
                    }

                    if (shouldContinue) {
                        result = chatManager.fetchMessages()
                    } else {
                        break
                    }
                }


                // Messages already in the list are filtered out by id so none is shown twice.
                if (accumulatedMessages.isNotEmpty()) {
                    val updatedMessageList = accumulatedMessages
                            .filter { newMessage ->
                                messageViewModels.none { existingMessage ->
                                    existingMessage.message.id == newMessage.id
                                }
                            }

                    val addingMessageViewModels = updatedMessageList.map {
                        MessageViewModelImpl(
                                mess = it,
                                showUserImage = true,
                                showDate = true
                        )
                    }
                    if (addingMessageViewModels.isNotEmpty()) {
                        messageViewModels.addAll(addingMessageViewModels)
                        // The notice test uses the size of all messages added in this search
                        // together, not the size of the last page.
                        if (addingMessageViewModels.size < MESSAGES_PAGE_SIZE && !isNoticeAdded) {
                            isNoticeAdded = true
                            val string = MainApplication.context.getString(R.string.chat_notice_message)
                            val message = Message(
                                    id = "",
                                    date = Date(),
                                    content = Message.Content.Notice(string),
                                    user = chatManager.user
                            )
                            val noticeViewModel = MessageViewModelImpl(
                                    mess = message,
                                    showUserImage = false,
                                    showDate = false
                            )
                            messageViewModels.add(noticeViewModel)
                        }
                        updateMessagesListData()

                        // Marked as appended history before the list is posted.
                        isUpdating = true
                        messagesListData.postValue(MessageList(
                                message = messageViewModels,
                                user = chatManager.user,
                                numOfNewMessages = addingMessageViewModels.size
                        ))

                    }
                }

                if (messagesFound) {
                    hideProgressPopupEvent.postEvent(Unit)
                    // Searched again because the list has grown, and the new index is mirrored as
                    // above.
                    val existingIndex = messageViewModels.indexOfFirst { it.message.id == targetMessageId }
                    if (existingIndex != -1) {
                        val index = messageViewModels.size - 1 - existingIndex
                        scrollToMessageEvent.postEvent(index)
                    }
                } else {
                    hideProgressPopupEvent.postEvent(Unit)
                }
            }
        }
    }
}

/**
 * Result has no flatMap. Inline, so the step may suspend; a failure keeps its type through
 * mapResult, which calls no transform for it.
 */
private inline fun <T, R> Result<T>.flatMap(transform: (T) -> Result<R>): Result<R> =
    if (this is Result.Success) transform(valueData) else mapResult<R> { error("not reached") }
