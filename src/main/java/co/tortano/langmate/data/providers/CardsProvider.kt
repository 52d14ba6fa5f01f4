package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardsProvider(private val userSupervisor: CurrentUserSupervisorInterface,
                    internal val dataProvider: DataProviderInterface,
                    private val viewedManager: ViewedManagerInterface,
                    private val appScope: CoroutineScope
) : CardsProviderInterface {
    private var currentFilter: Filter? = null
    private var shouldResetCardsCache = false
    private var isStillTrialUsers = true
    private var isStillVipUsers = true
    private var isStillBoostUsers = true
    private var isStillNormalUsers = true
    // Per-fetch generation token, bumped at the top of every public
    // [nextCardUsersPage] call. Async continuations capture the value at start
    // and re-check it before touching shared state, so work from a superseded
    // fetch bails out. [handleUserList] checks the generation of the fetch
    // that started it.
    private val fetchGeneration = AtomicInteger(0)

    internal fun isCurrent(generation: Int): Boolean = generation == fetchGeneration.get()

    /**
     * Get the current Algolia filter string.
     */
    private fun algoliaFilterString(filter: Filter): String? {
        val wallet = userSupervisor.walletResult.value
        // A missing wallet falls back to the free filter string.
        return if (wallet?.isPlusPremium == true) {
            filter.vipAlgoliaFilterString
        } else {
            filter.freeAlgoliaFilterString
        }
    }

    /**
     * The viewed cache is consulted first. A failed lookup reports false without caching, so the
     * user is treated as not viewed and is checked again next time.
     */
    private fun viewedUserIds(userId: String, otherUserId: String, callback: (Boolean) -> Unit) {
        this.viewedManager.isViewedUser(otherUserId, userId)?.let {
            callback(it)
            return
        }

        UserManagementDataProvider.viewedUserReference(userId, otherUserId)
            .get().addOnSuccessListener {
                val isViewed = it.exists()
                viewedManager.setViewedUser(otherUserId, userId, isViewed)
                callback(isViewed)
            }.addOnFailureListener {
                callback(false)
            }
    }

    /**
     * Trial cards: recently registered users (not older than 3 days)
     * with no active boost and no VIP.
     */
    internal suspend fun nextTrialCardUsersPage(filter: Filter, isLoadMore: Boolean): Result<List<User>> =
        withContext(Dispatchers.IO) {
            userSupervisor.userResult.mapResultSuspend { user ->
                val baseFilter = algoliaFilterString(filter)
                // This is in seconds: 3 * 24 * 60 * 60 = 259200 seconds before now.
                val recentRegisterDate = (System.currentTimeMillis() / 1000) - (3 * 24 * 60 * 60) // 3 days ago

                val trialFilterString = listOf(
                    baseFilter,
                    userSupervisor.user.value?.display?.algoliaDisplayString,
                    "BoostExpirationDateS<=${Date().time}", // no active boost
                    "'VIP ExpirationDate._seconds'<=${Date().time / 1000}", // no VIP
                    "'Register Date._seconds'>=$recentRegisterDate" // recently registered
                ).filterNotNull().joinToString(" AND ")

                val category = AlgoliaSearchCategory("cardsTrial", trialFilterString)

                dataProvider.potentialFriendUsers(
                    user.id,
                    category,
                    CARDS_PAGE_SIZE,
                    viewedManager.getViewed(),
                    viewedManager.getRecentViewed(),
                    isLoadMore
                ).map { (users, newValue) ->
                    isStillTrialUsers = newValue
                    users
                }
            }
        }

    /**
     * Boosted cards: users with an active boost.
     */
    internal suspend fun nextBoostCardUsersPage(filter: Filter, isLoadMore: Boolean): Result<List<User>> =
        withContext(Dispatchers.IO) {
            userSupervisor.userResult.mapResultSuspend { user ->
                val baseFilter = algoliaFilterString(filter)

                val boostFilterString = listOf(
                    baseFilter,
                    userSupervisor.user.value?.display?.algoliaDisplayString,
                    "BoostExpirationDateS>${Date().time}" // has active boost
                ).filterNotNull().joinToString(" AND ")

                val category = AlgoliaSearchCategory("cardsBoost", boostFilterString)

                dataProvider.potentialFriendUsers(
                    user.id,
                    category,
                    CARDS_PAGE_SIZE,
                    viewedManager.getViewed(),
                    viewedManager.getRecentViewed(),
                    isLoadMore
                ).map { (users, newValue) ->
                    isStillBoostUsers = newValue
                    users
                }
            }
        }

    /**
     * Non-boosted VIP cards: VIP users without an active boost.
     * Plus subscription is also treated as VIP.
     */
    internal suspend fun nextVipCardUsersPage(filter: Filter, isLoadMore: Boolean): Result<List<User>> =
        withContext(Dispatchers.IO) {
            userSupervisor.userResult.mapResultSuspend { user ->
                val baseFilter = algoliaFilterString(filter)

                // Non-boosted VIP: no active boost, but VIP or Plus subscription
                val vipNonBoostFilterString = listOf(
                    baseFilter,
                    "BoostExpirationDateS<=${Date().time}", // no active boost
                    "('VIP ExpirationDate._seconds'>${Date().time / 1000}" +
                        " OR 'femaleItems.plus._seconds'>0)" // VIP or Plus subscription
                ).filterNotNull().joinToString(" AND ")

                val category = AlgoliaSearchCategory("cardsVip", vipNonBoostFilterString)

                dataProvider.potentialFriendUsers(
                    user.id,
                    category,
                    CARDS_PAGE_SIZE,
                    viewedManager.getViewed(),
                    viewedManager.getRecentViewed(),
                    isLoadMore
                ).map { (users, newValue) ->
                    isStillVipUsers = newValue
                    users
                }
            }
        }

    /**
     * Normal cards: users with no active boost and no VIP.
     */
    internal suspend fun normalCardUsersPage(filter: Filter, isLoadMore: Boolean): Result<List<User>> =
        withContext(Dispatchers.IO) {
            userSupervisor.userResult.mapResultSuspend { user ->
                val baseFilter = algoliaFilterString(filter)

                val normalFilterString = listOf(
                    baseFilter,
                    userSupervisor.user.value?.display?.algoliaDisplayString,
                    "BoostExpirationDateS<=${Date().time}", // exclude active boosts
                    "'VIP ExpirationDate._seconds'<=${Date().time / 1000}" // exclude VIP subscribers
                ).filterNotNull().joinToString(" AND ")

                val category = AlgoliaSearchCategory("cardsNormal", normalFilterString)

                dataProvider.potentialFriendUsers(
                    user.id,
                    category,
                    CARDS_PAGE_SIZE,
                    viewedManager.getViewed(),
                    viewedManager.getRecentViewed(),
                    isLoadMore
                ).map { (users, newValue) ->
                    isStillNormalUsers = newValue
                    users
                }
            }
        }

    override suspend fun nextCardUsersPage(
        filter: Filter,
        callback: (User, Filter) -> Boolean,
        end: () -> Unit
    ) {
        // Bump the fetch generation so any in-flight background coroutine from
        // the previous fetch knows it has been superseded and should not touch
        // shared cursors.
        val myGeneration = fetchGeneration.incrementAndGet()

        // Paging state resets only when the filter differs by equality. Repeating the same filter
        // continues from the current cursors.
        if (currentFilter != filter) {
            currentFilter = filter
            shouldResetCardsCache = true
            isStillTrialUsers = true
            isStillVipUsers = true
            isStillBoostUsers = true
            isStillNormalUsers = true
            dataProvider.resetDisplayedUsers()
        }

        nextCardUsersPage(filter, callback, end, retryCount = 0, generation = myGeneration, recycled = false)
    }

    /**
     * Bounded to [EMPTY_ROUND_RETRY_LIMIT] attempts to avoid a runaway loop when
     * the catalog is exhausted for this filter, and bails out immediately if a
     * newer fetch has been issued via [fetchGeneration].
     */
    private fun nextCardUsersPage(
        filter: Filter,
        callback: (User, Filter) -> Boolean,
        end: () -> Unit,
        retryCount: Int,
        generation: Int,
        recycled: Boolean
    ) {
        appScope.launch {
            try {
                if (!isCurrent(generation)) return@launch

                // After a filter change or a start-over this is false, so every category query
                // starts from its first page. Later rounds pass true and continue paging.
                val isLoadMore = !shouldResetCardsCache

                // A category marked exhausted is not queried. Its null deferred becomes an empty
                // list.
                val vipDeferred = if (isStillVipUsers) async { loadVipCardUsers(filter, isLoadMore) } else null
                val trialDeferred = if (isStillTrialUsers) async { loadTrialCardUsers(filter, isLoadMore) } else null
                val boostDeferred = if (isStillBoostUsers) async { loadBoostCardUsers(filter, isLoadMore) } else null
                val normalDeferred = if (isStillNormalUsers) async { loadNormalCardUsers(filter, isLoadMore) } else null

                var vipCardsList = vipDeferred?.await()?.toMutableList() ?: mutableListOf()
                var trialCardsList = trialDeferred?.await()?.toMutableList() ?: mutableListOf()
                var boostCardsList = boostDeferred?.await()?.toMutableList() ?: mutableListOf()
                var normalCardsList = normalDeferred?.await()?.toMutableList() ?: mutableListOf()

                // The awaits can span a newer fetch. Re-check the generation before mutating
                // shared flags or calling back, so a superseded round leaves no trace.
                if (!isCurrent(generation)) return@launch

                // Only trial cards are shuffled. The final order before VIP interleaving is boost,
                // then trial, then normal.
                trialCardsList.shuffle()

                val usersList = mutableListOf<User>()
                usersList.addAll(boostCardsList)
                usersList.addAll(trialCardsList)
                usersList.addAll(normalCardsList)

                if (vipCardsList.isNotEmpty()) {
                    val interleavedList = mutableListOf<User>()
                    for (user in usersList) {
                        // A VIP card goes in whenever the merged list has an even size, so VIP
                        // cards land at positions 0, 2, 4 and so on until they run out. With 3
                        // other cards and 5 VIP cards the result is V, O, V, O, V, O, and the 2
                        // VIP cards left over are dropped by the clear below.
                        if (vipCardsList.isNotEmpty() && interleavedList.size % 2 == 0) {
                            vipCardsList.removeFirst().let { vipUser ->
                                interleavedList.add(vipUser)
                            }
                        }

                        interleavedList.add(user)
                    }

                    usersList.clear()
                    usersList.addAll(interleavedList)
                    vipCardsList.clear()
                }

                // Cleared only by a round that is still current, so the next round asks for more
                // pages instead of restarting.
                shouldResetCardsCache = false

                val shouldLoad =
                    isStillBoostUsers ||
                    isStillNormalUsers ||
                    isStillVipUsers ||
                    isStillTrialUsers

                if (usersList.isEmpty()) {
                    // An empty merged round with a category still open is retried up to
                    // EMPTY_ROUND_RETRY_LIMIT times. The generation and the recycled flag carry
                    // over.
                    if (shouldLoad && retryCount < EMPTY_ROUND_RETRY_LIMIT) {
                        nextCardUsersPage(filter, callback, end, retryCount + 1, generation, recycled)
                    } else if (!recycled) {
                        // Nothing left: reset the displayed users and start over once.
                        isStillTrialUsers = true
                        isStillVipUsers = true
                        isStillBoostUsers = true
                        isStillNormalUsers = true
                        shouldResetCardsCache = true
                        dataProvider.resetDisplayedUsers()
                        // recycled = true allows this start-over at most once per public call. A
                        // second fully empty pass calls end().
                        nextCardUsersPage(filter, callback, end, retryCount = 0, generation, recycled = true)
                    } else {
                        // Already started over once; give up.
                        end()
                    }
                    return@launch
                }

                // Fan out photo fetches in parallel.
                val photoTasks = usersList.map { user ->
                    async { loadPhotoTask(user) }
                }
                // If any photo task throws, awaitAll rethrows it. The catch below then ends the
                // fetch when it is still current.
                val photoResults = photoTasks.awaitAll()

                for ((index, user) in usersList.withIndex()) {
                    // map and awaitAll preserve order, so photoResults[index] belongs to
                    // usersList[index]. A failed photo result leaves that user's photos unchanged.
                    photoResults[index]
                        .map { it.mapNotNull { photo -> Photo(photo) } }
                        .success {
                            user.photos.addAll(it)
                        }
                }

                userSupervisor.userResult.successSuspend {
                    handleUserList(it.id, filter, usersList, callback, end, generation)
                }.failureSuspend {
                    // Failing to read the current user ends the fetch only when no newer fetch has
                    // started.
                    if (isCurrent(generation)) end()
                }
            } catch (e: Exception) {
                if (isCurrent(generation)) end()
            }
        }
    }

    /**
     * Drives the per-card callback chain and stops once a newer fetch has
     * been issued.
     */
    internal fun handleUserList(currentUserId: String, filter: Filter, list: MutableList<User>, callback: (User, Filter) -> Boolean, end: () -> Unit, generation: Int) {
        if (!isCurrent(generation)) return
        val user = list.removeFirstOrNull()
        if (user != null) {
            // Already viewed users are skipped without invoking the callback. If the callback
            // returns false, the chain stops and end() is called.
            viewedUserIds(currentUserId, user.id) { isViewedUser ->
                if (isViewedUser || callback(user, filter)) {
                    // Continue with the next card.
                    appScope.launch {
                        handleUserList(currentUserId, filter, list, callback, end, generation)
                    }
                } else if (isCurrent(generation)) {
                    end()
                }
            }
        } else {
            end()
        }
    }

    /**
     * Interleaves male and female users, starting with a male user.
     */
    internal fun sortUserBasedOnGender(usersList: List<User>): List<User> {
        val sortedList = mutableListOf<User>()
        // Users whose gender is neither Male nor Female are left out. With 3 men and 1 woman the
        // result is M, W, M, M.
        val menUsers = usersList.filter { user ->
            user.gender == Gender.Male
        }
        val womenUsers = usersList.filter { user ->
            user.gender == Gender.Female
        }
        val maxSize = usersList.size
        var index = 0

        while (index < maxSize) {
            if (index < menUsers.size) {
                sortedList.add(menUsers[index])
            }

            if (index < womenUsers.size) {
                sortedList.add(womenUsers[index])
            }

            index++
        }

        return sortedList
    }

    companion object {
        /**
         * This is per category per round, so one round can request up to 320 users.
         */
        private const val CARDS_PAGE_SIZE = 80
        private const val EMPTY_ROUND_RETRY_LIMIT = 5
    }
}
