/*
 * Keeps in-memory, paged lists of friends: users who liked the current user, active chats,
 * inactive chats, all chats and best-friend chats. It fills them from page fetches on the users
 * and chats providers and from updates those providers push. Every merge removes entries that
 * share a chat id with an incoming item, drops users the current user reported or was reported by,
 * re-sorts, and sends each Friend through one shared instance per chat id so that a flag set in
 * one list shows in the others. The merges and most cache edits run under cachesLock. Page-key
 * fields record where each list stopped, and server counters and badges are synced only when a
 * page result returns no next key. Registering observers decides which upstream providers this
 * object listens to, and the last observer to leave releases them.
 */
package co.tortano.langmate.data.providers

import androidx.preference.PreferenceManager

import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListViewModel
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.friendRequests.FriendRequestsViewModel
import co.tortano.langmate.loggedIn.LandingViewModel
import co.tortano.langmate.myFriendFilter.MyFriendFilterViewModel

import com.google.firebase.firestore.DocumentSnapshot

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Acts both as the provider the UI asks for friend lists and as an observer of the users, chats
 * and reports providers, which push updates back through the received* callbacks.
 */
class FriendsProvider(
    internal val userSupervisor: CurrentUserSupervisorInterface,
    private val usersProvider: UsersProviderInterface,
    private val chatsProvider: ChatsProviderInterface,
    private val reportsProvider: ReportsProviderInterface,
    internal val dataProvider: DataProviderInterface
) : FriendsProviderInterface,
    UsersProviderObserverInterface, ChatsProviderObserverInterface,
    ReportsProviderObserverInterface, CoroutineScope {

    companion object {
        /**
         * Counts how many runs in a row found the friend nationality count equal to the stored
         * value; up to five such runs skip the upload, and the next run rewrites the nationalities
         * and clears the count.
         */
        private const val KEY_NATIONALITY_SYNC_COUNT = "nationality_sync_count"
    }

    /**
     * Each page key is set from the most recent fetch of its list, or to null when the fetch fell
     * back to its empty default pair; later fetches pass it back to continue paging.
     */
    override var likedMeFriendLastKey: Date? = null
    override var activeChatLastKey: Date? = null
    override var inactiveChatLastKey: Date? = null
    override var allChatLastKey: DocumentSnapshot? = null
    override var bestFriendChatLastKey: DocumentSnapshot? = null
    override var shouldInvalidateFriendRequest: Boolean = false
    /**
     * Becomes true once bestFriendChats has run; before that, best-friend chats pushed with active
     * chat updates are not merged, so a pushed item is not taken for the first page.
     */
    private var bestFriendWarmed = false
    /**
     * The fetch methods switch to this context through withContext, so provider calls and merges
     * run on the IO dispatcher under this object's own Job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    /**
     * Order of registration is the order of notification; addObserver prevents duplicates.
     */
    private val observers: MutableList<FriendsProviderObserverInterface> = ArrayList()
    /**
     * Starts true because init registers with the reports provider; removeObserver clears it when
     * the last observer leaves so the next addObserver registers again.
     */
    private var reportsObserved = true

    // Reported user ids, used to filter users out.
    private var myReportedIds: Map<String, Boolean> = mutableMapOf()
    private var reportedByUserIds: Map<String, Boolean> = mutableMapOf()

    /**
     * The merge functions build a new list and assign it, while some single-item edits change
     * these lists in place.
     */
    override var likesCache: MutableList<Friend> = ArrayList()
    override var activeChatCache: MutableList<Friend> = ArrayList()
    override var inactiveChatCache: MutableList<Friend> = ArrayList()
    override var allChatCache: MutableList<Friend> = ArrayList()
    override var bestFriendChatCache: MutableList<Friend> = ArrayList()
    /**
     * Ids of users that already have a banned or deletion listener; kept for the provider's
     * lifetime so a listener is registered at most once per user.
     */
    private val observedBannedCache = mutableSetOf<String>()
    private val observedDeletionCache = mutableSetOf<String>()

    /**
     * Maps a chat id to the single Friend instance that every cache holds for that chat, so a
     * change made through one cache is seen in all of them.
     */
    private val friendByChatId = mutableMapOf<String, Friend>()
    /**
     * Guards the caches and friendByChatId. JVM monitors are reentrant, so methods that already
     * hold it can call the merge functions.
     */
    private val cachesLock = Any()
    /**
     * Friends without a chat id are returned as they are and never tracked. When the id is already
     * known, the stored instance is given the new data through copy and returned in place of the
     * incoming object.
     */
    private fun canonicalize(friend: Friend): Friend {
        val chatId = friend.chat?.id ?: return friend
        val existing = friendByChatId[chatId]
        if (existing != null) {
            existing.copy(friend)
            return existing
        }
        friendByChatId[chatId] = friend
        return friend
    }

    /**
     * Drops canonical entries whose chat id no longer appears in any of the four chat caches; the
     * likes cache is not consulted. Example: chat "x" leaves inactiveChatCache and is in no other
     * cache, so its entry is removed. Callers hold cachesLock.
     */
    private fun cleanupCanonicalMap() {
        val activeChatIds = buildSet {
            addAll(activeChatCache.mapNotNull { it.chat?.id })
            addAll(inactiveChatCache.mapNotNull { it.chat?.id })
            addAll(allChatCache.mapNotNull { it.chat?.id })
            addAll(bestFriendChatCache.mapNotNull { it.chat?.id })
        }

        val iterator = friendByChatId.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().key !in activeChatIds) {
                iterator.remove()
            }
        }
    }

    /**
     * Registers for report updates as soon as the provider exists, so report filtering works
     * before any observer is added.
     */
    init {
        reportsProvider.addObserver(this)
    }

    /**
     * Fetches one page of users who liked the current user. Incoming users replace cached entries
     * with the same user id, and illegal users are removed. The list is then sorted by match date,
     * newest first. An empty page leaves the cache as it was, but the counter sync and ban
     * observation still run.
     */
    override suspend fun likedMeFriends(
        lastItem: Date?
    ): List<Friend> = withContext(coroutineContext) {
        val (likesItems, newLastItem) = usersProvider.likedMeUsers(lastItem).valueOrDefault(
            Pair(
                emptyList(),
                null
            )
        )
        // Reset to null when the fetch fails, because valueOrDefault then yields the default pair.
        likedMeFriendLastKey = newLastItem

        val newFriendsIds = likesItems.map { userFriend ->
            userFriend.user.id
        }
        if (newFriendsIds.isNotEmpty()) {
            likesCache = likesCache.toMutableList().apply {
                // Remove old values.
                removeAll { friend ->
                    newFriendsIds.contains(friend.user.id)
                }
                addAll(likesItems)
                // Remove banned/illegal users
                removeAll { friend ->
                    isUserIllegal(friend.user)
                }
                // Sort it, so new friend requests will be first.
                if (size > 1) {
                    sortByDescending { friend ->
                        friend.machDate
                    }
                }
            }
        }
        // Receives the returned key rather than the requested one, so the friend request counter
        // is synced only when the result brings back no next key.
        syncFriendRequestCounterIfNeeded(newLastItem, likesCache)
        // Uses the requested key: on the first page every cached like is watched, and on later
        // pages only likes matched before that key are.
        observeLikedBanned(lastItem)
        likesCache
    }

    /**
     * Skips the sync while more pages remain; otherwise hands the full likes list to the counter
     * action for the current user.
     */
    private suspend fun syncFriendRequestCounterIfNeeded(
        lastSnapshot: Date?,
        friends: List<Friend>
    ) {
        if (lastSnapshot != null)
            return

        userSupervisor.userResult.successSuspend(SyncFriendRequestCounterAction(friends, this))
    }

    /**
     * Clears the messages badge only on a result with no next key, when no cached active chat has
     * unread messages and the badge is above zero. Example: badge 3 and no unread chats, so the
     * LiveData and the count become 0 and 0 is written to the server.
     */
    private suspend fun syncMessagesBadgeIfNeeded(lastSnapshot: Date?) {
        if (lastSnapshot != null) return

        // Copies the cache under the lock so the unread check is not affected by a merge running
        // on another thread.
        val activeSnapshot = synchronized(cachesLock) { activeChatCache.toList() }
        val hasAnyUnread = activeSnapshot.any { it.chat?.hasUnreadMessages == true }
        if (hasAnyUnread) return

        userSupervisor.userResult.successSuspend { user ->
            val currentBadge = user.badge.messages.value ?: user.badge.messagesCount
            if (currentBadge <= 0) return@successSuspend

            // postValue is used because this runs on an IO thread, not the main thread.
            user.badge.messages.postValue(0)
            user.badge.messagesCount = 0

            dataProvider.sendUserBadgeData(
                user.id,
                mapOf("messages" to 0)
            )
        }
    }


    override suspend fun activeChats(lastItem: Date?): List<Friend> = withContext(coroutineContext) {
        val chatsResult = chatsProvider.getChats(true, lastItem)
        val (chatsItems, newLastItem) = chatsResult.valueOrDefault(
            Pair(
                emptyList(),
                null
            )
        )

        activeChatLastKey = newLastItem
        // Fetched pages are merged with isLoadMore set to true, so the date-window filter for
        // pushed updates does not apply.
        mergeActiveChats(chatsItems, true)
        // The badge sync needs a successful result; a failed fetch also yields a null key and must
        // not clear the badge.
        if (chatsResult.value != null) syncMessagesBadgeIfNeeded(newLastItem)

        activeChatCache
    }

    /**
     * Same flow as activeChats without a badge sync; the inactive merge keeps only chats that have
     * no message yet.
     */
    override suspend fun inactiveChats(lastItem: Date?): List<Friend> = withContext(coroutineContext) {
        val (chatsItems, newLastItem) = chatsProvider.getChats(false, lastItem).valueOrDefault(
            Pair(
                emptyList(),
                null
            )
        )
        inactiveChatLastKey = newLastItem

        mergeInactiveChats(chatsItems, true)

        inactiveChatCache
    }

    /**
     * Pages through every chat. When a successful result returns no next key, the match,
     * nationality and counter-flag values are recomputed from everything allChatCache then holds.
     */
    override suspend fun allChats(lastItem: DocumentSnapshot?): List<Friend> = withContext(coroutineContext) {
        val allChatsResult = chatsProvider.getAllChats(lastItem)
        val (usersItems, newLastItem) = allChatsResult.valueOrDefault(
            Pair(
                emptyList(),
                null
            )
        )
        allChatLastKey = newLastItem
        mergeAllChats(usersItems, true)

        if (allChatsResult.value != null) syncUserCountersIfNeeded(allChatCache, newLastItem)

        allChatCache
    }

    /**
     * Marks the best-friend list as warmed even if the fetch failed, so later pushes from active
     * chats are merged from then on.
     */
    override suspend fun bestFriendChats(lastItem: DocumentSnapshot?): List<Friend> = withContext(coroutineContext) {
        val (usersItems, newLastItem) = chatsProvider.getBestFriendChats(lastItem).valueOrDefault(
            Pair(emptyList(), null)
        )
        bestFriendChatLastKey = newLastItem
        mergeBestFriendChats(usersItems, true)
        bestFriendWarmed = true

        bestFriendChatCache
    }

    private fun handleBanned(chatFriends: List<Friend>, action: suspend (User) -> Unit) {
        chatFriends.forEach { chatFriend ->
            if (!observedBannedCache.contains(chatFriend.user.id)) {
                observedBannedCache.add(chatFriend.user.id)
                // The id is recorded before the listener is registered, so each user gets at most
                // one listener for the life of this provider. When the listener fires, the user is
                // fetched again and the action runs only if that user is banned.
                dataProvider.observeBanned(chatFriend.user.id) {
                    dataProvider.userData(chatFriend.user.id).successSuspend(HandleBannedCallback(action, chatFriend))
                }
            }

        }
    }

    /**
     * Same pattern as handleBanned for account deletion, with its own id set, so a user can have
     * one banned listener and one deletion listener.
     */
    private fun handleDeletionAccount(chatFriends: List<Friend>, action: suspend (User) -> Unit) {
        chatFriends.forEach { chatFriend ->
            if (!observedDeletionCache.contains(chatFriend.user.id)) {
                observedDeletionCache.add(chatFriend.user.id)
                dataProvider.observeDeletionAccount(chatFriend.user.id) {
                    dataProvider.userData(chatFriend.user.id)
                        .successSuspend(HandleDeletionAccountCallback(this, chatFriend, action))
                }
            }

        }
    }

    /**
     * Used for both banned and deleted users among the likes: the user is marked as disliked
     * through the user manager.
     */
    private suspend fun handleLikedBanned(bannedUser: User) {
        userSupervisor.userManager.successSuspend {
            it.setUserAsDisliked(bannedUser)
        }
    }

    /**
     * Example: with a cursor date D, only cached likes whose match date is earlier than D get
     * listeners; a null cursor covers the whole likes cache. The id sets stop users seen before
     * from being registered again.
     */
    private fun observeLikedBanned(lastItem: Date?) {
        val newListToObserve = if (lastItem != null) {
            likesCache.filter { it.machDate < lastItem }
        } else {
            likesCache
        }
        handleBanned(newListToObserve) { bannedUser ->
            handleLikedBanned(bannedUser)
        }
        handleDeletionAccount(newListToObserve) { deletedUser ->
            handleLikedBanned(deletedUser)
        }
    }

    /**
     * Merges active chats into the cache. For pushed updates (isLoadMore false) it keeps only
     * chats whose last message is no older than the oldest cached one, so a chat outside the
     * loaded pages is not inserted. Example: cached dates 10:00 and 9:00 give an oldest of 9:00,
     * so a pushed chat at 8:30 is ignored. Pushed chats with no date are also ignored, and an
     * empty cache gives Date(0), which accepts any dated chat.
     */
    private fun mergeActiveChats(chats: List<Friend>, isLoadMore: Boolean) {
        synchronized(cachesLock) {
            val existingWithChats = activeChatCache.filter { it.chat != null }

            val oldestDate = if (existingWithChats.isEmpty()) {
                Date(0)
            } else {
                existingWithChats
                    .map { it.chat?.lastMessageDate ?: Date() }
                    .reduce { acc, date -> if (acc > date) date else acc }
            }

            val chatsToProcess = if (!isLoadMore) {
                chats.filter { friend ->
                    friend.chat?.lastMessageDate?.let { it >= oldestDate } ?: false
                }
            } else {
                chats
            }

            val newItemsIds = chatsToProcess.mapNotNull { it.chat?.id }
            // If no incoming friend has a chat id, nothing is merged and the canonical map is left
            // as it is.
            if (newItemsIds.isEmpty()) {
                return@synchronized
            }

            val updatedCache = chatsToProcess.map { canonicalize(it) }

            activeChatCache = activeChatCache.toMutableList().apply {
                removeAll { existingFriend ->
                    newItemsIds.any { it == existingFriend.chat?.id }
                }
                addAll(updatedCache)

                // Removes blocked chats and chats with no message text, which belong to the
                // inactive list, along with illegal users; banned users are not removed here.
                removeAll { friend ->
                    (friend.chat?.let { chat ->
                        when {
                            chat.isBlocked -> true
                            chat.lastMessageText.isNullOrEmpty() -> true
                            else -> false
                        }
                    } ?: false) ||
                            isUserIllegal(friend.user, false)
                }

                if (size > 1) {
                    sortByDescending { friend ->
                        friend.chat?.lastMessageDate ?: Date(0)
                    }
                }
            }
            // Clean up canonical map to remove chat IDs no longer in use
            cleanupCanonicalMap()
        }
    }

    /**
     * Same merge as mergeActiveChats with one difference. The date window applies to pushes only
     * while the cache is empty or more best-friend pages remain. Once the cache has items and the
     * last page is loaded, every pushed chat is accepted. Chats with no last message date are
     * removed as well.
     */
    private fun mergeBestFriendChats(chats: List<Friend>, isLoadMore: Boolean) {
        synchronized(cachesLock) {
            val existingWithChats = bestFriendChatCache.filter { it.chat != null }

            val oldestDate = if (existingWithChats.isEmpty()) {
                Date(0)
            } else {
                existingWithChats
                    .map { it.chat?.lastMessageDate ?: Date() }
                    .reduce { acc, date -> if (acc > date) date else acc }
            }

            val chatsToProcess = if (!isLoadMore && (bestFriendChatCache.size <= 0 || bestFriendChatLastKey != null)) {
                chats.filter { friend ->
                    friend.chat?.lastMessageDate?.let { it >= oldestDate } ?: false
                }
            } else {
                chats
            }

            val newItemsIds = chatsToProcess.mapNotNull { it.chat?.id }
            if (newItemsIds.isEmpty()) {
                return@synchronized
            }

            val updatedCache = chatsToProcess.map { canonicalize(it) }

            bestFriendChatCache = bestFriendChatCache.toMutableList().apply {
                removeAll { existingFriend ->
                    newItemsIds.any { it == existingFriend.chat?.id }
                }
                addAll(updatedCache)

                removeAll { friend ->
                    (friend.chat?.let { chat ->
                        when {
                            chat.isBlocked -> true
                            chat.lastMessageText.isNullOrEmpty() -> true
                            chat.lastMessageDate == null -> true
                            else -> false
                        }
                    } ?: false) ||
                            isUserIllegal(friend.user, false)
                }

                if (size > 1) {
                    sortByDescending { friend ->
                        friend.chat?.lastMessageDate ?: Date(0)
                    }
                }
            }
            // Clean up canonical map to remove chat IDs no longer in use
            cleanupCanonicalMap()
        }
    }

    /**
     * Pushed inactive chats are limited by match date instead of message date. Example: oldest
     * cached match date 1 March, so a pushed chat matched on 28 February is ignored. The list is
     * sorted newest match first.
     */
    private fun mergeInactiveChats(chats: List<Friend>, isLoadMore: Boolean) {
        synchronized(cachesLock) {
            val oldestDate = if (inactiveChatCache.isEmpty()) {
                Date(0)
            } else {
                inactiveChatCache
                    .map { it.machDate }
                    .reduce { acc, date -> if (acc > date) date else acc }
            }

            val chatsToProcess = if (!isLoadMore) {
                chats.filter { it.machDate >= oldestDate }
            } else {
                chats
            }

            val newItemsIds = chatsToProcess.mapNotNull { it.chat?.id }
            if (newItemsIds.isEmpty()) {
                return@synchronized
            }

            val updatedCache = chatsToProcess.map { canonicalize(it) }

            inactiveChatCache = inactiveChatCache.toMutableList().apply {
                removeAll { existingFriend ->
                    newItemsIds.any { it == existingFriend.chat?.id }
                }
                addAll(updatedCache)

                // Inactive chats keep only chats without messages that are neither blocked nor closed.
                removeAll { friend ->
                    isUserIllegal(friend.user, false) ||
                            !friend.chat?.lastMessageText.isNullOrEmpty() ||
                            friend.chat?.isBlocked == true ||
                            friend.chat?.isClosed == true
                }

                if (size > 1) {
                    sortByDescending { friend ->
                        friend.machDate
                    }
                }
            }
            // Clean up canonical map to remove chat IDs no longer in use
            cleanupCanonicalMap()
        }
    }

    /**
     * For pushes, only chats whose id is not already cached are kept, so a push adds chats but
     * does not update existing ones; a friend with no chat id passes this check. Fetched pages
     * replace entries with matching ids.
     */
    private fun mergeAllChats(chats: List<Friend>, isLoadMore: Boolean) {
        synchronized(cachesLock) {
            // Build chat ID set once
            val existingChatIds = allChatCache.mapNotNull { it.chat?.id }.toSet()

            val chatsToProcess = if (!isLoadMore) {
                chats.filter { friend ->
                    friend.chat?.id.let { it !in existingChatIds }
                }
            } else {
                chats
            }

            val newItemsIds = chatsToProcess.mapNotNull { it.chat?.id }
            // Unlike the other merges, this checks the processed list, so a batch of friends
            // without chat ids is still added.
            if (chatsToProcess.isNotEmpty()) {
                val updatedCache = chatsToProcess.map { canonicalize(it) }

                allChatCache = allChatCache.toMutableList().apply {
                    // Remove older items with the same IDs
                    removeAll { existingFriend ->
                        newItemsIds.any { it == existingFriend.chat?.id }
                    }
                    addAll(updatedCache)

                    // Filter out invalid or illegal users and chats
                    removeAll { friend ->
                        isUserIllegal(friend.user, false) ||
                                friend.chat != null && (
                                friend.chat?.isBlocked == true ||
                                        friend.chat?.isClosed == true)
                    }

                    // Sort as the query pages: by nationality, then name, then match date
                    sortWith(MergeAllChatsThenByMachDateComparator<Friend>(MergeAllChatsThenByNameComparator<Friend>(MergeAllChatsNationalityComparator<Friend>())))
                }
                // Clean up canonical map to remove chat IDs no longer in use
                cleanupCanonicalMap()
            }
        }
    }

    /**
     * Removes by user id from the local cache, then asks the users provider to remove the same
     * user, then tells observers to reload the likes.
     */
    override fun removeLikedMeFriends(otherUser: String) {
        likesCache.removeIf {
            it.user.id == otherUser
        }
        // Inform data level that the users/chats were removed
        usersProvider.removeLikedMeFriends(otherUser)

        for (observer in observers) {
            observer.receivedLikedMeUsers()
        }
    }

    /**
     * Observers are notified only when the flag actually changes from false to true; a missing
     * friend or a null flag does nothing. Because the Friend is canonical, the change also shows
     * in other caches that hold it.
     */
    override fun markInactiveChatAsInteracted(userId: String) {
        synchronized(cachesLock) {
            val friend = inactiveChatCache.firstOrNull { it.user.id == userId }
            if (friend?.chat?.isInteracted == false) {
                friend.chat?.isInteracted = true
                for (observer in observers) {
                    observer.receivedInactiveChatFriends()
                }
            }
        }
    }

    /**
     * Observers are notified even when no cached chat has this id.
     */
    override fun markActiveChatAsRead(chatId: String) {
        synchronized(cachesLock) {
            val friend = activeChatCache.firstOrNull { it.chat?.id == chatId }

            friend?.chat?.hasUnreadMessages = false

            for (observer in observers) {
                observer.receivedActiveChatFriends()
            }
        }
    }

    /**
     * Runs a pushed-style merge, so the date window applies while the cache is empty or more pages
     * remain. The nested synchronized call is allowed because the lock is reentrant.
     */
    override fun addBestFriendToCache(friend: Friend) {
        synchronized(cachesLock) {
            mergeBestFriendChats(listOf(friend), false)
            observers.forEach { it.receivedBestFriendChats() }
        }
    }

    /**
     * Unlike the merges, this removes in place and then prunes canonical entries the removal
     * orphaned.
     */
    override fun removeBestFriendFromCache(chatId: String) {
        synchronized(cachesLock) {
            bestFriendChatCache.removeAll { it.chat?.id == chatId }
            cleanupCanonicalMap()
            observers.forEach { it.receivedBestFriendChats() }
        }
    }

    /**
     * Clears the flag only in the active cache; allChatCache keeps its value unless
     * updateBestFriendInCaches is called.
     */
    override fun unmarkBestFriendInCache(chatId: String) {
        synchronized(cachesLock) {
            // Update chat objects in caches directly
            activeChatCache.find { it.chat?.id == chatId }?.chat?.isBestFriend = false

            // Pop friend out of bestFriendChatCache
            bestFriendChatCache.removeAll { it.chat?.id == chatId }

            cleanupCanonicalMap()
            observers.forEach { it.receivedBestFriendChats() }
        }
    }

    /**
     * Does not touch bestFriendChatCache, and best-friend observers are not notified here.
     */
    override fun updateBestFriendInCaches(chatId: String, isBestFriend: Boolean) {
        synchronized(cachesLock) {
            // Update chat objects in caches, notify observers
            activeChatCache.find { it.chat?.id == chatId }?.chat?.isBestFriend = isBestFriend
            allChatCache.find { it.chat?.id == chatId }?.chat?.isBestFriend = isBestFriend
            observers.forEach {
                it.receivedActiveChatFriends()
                it.receivedAllFriends()
            }
        }
    }

    /**
     * Upstream subscriptions depend on the observer's type: the chats list model subscribes this
     * object to the chats provider, and the three models named below subscribe it to the users
     * provider. Other observers get only what the reports provider pushes and whatever the fetch
     * methods return.
     */
    override fun addObserver(observer: FriendsProviderObserverInterface) {
        if (!reportsObserved) {
            reportsProvider.addObserver(this)
            reportsObserved = true
        }
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
        when (observer) {
            // ChatsListViewModel listens to chat updates from ChatsProvider.
            is ChatsListViewModel -> {
                chatsProvider.addObserver(this)
            }

            // For any of these observers, add a listener at the UsersProvider level.
            is FriendRequestsViewModel, is MyFriendFilterViewModel, is LandingViewModel -> {
                usersProvider.addObserver(this)
            }

            else -> {}
        }
    }

    /**
     * An observer that was never added has no effect, except that if the list is already empty,
     * the upstream providers are released again.
     */
    override fun removeObserver(observer: FriendsProviderObserverInterface) {
        observers.remove(observer)
        // The chat, user and report providers are released only when the last observer leaves.
        if (observers.isEmpty()) {
            usersProvider.removeObserver(this)
            chatsProvider.removeObserver(this)
            reportsProvider.removeObserver(this)
            reportsObserved = false
        }
    }

    /**
     * Replaces the whole likes cache with the pushed list, or with an empty list when the result
     * has no value. It then removes illegal users, including banned ones, and stores the remaining
     * count as the number of friend requests. Observers are notified after the lock is released.
     */
    override fun receivedLikedMeUsers(users: Result<List<Friend>>) {
        synchronized(cachesLock) {
            likesCache = users.value?.toMutableList() ?: mutableListOf()
            likesCache.removeAll { friend ->
                isUserIllegal(friend.user)
            }

            userSupervisor.userResult.success {
                // Update number of liked me users.
                it.friendRequest.updateNumberOfFriendRequests(likesCache.size)
            }
        }
        for (observer in observers) {
            observer.receivedLikedMeUsers()
        }
    }

    /**
     * The raw pushed list, not the filtered cache, is checked for best-friend chats after
     * observers are told about the active update.
     */
    override fun receivedActiveChats(chats: List<Friend>) {
        mergeActiveChats(chats, false)
        for (observer in observers) {
            observer.receivedActiveChatFriends()
        }
        syncBestFriendCache(chats)
    }

    /**
     * Does nothing until bestFriendChats has loaded once, or when the push holds no chats marked
     * as best friends.
     */
    private fun syncBestFriendCache(chats: List<Friend>) {
        synchronized(cachesLock) {
            val bestFriends = chats.filter { it.chat?.isBestFriend == true }
            if (bestFriendWarmed && bestFriends.isNotEmpty()) {
                mergeBestFriendChats(bestFriends, false)
                observers.forEach { it.receivedBestFriendChats() }
            }
        }
    }

    /**
     * After merging, pushed inactive chats may also be added to the all-chats list, subject to the
     * nationality check below.
     */
    override fun receivedInactiveChats(chats: List<Friend>) {
        mergeInactiveChats(chats, false)
        for (observer in observers) {
            observer.receivedInactiveChatFriends()
        }

        processInactiveChatsByNationalityRange(chats)
    }

    override fun receivedAllFriends(chats: List<Friend>) {
        mergeAllChats(chats, false)
        for (observer in observers) {
            observer.receivedAllFriends()
        }
    }

    override fun receivedFriendUsers(users: Result<List<Friend>>) {
    }

    /**
     * Returns true only when the chat data was read, its isClosed value was not already true and a
     * close was written. A missing or non-Boolean isClosed counts as open. A failed read returns
     * false.
     */
    internal suspend fun closeChatIfNotAlready(
        currentUser: User,
        user: User
    ): Boolean {
        var shouldUpdateNums = false
        dataProvider.userChatData(currentUser.id, user.id).successSuspend { data ->
            val isClosed = data["isClosed"] as? Boolean
            if (isClosed != true) {
                dataProvider.sendUserChatData(
                    userId = currentUser.id,
                    otherUserId = user.id,
                    data = mapOf("isClosed" to true)
                )
                shouldUpdateNums = true
            }
        }
        return shouldUpdateNums
    }

    /**
     * Registers account-deletion listeners for the users in the given chats. It shares
     * observedDeletionCache with the likes flow, so a user already watched from the likes keeps
     * that earlier listener and action.
     */
    override fun registerBannedDeletionObservation(chats: List<Friend>) {
        handleDeletionAccount(chats) { deletedUser ->
            handleBannedDeletion(deletedUser)
        }
    }

    private suspend fun handleBannedDeletion(deletedUser: User) {
        userSupervisor.userResult.successSuspend(RegisterBannedDeletionHandler(this, deletedUser))
    }

    /**
     * Both report callbacks replace their map wholesale and then re-filter the lists.
     */
    override fun receivedMyReportIds(reportedIds: Map<String, Boolean>) {
        myReportedIds = reportedIds
        updateReports()
    }

    override fun receivedReportedByUserIds(reportedIds: Map<String, Boolean>) {
        reportedByUserIds = reportedIds
        updateReports()
    }

    /**
     * Chat observers are asked to refresh. The likes cache is re-filtered by passing a copy of
     * itself through receivedLikedMeUsers, which also updates the friend request count.
     */
    private fun updateReports() {
        for (observer in observers) {
            observer.receivedActiveChatFriends()
            observer.receivedInactiveChatFriends()
        }
        receivedLikedMeUsers(Result.Success(likesCache.toList()))
    }

    /**
     * The current user's id is read only when the user result succeeds; otherwise nobody is
     * excluded as self. Example: with shouldCheckBanned false, a banned user who is in neither
     * report map is kept.
     */
    private fun isUserIllegal(user: User, shouldCheckBanned: Boolean = true): Boolean {
        var currentUserId: String? = null
        userSupervisor.userResult.success {
            currentUserId = it.id
        }
        return ((currentUserId == user.id) // remove currentUser from filters.
                || (shouldCheckBanned && user.isBanned)
                || myReportedIds[user.id] != null
                || reportedByUserIds[user.id] != null)
    }

    /**
     * Counts distinct normalized nationality codes; friends with no nationality are not counted.
     */
    private fun getNumOfCountries(friendList: List<Friend>): Int {
        val uniqueCountryCodes = friendList.mapNotNull { friend ->
            friend.user.nationality?.normalizeCode
        }.distinct()

        return uniqueCountryCodes.size
    }

    /**
     * Runs only when allChats returned no next key, with the user result on success.
     */
    private suspend fun syncUserCountersIfNeeded(friends: List<Friend>, lastSnapshot: DocumentSnapshot?) {
        if (lastSnapshot != null) return

        userSupervisor.userResult.successSuspend { user ->
            syncFriendCounterStatus(user)
            syncMatchesCount(user, friends.size)
            syncNationalitiesCount(user, friends)
        }
    }

    /**
     * Writes the flag only when it is off, so an enabled counter causes no write.
     */
    private suspend fun syncFriendCounterStatus(user: User) {
        val isCounterEnabled = user.userFriend.isFriendCounterEnabled
        if (!isCounterEnabled) {
            dataProvider.sendUserFriendData(
                user.id,
                mapOf("isFriendCounterEnabled" to true)
            )
        }
    }

    /**
     * Example: matchesNum 12 and 14 cached friends, so 14 is written under MatchesNum; equal
     * values cause no write.
     */
    private suspend fun syncMatchesCount(user: User, friendsSize: Int) {
        if (user.matchesNum != friendsSize) {
            dataProvider.sendUserData(
                user.id,
                mapOf("MatchesNum" to friendsSize)
            )
        }
    }

    /**
     * Example: stored count 4, computed 4, skip count 2, so the skip count becomes 3 and nothing
     * is uploaded. A different count, a null stored value or a skip count of 5 rewrites the
     * nationalities and deletes the skip count.
     */
    private suspend fun syncNationalitiesCount(user: User, friends: List<Friend>) {
        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val syncCount = sharedPref.getInt(KEY_NATIONALITY_SYNC_COUNT, 0)

        val numOfCountries = getNumOfCountries(friends)
        val nationalitiesLoaded = user.userFriend.numberOfNationalities.value

        if (
            nationalitiesLoaded != null &&
            numOfCountries == nationalitiesLoaded &&
            syncCount < 5
        ) {
            sharedPref.edit().putInt(KEY_NATIONALITY_SYNC_COUNT, syncCount + 1).apply()
            return
        }

        val nationalitiesData = prepareNationalitiesData(friends)
        dataProvider.resetAndUpdateUserNationalities(user.id, nationalitiesData)

        sharedPref.edit().remove(KEY_NATIONALITY_SYNC_COUNT).apply()
    }

    /**
     * Groups friends by normalized nationality code. Each code maps to its friend count and the
     * name of the first nationality in its group. Example: two friends whose nationalities share a
     * code and one with another code give two entries with totalFriends 2 and 1.
     */
    private fun prepareNationalitiesData(friends: List<Friend>): Map<String, Map<String, Any>> {
        return friends
            .mapNotNull { it.user.nationality }
            .groupBy { it.normalizeCode }
            .mapValues { (_, nationalities) ->
                mapOf(
                    "totalFriends" to nationalities.size,
                    "name" to nationalities.first().name
                )
            }
    }

    /**
     * Processes inactive chats by filtering them based on their nationality names within a
     * specific range. If the nationality name is outside the range of alphabetical letters
     * allowed or matches specific conditions, appropriate data updates are applied.
     *
     * @param chats A list of Friend objects, each representing an inactive chat or relationship.
     */
    private fun processInactiveChatsByNationalityRange(chats: List<Friend>) {
        // Filter chats that don't exist in all chats cache
        val allFriendsChatIds = synchronized(cachesLock) {
            // Takes the cached chat ids under the lock and then works outside it, so a push only
            // touches the all-chats list for chats it does not already hold.
            allChatCache.mapNotNull { it.chat?.id }.toSet()
        }
        val newFriendChats = chats.filter { friend ->
            friend.chat?.id?.let { it !in allFriendsChatIds } == true
        }

        if (newFriendChats.isEmpty()) {
            // All inactive chats are already in all chats cache, nothing to do.
            return
        }

        // Get snapshot of all chat cache for nationality tracking
        val (existingNationalityNames, allFriendsSnapshot) = synchronized(cachesLock) {
            // Names are compared as plain Kotlin strings, so the sort and the range check below
            // are case-sensitive.
            val friendsSnapshot = allChatCache.toList()

            // Extract nationality names from all chats for tracking
            val nationalityNames = friendsSnapshot.mapNotNull { it.user.nationality?.name }
                .distinct()
                .sorted()

            Pair(nationalityNames, friendsSnapshot)
        }

        // With an empty all-chats cache there is no range to check, so observers are asked to
        // reload it.
        if (allFriendsSnapshot.isEmpty()) {
            // No existing all chat items, no need to filter by nationality
            for (observer in observers) {
                observer.receivedAllFriends()
            }
            return
        }

        // Example: loaded names "A", "C" and "F" give "F". A new chat with "D" is added and one
        // with "F" is an overlap. One with "K" is skipped while more pages remain, and counts as
        // an overlap once allChatLastKey is null.
        val newestNationalityName = existingNationalityNames.lastOrNull()
        var hasOverlap = false

        val validInactiveChats = newFriendChats.filter { friend ->
            val nationalityName = friend.user.nationality?.name
            nationalityName?.let {
                // Add names before the last loaded name; a name equal to it, or any name
                // when there are no more pages, is an overlap and is skipped.
                when {
                    newestNationalityName == null -> {
                        // All items are null nationality so we have no range to check.
                        // Just add for all chat screen.
                        true
                    }

                    nationalityName < newestNationalityName -> {
                        // Name within range, so should add.
                        true
                    }

                    nationalityName == newestNationalityName || allChatLastKey == null -> {
                        // Overlaps the loaded range, skip.
                        hasOverlap = true
                        false
                    }

                    else -> {
                        // Beyond the loaded range, skip.
                        false
                    }
                }

            } ?: (newestNationalityName == null)
        }

        // An overlap takes priority: the cache is cleared and observers reload, so the valid chats
        // found in the same pass are not merged.
        synchronized(cachesLock) {
            if (hasOverlap) {
                allChatCache.clear()
                cleanupCanonicalMap()
                // If any chat overlaps with existing range, clear the cache.
                // Force observers that worked with all chat data to query for all items.
                for (observer in observers) {
                    observer.receivedAllFriends()
                }
            } else if (validInactiveChats.isNotEmpty()) {
                // Merges as a push, so ids already cached are skipped, and the call notifies
                // all-friends observers itself; the lock is reentrant.
                receivedAllFriends(validInactiveChats)
            }
        }
    }
}
