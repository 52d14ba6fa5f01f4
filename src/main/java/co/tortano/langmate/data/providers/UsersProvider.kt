/*
 * Loads other users for the current user and shapes them into a friends list, a liked-me list, a
 * paged around-me feed and daily top picks, running on an IO coroutine scope. Each method reads
 * the current user and wallet from userSupervisor, builds search filter strings, fetches raw maps
 * through dataProvider and turns them into User, Friend or AroundMeUser values, dropping profiles
 * that can't be used or shown. Friend and liked-me results are merged into two shared in-memory
 * caches under cacheMutex. The around-me feed keeps currentFilter and shouldResetAroundMeCache
 * between pages, so firstAroundMeUsersPage forces a reset and later nextAroundMeUsersPage calls
 * continue from it. Observers drive live subscriptions: the first one registers the data listeners
 * and removing the last one stops them.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Is its own CoroutineScope, so the suspend methods move to IO through
 * withContext(coroutineContext) and listener callbacks launch on the same scope.
 */
class UsersProvider(
    internal val userSupervisor: CurrentUserSupervisorInterface,
    private val dataProvider: DataProviderInterface,
    private val locationProvider: LocationProviderInterface,
    private val viewedManager: ViewedManagerInterface,
): UsersProviderInterface, CoroutineScope {

    /**
     * Feed and top-pick tuning values; the two radii are in meters and are picked by country in
     * nextAroundMeUsersPage, and AROUND_ME_DAYS_CUTOUT sets how many days back the last-login
     * cutoff reaches.
     */
    companion object {
        private const val TOP_PICKS_OTHER_GENDER_COUNT = 2
        private const val AROUND_ME_PAGE_SIZE = 20

        private const val TOP_PICKS_COUNT = 3
        private const val JAPAN_RADIUS = 250000 // meters
        private const val OUTSIDE_JAPAN_RADIUS = 400000 // meters
        private const val AROUND_ME_DAYS_CUTOUT = 8
    }

    /**
     * The IO dispatcher plus a single Job, shared by every withContext and launch in this class.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()

    /**
     * addObserver and removeObserver use the size of this list to start and stop the live
     * subscriptions.
     */
    internal val observers = mutableListOf<UsersProviderObserverInterface>()
    /**
     * Holds the stop functions returned by the data listeners; they are all invoked and cleared
     * once the last observer is removed.
     */
    private var stopObservingCallbacks = mutableListOf<() -> Unit>()

    /**
     * The filter of the current around-me feed; a different filter on the next page request starts
     * the feed over.
     */
    private var currentFilter: Filter? = null
    /**
     * True from a reset until a page returns the two expected lists, and passed on inverted as
     * isLoadMore so the data layer knows whether to continue or start fresh.
     */
    private var shouldResetAroundMeCache: Boolean = false

    /**
     * True for a male user whose wallet is missing or not Plus Premium; it is read fresh on each
     * access, so it follows wallet changes.
     */
    private val shouldShowOnlyFemaleUsersForFreeMale: Boolean
        get() {
            val user = userSupervisor.user.value
            val wallet = userSupervisor.wallet.value
            return user?.gender == Gender.Male && (wallet == null || !wallet.isPlusPremium)
        }

    /**
     * Everyone passes unless the viewer is a free male, in which case only female users pass.
     */
    internal fun canDisplayUser(user: User): Boolean {
        return !shouldShowOnlyFemaleUsersForFreeMale || user.gender == Gender.Female
    }

    /**
     * Answers whether userId has already viewed otherUserId, checking viewedManager's memory first
     * and then the viewed document; completion may run at once or later from the Firebase
     * listener.
     */
    private fun viewedUserIds(
        userId: String,
        otherUserId: String,
        completion: (isViewed: Boolean) -> Unit,
    ) {
        // A non-null cached answer ends the lookup without a network read.
        viewedManager.isViewedUser(userId = otherUserId, myUserId = userId)?.let {
            completion(it)
            return
        }
        UserManagementDataProvider.viewedUsersReference(userId = userId, otherUserId = otherUserId).get().addOnSuccessListener {
            // Viewed means the document exists; the answer is stored so later checks skip the
            // read.
            val isViewed = it.exists()
            viewedManager.setViewedUser(userId = otherUserId, myUserId = userId, isViewed = isViewed)
            completion(isViewed)
        }.addOnFailureListener {
            // A failed read counts as not viewed and is not cached, so the next check reads again.
            completion(false)
        }
    }

    /**
     * Epoch milliseconds for now minus AROUND_ME_DAYS_CUTOUT calendar days, recomputed on each
     * read; with 8 days, a call on day 10 gives day 2 at the same time of day.
     */
    private val aroundMeTimeCutoutInMilliseconds: Long
        get() {
            val date = Calendar.getInstance()
            date.add(Calendar.DATE, -AROUND_ME_DAYS_CUTOUT)
        return date.time.time
    }

    // region Methods
    override suspend fun user(userId: String): Result<User> = withContext(coroutineContext) {
        // User(it) yields null for data it can't parse, which is reported as DataInconsistency;
        // failures from userData keep their type through flatMapResult.
        dataProvider.userData(userId).flatMapResult {
            User(it)?.let { user -> Result.Success(user) } ?: Result.Failure.DataInconsistency()
        }
    }

    override suspend fun friendUsers(): Result<List<Friend>> = withContext(coroutineContext) {
        // Needs a loaded current user; otherwise that failure is returned unchanged.
        userSupervisor.userResult.flatMapResult { user ->
            dataProvider.friendUsersData(userId = user.id).flatMapResult { friends ->
                val friendsResult = friendsResult(Pair(friends, emptyList()))
                // Friends whose chat is blocked are left out; a null chat or isBlocked false keeps
                // the friend.
                val friendList = friendsResult.first.filter { friend ->
                    friend.chat?.isBlocked != true
                }
                // Every cached friend is replaced by the freshly loaded list
                val cachedIds = friendUsersCache.map { it.user.id }
                // The name-sorted copy is returned, while friendUsersCache keeps load order.
                Result.Success(sortFriends(updateCache(friendUsersCache, friendList, cachedIds)))
            }
        }
    }

    /**
     * Loads one page of users who liked the current user, starting after lastItem, and returns it
     * with the cursor for the following page.
     */
    override suspend fun likedMeUsers(lastItem :Date?) = withContext(coroutineContext) {
        userSupervisor.userResult.flatMapResult { user ->
            dataProvider.likedMeUsersData(userId = user.id, lastItem = lastItem).flatMapResult { likedMe ->
                val nextSnapshot = likedMe.lastOrNull()?.get("snapshot") as? DocumentSnapshot
                // The cursor is the Date field of the last entry's snapshot; an empty page, a
                // missing snapshot or a value that isn't a Date gives null.
                val nextDate = nextSnapshot?.data?.let { DataProvider.convertToNormalData(it) }?.get("Date") as? Date
                val friendList = likeMeUsersResult(likedMe)
                // All current cache ids go in as removals, so likedMeUsersCache ends up holding
                // only this page.
                val cachedIds = likedMeUsersCache.map { it.user.id }
                // Sorted by machDate, newest first.
                Result.Success(Pair(sortLikeMeUsers(updateCache(likedMeUsersCache, friendList, cachedIds)), nextDate))
            }
        }
    }

    /**
     * Starts a fresh feed. Storing the filter first means nextAroundMeUsersPage sees no filter
     * change, but the reset flag and the cleared displayed users still make it load from the
     * start.
     */
    override suspend fun firstAroundMeUsersPage(
        filter: Filter,
        locationFilter: LocationFilter,
        start: () -> Unit,
        callback: (aroundMeUser: AroundMeUser) -> Unit,
        end: () -> Unit,
    ) {
        currentFilter = filter
        shouldResetAroundMeCache = true
        dataProvider.resetDisplayedUsers()
        nextAroundMeUsersPage(
            filter = filter,
            locationFilter = locationFilter,
            start = start,
            callback = callback,
            end = end,
        )
    }

    /**
     * Loads one feed page: users are fetched in a VIP and a normal category, filtered, mixed,
     * interleaved by gender, and then each unseen one is passed to callback; start runs before the
     * first callback and end after the last.
     */
    override suspend fun nextAroundMeUsersPage(
        filter: Filter,
        locationFilter: LocationFilter,
        start: () -> Unit,
        callback: (aroundMeUser: AroundMeUser) -> Unit,
        end: () -> Unit,
    ) {
        // Without a loaded current user the call returns without invoking start, callback or end.
        val user = (userSupervisor.userResult as? Result.Success<User>)?.valueData ?: return

        // A changed filter restarts the feed exactly as firstAroundMeUsersPage does.
        if (filter != currentFilter) {
            currentFilter = filter
            shouldResetAroundMeCache = true
            dataProvider.resetDisplayedUsers()
        }
        val ignoreCache = !shouldResetAroundMeCache

        val wallet = userSupervisor.wallet.value
        val isPlusEnabled = wallet?.isPlusPremium ?: false

        // Distance limits apply only to Plus Premium users with an around-me location filter;
        // everyone else searches with no location and no radius.
        val maxDistance: Int?
        val location = if (isPlusEnabled && locationFilter.isAroundMeFilter()) {
            // Falls back to the stored profile location when no live location is available.
            val currentLocation = locationProvider.currentLocation().value ?: user.location
            // Users located in Japan get JAPAN_RADIUS; any other or unknown country gets
            // OUTSIDE_JAPAN_RADIUS.
            maxDistance = if (currentLocation?.country()?.value == Country("japan")) {
                JAPAN_RADIUS
            } else {
                OUTSIDE_JAPAN_RADIUS
            }

            currentLocation
        } else {
            maxDistance = null
            null
        }

        // A female user whose wallet reports not Plus and who hasn't granted location access gets
        // a filter with every field open; a null wallet makes the comparison false, so the given
        // filter is used.
        val aroundMeFilter = if (user.gender == Gender.Female && userSupervisor.wallet.value?.isPlus() == false) {
            if (!locationProvider.isAccessGranted()) {
                Filter(gender = Filter.Gender.Everyone, japanese = Filter.Japanese.Everyone, nationality = Nationality.everyone, minAge = Filter.MIN_ALLOWED_AGE, maxAge = Filter.MAX_ALLOWED_AGE, speak = Language.any, learn = Language.any, tags = emptyList())
            } else {
                filter
            }
        } else {
            filter
        }

        // Both categories share the same base clause; the VIP one keeps users with a live VIP
        // expiration or female Plus items, and the normal one keeps users whose VIP expiration is
        // not in the future.
        val algoliaFilterVip = AlgoliaSearchCategory(key = "aroundMeVip", filters = aroundMeFilter.vipAroundMeAlgoliaFilterString(locationFilter = locationFilter))
        val algoliaFilterNormal = AlgoliaSearchCategory(key = "aroundMeNormal", filters = aroundMeFilter.normalAroundMeAlgoliaFilterString(locationFilter = locationFilter))

        // The viewed and recent-viewed sets from viewedManager go along with each request, with
        // the page size as a cumulative limit.
        dataProvider.potentialFriendUsers(
            userId = user.id,
            categories = listOf(algoliaFilterVip, algoliaFilterNormal),
            aroundLocation = location?.coordinates()?.value,
            locationRadius = maxDistance,
            limitCount = AROUND_ME_PAGE_SIZE,
            isLimitCumulative = true,
            viewed = viewedManager.getViewed(),
            recentViewed = viewedManager.getRecentViewed(),
            isLoadMore = ignoreCache,
        ).successSuspend { users ->
            if (users.size == 2) {
                // Only a well-formed two-list result clears the reset flag, so a failed first page
                // is loaded again as a fresh start.
                shouldResetAroundMeCache = false
                // Maps that don't parse, incomplete profiles and users hidden by canDisplayUser
                // are dropped; index 0 holds the VIP category and index 1 the normal one, matching
                // the order of the categories.
                val vipUsers = users[0].mapNotNull { User(it) }.filter { it.isCompletedProfile() && canDisplayUser(it) }.map { AroundMeUser(user = it, isHidden = false) }.toMutableList()
                val normalUsers = users[1].mapNotNull { User(it) }.filter { it.isCompletedProfile() && canDisplayUser(it) }.map { AroundMeUser(user = it, isHidden = false) }.toMutableList()
                val results = mutableListOf<AroundMeUser>()

                if (vipUsers.isEmpty()) {
                    results.addAll(normalUsers)
                } else if (normalUsers.isEmpty()) {
                    results.addAll(vipUsers)
                } else {
                    // Places one VIP whenever the mixed list's length is a multiple of
                    // TOP_PICKS_COUNT: VIP [V1, V2] with normal [N1..N4] gives V1, N1, N2, V2, N3,
                    // N4. VIP users still left when the normal users run out are not added.
                    val listOfVip = ArrayDeque(vipUsers)
                    for (normalUser in normalUsers) {
                        if (listOfVip.isNotEmpty() && results.size % TOP_PICKS_COUNT == 0) {
                            results.add(listOfVip.removeFirst())
                        }

                        results.add(normalUser)
                    }
                }

                // start is called before the list walk; if every user turns out to be viewed,
                // start and end run with no callback between them.
                start()
                handleUserList(user.id, interleaveByGender(results), callback, end)
            } else {
                // Any list count other than two, or a failure, ends the page without calling
                // start.
                end()
            }
        }.failureSuspend {
            end()
        }
    }

    /**
     * Walks the list front to back, one viewed lookup at a time, recursing from each completion so
     * order is kept; it empties the list as it goes and calls loadCompleted once the list is
     * empty.
     */
    private fun handleUserList(currentUserId: String, list: MutableList<AroundMeUser>, completion: (AroundMeUser) -> Unit, loadCompleted: () -> Unit) {
        list.removeFirstOrNull()?.let {
            viewedUserIds(userId = currentUserId, otherUserId = it.user.id) { isViewed ->
                if (!isViewed) {
                    // Viewed users are skipped, but the walk still continues.
                    completion(it)
                }

                handleUserList(currentUserId = currentUserId, list = list, completion = completion, loadCompleted = loadCompleted)
            }
        } ?: loadCompleted()
    }

    /**
     * Serializes top-pick loads so that a reset of displayed users and the loading of today's
     * picks can't interleave with another load.
     */
    private val topPicksMutex = Mutex()
    /**
     * Builds the top picks: today's stored picks, or up to TOP_PICKS_COUNT new visible picks when
     * there are none, followed by the remaining candidates as hidden entries in random order.
     */
    override suspend fun topPicksAroundMeUsers(locationFilter: LocationFilter, isLoadMore: Boolean): Result<List<AroundMeUser>> = withContext(coroutineContext) {
        userSupervisor.userResult.flatMapResult { user ->
            val maleFilter = AlgoliaSearchCategory(
                key = "topPicksMale",
                filters = mutableListOf(Filter(gender = Filter.Gender.Male, japanese = Filter.Japanese.Everyone, nationality = Nationality.everyone, minAge = Filter.MIN_ALLOWED_AGE, maxAge = Filter.MAX_ALLOWED_AGE, speak = Language.any, learn = Language.any, tags = emptyList()).topPicksAlgoliaFilterString, locationFilter.getFreeAlgoliaFilterString()).joinToString(" AND ")
            )

            // Male and female candidates come from filters open on every field except gender,
            // combined with the free location clause.
            val femaleFilter = AlgoliaSearchCategory(
                key = "topPicksFemale",
                filters = mutableListOf(Filter(gender = Filter.Gender.Female, japanese = Filter.Japanese.Everyone, nationality = Nationality.everyone, minAge = Filter.MIN_ALLOWED_AGE, maxAge = Filter.MAX_ALLOWED_AGE, speak = Language.any, learn = Language.any, tags = emptyList()).topPicksAlgoliaFilterString, locationFilter.getFreeAlgoliaFilterString()).joinToString(" AND ")
            )

            val topPicksResult = mutableListOf<AroundMeUser>()
            // Stays null on load-more or when today's picks fail to load; new picks are chosen
            // only when it is zero.
            var todayTopPicksCount: Int? = null

            topPicksMutex.withLock {
                if (!isLoadMore) {
                    dataProvider.resetDisplayedUsers()
                    // A failure here is ignored, which leaves topPicksResult empty and the count
                    // null.
                    dataProvider.todayTopPicksData(user.id).successSuspend {
                        // The entries are pick records (id, date, isPicked); the collector loads their users.
                        val count = Ref.ObjectRef<Int>()
                        // The collector gets this scope, a holder for the pick count and the
                        // shared result list to fill.
                        topPicksAroundMeUsersCollector(this@withContext, count, topPicksResult, it)
                        todayTopPicksCount = count.element
                    }
                }

                // Candidates are fetched without a location, and isLoadMore is passed through so a
                // first load starts from the reset displayed users.
                dataProvider.potentialFriendUsers(
                    userId = user.id,
                    categories = listOf(maleFilter, femaleFilter),
                    aroundLocation = null,
                    locationRadius = null,
                    limitCount = AROUND_ME_PAGE_SIZE,
                    isLimitCumulative = false,
                    viewed = viewedManager.getViewed(),
                    recentViewed = viewedManager.getRecentViewed(),
                    isLoadMore = isLoadMore,
                ).flatMapResult { users ->
                    if (users.size == 2) {
                        // Index 0 is the male category and index 1 the female one; incomplete
                        // profiles are dropped.
                        val males = users[0].mapNotNull { userMap -> User(userMap) }.filter { user -> user.isCompletedProfile() }.toMutableList()
                        val females = users[1].mapNotNull { userMap -> User(userMap) }.filter { user -> user.isCompletedProfile() }.toMutableList()
                        // A free male gets no male candidates at all, neither as picks nor as
                        // hidden entries.
                        if (shouldShowOnlyFemaleUsersForFreeMale) {
                            males.clear()
                        }

                        // A free male with fewer than TOP_PICKS_COUNT picks is topped up from
                        // female users only.
                        val shouldDonePicksForFreeUser = (shouldShowOnlyFemaleUsersForFreeMale && topPicksResult.size < TOP_PICKS_COUNT)

                        // New picks are made only on a first load with a stored count of zero. For
                        // example, a Plus male with no picks gets two females from the first loop
                        // and one male from the second, and a free male gets three females.
                        if (!isLoadMore && todayTopPicksCount == 0 && (topPicksResult.isEmpty() || shouldDonePicksForFreeUser)) {
                            // Other gender first, then fill up the remaining picks
                            repeat(if (shouldDonePicksForFreeUser) (TOP_PICKS_COUNT - topPicksResult.size) else TOP_PICKS_OTHER_GENDER_COUNT) {
                                if (user.gender == Gender.Male) {
                                    females.removeFirstOrNull()
                                } else {
                                    males.removeFirstOrNull()
                                }?.let { user ->
                                    topPicksResult.add(AroundMeUser(user = user, isHidden = false))
                                }
                            }

                            // Fills what is left with the user's own gender first and falls back
                            // to the other; with too few candidates, the result has fewer than
                            // TOP_PICKS_COUNT picks.
                            repeat(TOP_PICKS_COUNT - topPicksResult.size) {
                                if (user.gender == Gender.Male) {
                                    males.removeFirstOrNull() ?: females.removeFirstOrNull()
                                } else {
                                    females.removeFirstOrNull() ?: males.removeFirstOrNull()
                                }?.let { user ->
                                    topPicksResult.add(AroundMeUser(user = user, isHidden = false))
                                }
                            }

                            // Each new pick is recorded with the server date and isPicked false.
                            for (pick in topPicksResult) {
                                dataProvider.sendTopPickData(
                                    userId = user.id,
                                    otherUserId = pick.user.id,
                                    data = mapOf(
                                        "date" to DataField.ServerDate,
                                        "isPicked" to false,
                                    ),
                                )
                            }
                        }

                        // Whatever candidates remain after picking become hidden entries.
                        val pickedUsers = mutableListOf<User>().also { users ->
                            users.addAll(males)
                            users.addAll(females)
                        }

                        // Removing a random index until the list is empty appends the users in
                        // shuffled order.
                        while (pickedUsers.isNotEmpty()) {
                            val pickedUser = pickedUsers.removeAt(Random.nextInt(pickedUsers.size))
                            topPicksResult.add(AroundMeUser(user = pickedUser, isHidden = true))
                        }

                        Result.Success(topPicksResult)
                    } else {
                        // Any result other than two lists is reported as DataInconsistency.
                        Result.Failure.DataInconsistency()
                    }
                }
            }
        }
    }

    override fun removeLikedMeFriends(otherUser: String) {
        // Drops every liked-me cache entry whose user id matches.
        likedMeUsersCache.removeIf { it.user.id == otherUser }
    }

    override fun addObserver(observer: UsersProviderObserverInterface) {
        // Duplicate observers are ignored. The data listeners are registered when exactly one
        // observer is present after this call, once getUserInLowNetwork supplies the current user.
        if (!observers.contains(observer))
            observers.add(observer)

        if (observers.size == 1) {
            userSupervisor.getUserInLowNetwork { user ->
                val stopObservingLikedMeUsers = dataProvider.observeLikedMeUsersDataChanges(userId = user.id) { dataChanges ->
                    launch {
                        stopObservingLikedMeUsers(dataChanges, this@UsersProvider)
                    }
                }
                // Each listener's stop function is kept so removeObserver can end it; each change
                // is handled in a coroutine on this scope.
                stopObservingCallbacks.add(stopObservingLikedMeUsers)

                val stopObservingFriendRequestCallback = dataProvider.observeFriendRequestData(userId = user.id) { friendRequestDataResult ->
                    launch {
                        stopObservingFriendRequestCallback(friendRequestDataResult, this@UsersProvider)
                    }
                }
                stopObservingCallbacks.add(stopObservingFriendRequestCallback)

                val stopObservingFriendCallback = dataProvider.observeUserFriendData(userId = user.id) { friendDataResult ->
                    launch {
                        stopObservingFriendCallback(friendDataResult, this@UsersProvider)
                    }
                }
                stopObservingCallbacks.add(stopObservingFriendCallback)

                val stopObservingBadgeCallback = dataProvider.observeBadgeData(userId = user.id) { badgeDataResult ->
                    launch {
                        stopObservingBadgeCallback(badgeDataResult, this@UsersProvider)
                    }
                }
                stopObservingCallbacks.add(stopObservingBadgeCallback)
            }
        }
    }

    override fun removeObserver(observer: UsersProviderObserverInterface) {
        observers.remove(observer)
        // Removing the last observer stops every listener and clears the list, so the next first
        // observer registers them again.
        if (observers.isEmpty()) {
            stopObservingCallbacks.forEach { it() }
            stopObservingCallbacks.clear()
        }
    }
    // endregion

    private fun algoliaFilterString(filter: Filter, locationFilter: LocationFilter): String {
        // Builds the shared base clause joined with AND: Plus Premium users get the VIP forms and
        // others the free forms. For example, a free male gets free filter AND free location AND
        // Gender:"female".
        val filters = mutableListOf<String>()
        val wallet = userSupervisor.wallet.value
        val isPlusEnabled = wallet?.isPlusPremium ?: false
        filters.add(if (isPlusEnabled) filter.vipAlgoliaFilterString else filter.freeAlgoliaFilterString)

        val locationFilterValue = locationFilter.getVipAlgoliaFilterString()
        // Free users always get the free location clause; Plus users get the VIP location clause
        // only when it is non-null.
        if (!isPlusEnabled) {
            filters.add(locationFilter.getFreeAlgoliaFilterString())
        } else if (locationFilterValue != null) {
            filters.add(locationFilterValue)
        }
        if (shouldShowOnlyFemaleUsersForFreeMale) {
            filters.add("""Gender:"female"""")
        }

        return filters.joinToString(" AND ")
    }

    /**
     * Normal category: the base clause, plus the user's display clause, plus users whose VIP
     * expiration in epoch seconds is not after now, plus users whose LastLoginS is at least the
     * cutoff value.
     */
    private fun Filter.normalAroundMeAlgoliaFilterString(locationFilter: LocationFilter): String {
        // listOfNotNull drops the display clause when there is no current user or no display
        // string.
        val filters = listOfNotNull(
            algoliaFilterString(this, locationFilter),
            userSupervisor.user.value?.display?.algoliaDisplayString,
            "'VIP ExpirationDate._seconds'<=${(Date().time / 1000)}",
            "LastLoginS>=$aroundMeTimeCutoutInMilliseconds",
        )

        return filters.joinToString(" AND ")
    }

    /**
     * VIP category: the base clause, plus users with a VIP expiration after now or any female Plus
     * timestamp, plus the same last-login cutoff.
     */
    private fun Filter.vipAroundMeAlgoliaFilterString(locationFilter: LocationFilter): String {
        val filters = listOf(
            algoliaFilterString(this, locationFilter),
            "('VIP ExpirationDate._seconds'>${(Date().time / 1000)} OR 'femaleItems.plus._seconds'>0)",
            "LastLoginS>=$aroundMeTimeCutoutInMilliseconds",
        )

        return filters.joinToString(" AND ")
    }

    /**
     * Friends cache shared across friendUsers calls; CopyOnWriteArrayList lets reads iterate a
     * snapshot while updateCache writes.
     */
    private val friendUsersCache = CopyOnWriteArrayList<Friend>()
    /**
     * Returns a new list sorted by name; the cache itself is not reordered.
     */
    private fun sortFriends(friendList: List<Friend>): List<Friend> {
        return friendList.sortedBy { it.user.name }
    }
    /**
     * The liked-me cache, also changed from outside through removeLikedMeFriends.
     */
    internal val likedMeUsersCache = CopyOnWriteArrayList<Friend>()
    internal fun sortLikeMeUsers(userList: List<Friend>): List<Friend> {
        return userList.sortedByDescending { it.machDate }
    }
    /**
     * Guards both caches inside updateCache.
     */
    private val cacheMutex = Mutex()

    /**
     * Converts raw friend maps one at a time with friendData and drops the nulls; the second
     * element of the pair is passed through untouched.
     */
    private suspend fun friendsResult(result: Pair<List<Map<String, Any?>>, List<String>>): Pair<List<Friend>, List<String>> = withContext(coroutineContext) {
        val friends = mutableListOf<Friend>()

        for (friendData in result.first) {
            friendData(friendData)?.let { friend ->
                friends.add(friend)
            }
        }

        Pair(friends, result.second)
    }

    /**
     * Converts raw liked-me maps with likeMeUserData and drops the entries that yield null.
     */
    internal suspend fun likeMeUsersResult(result: List<Map<String, Any?>>): List<Friend> = withContext(coroutineContext) {
        val friends = mutableListOf<Friend>()

        for (friendData in result) {
            likeMeUserData(friendData)?.let { friend ->
                friends.add(friend)
            }
        }

        friends
    }

    /**
     * Makes a Friend only when the current user is loaded, the map parses, the other user is
     * neither self nor banned, and their chat loads with a Date and is not closed; every other
     * case gives null.
     */
    internal suspend fun friendData(data: Map<String, Any?>): Friend? = withContext(coroutineContext) {
        val user = userSupervisor.user.value
        val otherUser = User(data)
        if (user == null || otherUser == null || isUserIllegal(otherUser)) {
            null
        } else {
            dataProvider.userChatData(userId = user.id, otherUserId = otherUser.id)
                .flatMapResult {
                    // Because flatMapResult is inline, this return leaves friendData entirely with
                    // null instead of producing a Result.
                    val machDate = it["Date"] as? Date ?: return@withContext null
                    if (it["isClosed"] as? Boolean ?: false) {
                        // Chat was ended, no need to get it
                        return@withContext null
                    }

                    // A failed chat load also ends as null through valueOrDefault.
                    Result.Success<Friend?>(Friend(user = otherUser, chat = Chat(it), machDate = machDate))
                }.valueOrDefault(null)
        }
    }

    /**
     * Returns null when there is no current user or the map is unusable; the match date is set to
     * the moment of conversion and not read from the data.
     */
    internal suspend fun likeMeUserData(data: Map<String, Any?>): Friend? = withContext(coroutineContext) {
        val user = userSupervisor.user.value ?: return@withContext null
        val otherUser = User(data)
        if (otherUser == null || isUserIllegal(otherUser)) {
            null
        } else {
            Friend(user = otherUser, chat = null, machDate = Date())
        }
    }

    /**
     * True for the current user's own profile or for a banned one.
     */
    internal fun isUserIllegal(user: User) = userSupervisor.user.value?.id == user.id || user.isBanned

    /**
     * Under cacheMutex, removes the entries whose ids are in removedChats, then replaces entries
     * with matching ids in place and appends the rest; the same cache list is returned. For
     * example, cache [A, B] with removed [B] and added [A', C] gives [A', C].
     */
    internal suspend fun updateCache(cache: MutableList<Friend>, addedChats: List<Friend>, removedChats: List<String>): List<Friend> {
        cacheMutex.withLock {
            if (removedChats.isNotEmpty()) {
                cache.removeIf { removedChats.contains(it.user.id) }
            }

            // The index map is built after the removals, so positions are current; appends go at
            // the end and leave these indices valid. Two added entries that share an id not in the
            // cache are both appended.
            val cacheIdToIndex = cache.withIndex().associate { Pair(it.value.user.id, it.index) }
            for (newData in addedChats) {
                val index = cacheIdToIndex[newData.user.id]
                if (index != null) {
                    cache[index] = newData
                } else {
                    cache.add(newData)
                }
            }
        }

        return cache
    }

    /**
     * Alternates male and female users by position, keeping each gender's order; [M1, M2, M3, F1]
     * becomes M1, F1, M2, M3. Users whose gender is neither Male nor Female are left out.
     */
    private fun interleaveByGender(list: List<AroundMeUser>): MutableList<AroundMeUser> {
        val result = mutableListOf<AroundMeUser>()
        val males = list.filter { it.user.gender == Gender.Male }
        val females = list.filter { it.user.gender == Gender.Female }
        for (i in 0 until list.size) {
            if (i < males.size) {
                result.add(males[i])
            }
            if (i < females.size) {
                result.add(females[i])
            }
        }

        return result
    }

    // Transforms a successful value; any failure is passed on as the same failure with the new value type
    private inline fun <T, R> Result<T>.flatMapResult(transform: (T) -> Result<R>): Result<R> = when (this) {
        is Result.Success -> transform(valueData)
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
}
