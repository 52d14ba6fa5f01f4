/*
 * Loads single chats and paged chat lists for the signed-in user from the data provider, turns the
 * raw maps into Chat or Friend values, and keeps live subscriptions to chat changes. Every public
 * call first resolves the current user and hands any failure back as a new Result of the same
 * kind. The observers list, the stop callbacks and the set of watched chat partners are the state
 * shared by all methods. The first added observer starts the active and inactive chat
 * subscriptions, and removing the last one stops them. Paged list loads also subscribe to each
 * returned chat through registerChatObservation.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

import com.google.firebase.firestore.DocumentSnapshot

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements CoroutineScope so that the bare launch calls inside data-provider callbacks start
 * coroutines in this provider's own context instead of needing a caller's scope.
 */
class ChatsProvider(private val loginManager: LoginManagerInterface,
                    internal val dataProvider: DataProviderInterface,
                    internal val userSupervisor: CurrentUserSupervisorInterface): ChatsProviderInterface, CoroutineScope {

    /**
     * Background work runs on the IO dispatcher under a Job created here. Coroutines started by
     * launch in the observation callbacks become children of this Job, and every
     * withContext(coroutineContext) block moves its work onto the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    /**
     * The size of this list drives the subscription lifecycle: reaching one in addObserver starts
     * the active and inactive chat feeds, and becoming empty in removeObserver stops them.
     * getChats and getAllChats also walk it to hand each observer the freshly loaded friends.
     */
    internal val observers = mutableListOf<ChatsProviderObserverInterface>()

    /**
     * Holds the stop functions returned by the active and inactive chat subscriptions.
     * removeObserver calls each of them and then empties the list once no observers remain.
     */
    private val stopObservingCallbacks = mutableListOf<()->Unit>()

    /**
     * Ids of other users whose chat is already subscribed, so repeated page loads don't open
     * duplicate subscriptions. It is private and only added to, so an id stays registered for the
     * provider's lifetime.
     */
    private val observedChat by lazy { mutableSetOf<String>() }

    /**
     * Resolves the current user through loginManager, fetches the chat data stored under the
     * current user for otherUserId, and converts it on the IO context. A failure from either step
     * returns early as a freshly built Failure of the same subtype that carries the same payload
     * (userId, intent, word, reason or user), so callers can still tell the cases apart.
     */
    override suspend fun chat(otherUserId: String): Result<Chat> {

        // This when is exhaustive over every Result subtype, so it needs no else branch. Adding a
        // new Failure subtype means adding a branch here and in each of the other eleven identical
        // when blocks in this class.
        val currentUser = when (val result = loginManager.getCurrentUser()) {
            is Result.Success -> result.valueData
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
        }

        // The current user's id comes first, so this reads the current user's side of the
        // conversation. otherUserChat swaps the two ids.
        val result = dataProvider.userChatData(currentUser.id, otherUserId)

        val chatData = when (result) {
            is Result.Success -> result.valueData
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
        }

        // Only the conversion runs inside withContext. The two lookups above run on whatever
        // dispatcher the caller used.
        return withContext(coroutineContext) {

            return@withContext chatFromData(chatData)
        }
    }

    /**
     * Same flow as chat, but it reads the chat record kept on the other user's side: the data
     * provider gets otherUserId as the owner and the current user's id as the partner.
     */
    override suspend fun otherUserChat(otherUserId: String): Result<Chat> {

        val currentUser = when (val result = loginManager.getCurrentUser()) {
            is Result.Success -> result.valueData
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
        }

        // The argument order is reversed compared with chat, so it looks up the other user's copy
        // of the conversation with the current user.
        val result = dataProvider.userChatData(otherUserId, currentUser.id)

        val chatData = when (result) {
            is Result.Success -> result.valueData
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
        }

        return withContext(coroutineContext) {

            return@withContext OtherUserChatResult(chatData)()
        }
    }

    /**
     * Loads one page of the current user's active or inactive chats. It returns the friends plus a
     * Date cursor to pass back as lastItem for the next page. The user comes from
     * userSupervisor.userResult rather than loginManager, and the whole body runs on the IO
     * context, so early failures leave with return@withContext.
     */
    override suspend fun getChats(isActive: Boolean, lastItem: Date?): Result<Pair<List<Friend>, Date?>> {

        return withContext(coroutineContext) {

            val currentUser = when (val result = userSupervisor.userResult) {
                is Result.Success -> result.valueData
                is Result.Failure.AccountNotValid -> return@withContext Result.Failure.AccountNotValid(result.userId)
                is Result.Failure.AdsExceeded -> return@withContext Result.Failure.AdsExceeded()
                is Result.Failure.BadImage -> return@withContext Result.Failure.BadImage()
                is Result.Failure.BadWord -> return@withContext Result.Failure.BadWord()
                is Result.Failure.CancelPurchase -> return@withContext Result.Failure.CancelPurchase()
                is Result.Failure.DataInconsistency -> return@withContext Result.Failure.DataInconsistency()
                is Result.Failure.ExistingAccount -> return@withContext Result.Failure.ExistingAccount()
                is Result.Failure.GoogleAuthorizationRequired -> return@withContext Result.Failure.GoogleAuthorizationRequired(result.intent)
                is Result.Failure.InsufficientCoins -> return@withContext Result.Failure.InsufficientCoins()
                is Result.Failure.LoginError -> return@withContext Result.Failure.LoginError()
                is Result.Failure.NoAccount -> return@withContext Result.Failure.NoAccount()
                is Result.Failure.PremiumRequired -> return@withContext Result.Failure.PremiumRequired()
                is Result.Failure.RewardAlreadyEarned -> return@withContext Result.Failure.RewardAlreadyEarned()
                is Result.Failure.SpamWord -> return@withContext Result.Failure.SpamWord(result.word)
                is Result.Failure.Unknown -> return@withContext Result.Failure.Unknown(result.failureReasonData)
                is Result.Failure.UserBanned -> return@withContext Result.Failure.UserBanned(result.user)
            }

            // A null lastItem becomes the current time, so the first page starts from now. Later
            // pages start from the date returned by the previous call.
            val result = dataProvider.chatsData(currentUser.id, isActive, lastItem ?: Date())

            val chats = when (result) {
                is Result.Success -> result.valueData
                is Result.Failure.AccountNotValid -> return@withContext Result.Failure.AccountNotValid(result.userId)
                is Result.Failure.AdsExceeded -> return@withContext Result.Failure.AdsExceeded()
                is Result.Failure.BadImage -> return@withContext Result.Failure.BadImage()
                is Result.Failure.BadWord -> return@withContext Result.Failure.BadWord()
                is Result.Failure.CancelPurchase -> return@withContext Result.Failure.CancelPurchase()
                is Result.Failure.DataInconsistency -> return@withContext Result.Failure.DataInconsistency()
                is Result.Failure.ExistingAccount -> return@withContext Result.Failure.ExistingAccount()
                is Result.Failure.GoogleAuthorizationRequired -> return@withContext Result.Failure.GoogleAuthorizationRequired(result.intent)
                is Result.Failure.InsufficientCoins -> return@withContext Result.Failure.InsufficientCoins()
                is Result.Failure.LoginError -> return@withContext Result.Failure.LoginError()
                is Result.Failure.NoAccount -> return@withContext Result.Failure.NoAccount()
                is Result.Failure.PremiumRequired -> return@withContext Result.Failure.PremiumRequired()
                is Result.Failure.RewardAlreadyEarned -> return@withContext Result.Failure.RewardAlreadyEarned()
                is Result.Failure.SpamWord -> return@withContext Result.Failure.SpamWord(result.word)
                is Result.Failure.Unknown -> return@withContext Result.Failure.Unknown(result.failureReasonData)
                is Result.Failure.UserBanned -> return@withContext Result.Failure.UserBanned(result.user)
            }

            // Derives the cursor map from the last row. A page of exactly one row gives an empty
            // map, and an empty page gives null from lastOrNull and also ends at an empty map, so
            // both return a null Date. A page of, say, 20 rows converts the data of the twentieth
            // row's snapshot.
            val lastSeenItem = if (chats.size == 1) {
                mapOf()
            } else {

                // Rows are expected to carry their source DocumentSnapshot under "snapshot". The
                // safe cast gives null when the key is missing or holds another type, and that
                // also leads to an empty map.
                val document = chats.lastOrNull()?.get("snapshot") as? DocumentSnapshot
                DataProvider.convertToNormalData(document?.data ?: mapOf())
            }

            // List loads pass checkBanned = false, so isUserIllegal filters banned users only on
            // paths that keep the default of true.
            val chatResult = chatsResult(chats, checkBanned = false)

            // For every observer, this registers the banned-deletion watch and then tries to
            // subscribe to each friend's chat. With three observers each friend id reaches
            // registerChatObservation three times, but observedChat lets only the first call
            // subscribe. With no observers nothing is registered.
            observers.forEach { observer ->

                observer.registerBannedDeletionObservation(chatResult)

                chatResult.forEach { friend ->

                    friend.chat?.otherUserId?.let { registerChatObservation(it) }
                }
            }

            // The cursor field depends on the list type: "lastUpdate" for active chats and "Date"
            // for inactive ones. A missing field or one that isn't a Date gives a null cursor.
            Result.Success(Pair(chatResult, lastSeenItem[if(isActive) "lastUpdate" else "Date"] as? Date))
        }
    }

    /**
     * Pages through all of the current user's chats. It uses the last row's DocumentSnapshot
     * itself as the cursor instead of a date, and it registers observations the same way getChats
     * does.
     */
    override suspend fun getAllChats(lastItem: DocumentSnapshot?): Result<Pair<List<Friend>, DocumentSnapshot?>> {

        return withContext(coroutineContext) {

            val currentUser = when (val result = userSupervisor.userResult) {
                is Result.Success -> result.valueData
                is Result.Failure.AccountNotValid -> return@withContext Result.Failure.AccountNotValid(result.userId)
                is Result.Failure.AdsExceeded -> return@withContext Result.Failure.AdsExceeded()
                is Result.Failure.BadImage -> return@withContext Result.Failure.BadImage()
                is Result.Failure.BadWord -> return@withContext Result.Failure.BadWord()
                is Result.Failure.CancelPurchase -> return@withContext Result.Failure.CancelPurchase()
                is Result.Failure.DataInconsistency -> return@withContext Result.Failure.DataInconsistency()
                is Result.Failure.ExistingAccount -> return@withContext Result.Failure.ExistingAccount()
                is Result.Failure.GoogleAuthorizationRequired -> return@withContext Result.Failure.GoogleAuthorizationRequired(result.intent)
                is Result.Failure.InsufficientCoins -> return@withContext Result.Failure.InsufficientCoins()
                is Result.Failure.LoginError -> return@withContext Result.Failure.LoginError()
                is Result.Failure.NoAccount -> return@withContext Result.Failure.NoAccount()
                is Result.Failure.PremiumRequired -> return@withContext Result.Failure.PremiumRequired()
                is Result.Failure.RewardAlreadyEarned -> return@withContext Result.Failure.RewardAlreadyEarned()
                is Result.Failure.SpamWord -> return@withContext Result.Failure.SpamWord(result.word)
                is Result.Failure.Unknown -> return@withContext Result.Failure.Unknown(result.failureReasonData)
                is Result.Failure.UserBanned -> return@withContext Result.Failure.UserBanned(result.user)
            }

            val result = dataProvider.allChatsData(currentUser.id, lastItem = lastItem)

            val chats = when (result) {
                is Result.Success -> result.valueData
                is Result.Failure.AccountNotValid -> return@withContext Result.Failure.AccountNotValid(result.userId)
                is Result.Failure.AdsExceeded -> return@withContext Result.Failure.AdsExceeded()
                is Result.Failure.BadImage -> return@withContext Result.Failure.BadImage()
                is Result.Failure.BadWord -> return@withContext Result.Failure.BadWord()
                is Result.Failure.CancelPurchase -> return@withContext Result.Failure.CancelPurchase()
                is Result.Failure.DataInconsistency -> return@withContext Result.Failure.DataInconsistency()
                is Result.Failure.ExistingAccount -> return@withContext Result.Failure.ExistingAccount()
                is Result.Failure.GoogleAuthorizationRequired -> return@withContext Result.Failure.GoogleAuthorizationRequired(result.intent)
                is Result.Failure.InsufficientCoins -> return@withContext Result.Failure.InsufficientCoins()
                is Result.Failure.LoginError -> return@withContext Result.Failure.LoginError()
                is Result.Failure.NoAccount -> return@withContext Result.Failure.NoAccount()
                is Result.Failure.PremiumRequired -> return@withContext Result.Failure.PremiumRequired()
                is Result.Failure.RewardAlreadyEarned -> return@withContext Result.Failure.RewardAlreadyEarned()
                is Result.Failure.SpamWord -> return@withContext Result.Failure.SpamWord(result.word)
                is Result.Failure.Unknown -> return@withContext Result.Failure.Unknown(result.failureReasonData)
                is Result.Failure.UserBanned -> return@withContext Result.Failure.UserBanned(result.user)
            }

            // Unlike getChats, a single-row page still returns that row's snapshot as the cursor.
            // Only an empty page, or a row without a DocumentSnapshot, gives null.
            val lastSeenItem = chats.lastOrNull()?.get("snapshot") as? DocumentSnapshot

            val chatResult = chatsResult(chats, checkBanned = false)

            observers.forEach { observer ->

                observer.registerBannedDeletionObservation(chatResult)

                chatResult.forEach { friend ->

                    friend.chat?.otherUserId?.let { registerChatObservation(it) }
                }
            }

            Result.Success(Pair(chatResult, lastSeenItem))
        }
    }

    /**
     * Pages through best-friend chats with a DocumentSnapshot cursor like getAllChats. This path
     * does not notify observers or register any chat observation.
     */
    override suspend fun getBestFriendChats(lastItem: DocumentSnapshot?): Result<Pair<List<Friend>, DocumentSnapshot?>> {

        return withContext(coroutineContext) {

            val currentUser = when (val result = userSupervisor.userResult) {
                is Result.Success -> result.valueData
                is Result.Failure.AccountNotValid -> return@withContext Result.Failure.AccountNotValid(result.userId)
                is Result.Failure.AdsExceeded -> return@withContext Result.Failure.AdsExceeded()
                is Result.Failure.BadImage -> return@withContext Result.Failure.BadImage()
                is Result.Failure.BadWord -> return@withContext Result.Failure.BadWord()
                is Result.Failure.CancelPurchase -> return@withContext Result.Failure.CancelPurchase()
                is Result.Failure.DataInconsistency -> return@withContext Result.Failure.DataInconsistency()
                is Result.Failure.ExistingAccount -> return@withContext Result.Failure.ExistingAccount()
                is Result.Failure.GoogleAuthorizationRequired -> return@withContext Result.Failure.GoogleAuthorizationRequired(result.intent)
                is Result.Failure.InsufficientCoins -> return@withContext Result.Failure.InsufficientCoins()
                is Result.Failure.LoginError -> return@withContext Result.Failure.LoginError()
                is Result.Failure.NoAccount -> return@withContext Result.Failure.NoAccount()
                is Result.Failure.PremiumRequired -> return@withContext Result.Failure.PremiumRequired()
                is Result.Failure.RewardAlreadyEarned -> return@withContext Result.Failure.RewardAlreadyEarned()
                is Result.Failure.SpamWord -> return@withContext Result.Failure.SpamWord(result.word)
                is Result.Failure.Unknown -> return@withContext Result.Failure.Unknown(result.failureReasonData)
                is Result.Failure.UserBanned -> return@withContext Result.Failure.UserBanned(result.user)
            }

            val result = dataProvider.bestFriendChatsData(currentUser.id, lastItem)

            val chats = when (result) {
                is Result.Success -> result.valueData
                is Result.Failure.AccountNotValid -> return@withContext Result.Failure.AccountNotValid(result.userId)
                is Result.Failure.AdsExceeded -> return@withContext Result.Failure.AdsExceeded()
                is Result.Failure.BadImage -> return@withContext Result.Failure.BadImage()
                is Result.Failure.BadWord -> return@withContext Result.Failure.BadWord()
                is Result.Failure.CancelPurchase -> return@withContext Result.Failure.CancelPurchase()
                is Result.Failure.DataInconsistency -> return@withContext Result.Failure.DataInconsistency()
                is Result.Failure.ExistingAccount -> return@withContext Result.Failure.ExistingAccount()
                is Result.Failure.GoogleAuthorizationRequired -> return@withContext Result.Failure.GoogleAuthorizationRequired(result.intent)
                is Result.Failure.InsufficientCoins -> return@withContext Result.Failure.InsufficientCoins()
                is Result.Failure.LoginError -> return@withContext Result.Failure.LoginError()
                is Result.Failure.NoAccount -> return@withContext Result.Failure.NoAccount()
                is Result.Failure.PremiumRequired -> return@withContext Result.Failure.PremiumRequired()
                is Result.Failure.RewardAlreadyEarned -> return@withContext Result.Failure.RewardAlreadyEarned()
                is Result.Failure.SpamWord -> return@withContext Result.Failure.SpamWord(result.word)
                is Result.Failure.Unknown -> return@withContext Result.Failure.Unknown(result.failureReasonData)
                is Result.Failure.UserBanned -> return@withContext Result.Failure.UserBanned(result.user)
            }

            // The cursor is the last row's snapshot. It is null for an empty page or when the row
            // has no DocumentSnapshot under "snapshot".
            val lastSeenItem = chats.lastOrNull()?.get("snapshot") as? DocumentSnapshot

            val chatResult = chatsResult(chats, checkBanned = false)

            return@withContext Result.Success(Pair(chatResult, lastSeenItem))
        }
    }

    /**
     * Subscribes once to changes in the chat between the current user and otherUserId. When no
     * user is signed in the call does nothing, and otherUserId is not recorded, so a later call
     * can still subscribe.
     */
    internal fun registerChatObservation(otherUserId: String) {

        // This reads the value of the login result without suspending. A failed or empty result
        // counts as not signed in.
        val currentUser = loginManager.getCurrentUser().value

        if (currentUser != null && !observedChat.contains(otherUserId)) {

            // The id is recorded before subscribing. The stop function from this subscription is
            // not stored in stopObservingCallbacks, so removeObserver doesn't end it.
            observedChat.add(otherUserId)

            dataProvider.observeUserChatsByIdDataChanges(currentUser.id, otherUserId) { dataChange ->

                launch {

                    RegisterChatObservationHandler(dataChange, this@ChatsProvider)()
                }
            }
        }
    }

    /**
     * Adds the observer unless it is already in the list, then checks the size. When the list
     * holds exactly one observer, it starts watching the current user's active and inactive chats
     * and keeps both stop functions.
     */
    override fun addObserver(observer: ChatsProviderObserverInterface) {

        if (!observers.contains(observer)) observers.add(observer)

        if (observers.size == 1) {

            // If no user is signed in at this moment, neither feed starts. A later observer won't
            // trigger them either, because by then the list size is above one.
            val currentUser = loginManager.getCurrentUser().value

            if (currentUser != null) {

                // Active-chat changes are passed to updateActiveChats inside a launched coroutine
                // on this provider's context.
                val stopObserving = dataProvider.observeActiveUserChatsDataChanges(currentUser.id) { dataChanges ->

                    launch {

                        updateActiveChats(dataChanges)
                    }
                }

                // The stop function is stored so removeObserver can end this feed once the last
                // observer leaves.
                stopObservingCallbacks.add(stopObserving)

                // Inactive-chat changes take the same route as active ones but go to
                // updateInactiveChats.
                val stopObservingInactiveChats = dataProvider.observeInactiveUserChatsDataChanges(currentUser.id) { dataChanges ->

                    launch {

                        updateInactiveChats(dataChanges)
                    }
                }

                stopObservingCallbacks.add(stopObservingInactiveChats)
            }
        }
    }

    /**
     * Removes the observer. When none remain, it calls every stored stop function to end the
     * active and inactive feeds.
     */
    override fun removeObserver(observer: ChatsProviderObserverInterface) {

        observers.remove(observer)

        if (observers.isEmpty()) {

            stopObservingCallbacks.forEach { it() }
            // Clearing after calling keeps a later removal from calling the same stop functions
            // again. It also leaves the list empty for the next first observer to refill.
            stopObservingCallbacks.clear()
        }
    }

    /**
     * Turns raw chat rows into Friend values on the IO context. It passes this provider and the
     * current coroutine scope to ChatsResultFriends. checkBanned defaults to true, but the list
     * loads above pass false.
     */
    internal suspend fun chatsResult(result: List<Map<String, Any>>, checkBanned: Boolean = true): List<Friend> {

        return withContext(coroutineContext) {

            return@withContext ChatsResultFriends(result, this@ChatsProvider, checkBanned)(this)
        }
    }

    /**
     * Turns a single chat row into a Friend, or null, by running loadChatData on the IO context
     * with the given checkBanned flag.
     */
    internal suspend fun chatData(data: Map<String, Any>, checkBanned: Boolean): Friend? {

        return withContext(coroutineContext) {

            return@withContext loadChatData(data, checkBanned)
        }
    }

    /**
     * A user counts as illegal if they are the signed-in user, or if checkBanned is true and they
     * are banned. For example, a banned user who is not the signed-in user returns false with
     * checkBanned = false and true with checkBanned = true. With nobody signed in, the id
     * comparison is against null, so only the ban check can return true.
     */
    internal fun isUserIllegal(user: User, checkBanned: Boolean): Boolean {

        return loginManager.getCurrentUser().value?.id == user.id || (checkBanned && user.isBanned)
    }
}
