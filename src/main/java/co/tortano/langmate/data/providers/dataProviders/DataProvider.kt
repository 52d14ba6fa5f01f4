/*
 * Acts as the app's single data-access object, routing every call from the many data interfaces it
 * implements to one of several per-area providers: chats, messages, wallet, announcements, user
 * management, files, word censoring, and the injected users and cards delegates. Apart from
 * resetting and clearing cache state on both user-list delegates, the class holds no state of its
 * own. Its companion object holds shared helpers. These include the lazily built Algolia users
 * index, a paged ObjectId scan whose cursor persists in a caller-owned cache, and a batch fetch of
 * full records. Writes pass through convertToFirebaseData before set or add, and reads pass
 * through convertToNormalData. Suspend wrappers turn Firestore and Cloud Functions task callbacks
 * into Result values.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import co.tortano.langmate.data.entities.ObjectIdCacheEntry
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserRating
import com.algolia.search.client.ClientSearch
import com.algolia.search.client.Index
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.search.AroundRadius
import com.algolia.search.model.search.Point
import com.algolia.search.model.search.Query
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import java.net.URI
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The users and cards delegates are constructor parameters with defaults, so callers can supply
 * their own. appScope goes only to UsersDataProvider and ChatsDataProvider. Every member below
 * forwards unchanged to exactly one provider, except resetDisplayedUsers and clearCaches, which
 * call both delegates.
 */
class DataProvider(
    appScope: CoroutineScope,
    private val usersDelegate: co.tortano.langmate.data.providers.dataProviders.UsersDataProvider = co.tortano.langmate.data.providers.dataProviders.UsersDataProvider(appScope),
    private val cardsDelegate: co.tortano.langmate.data.providers.dataProviders.CardsDataProvider = co.tortano.langmate.data.providers.dataProviders.CardsDataProvider()
) : DataProviderInterface,
    ChatsDataProviderInterface,
    MessagesDataProviderInterface,
    WalletDataProviderInterface,
    AnnouncementsDataProviderInterface,
    UserManagementDataProviderInterface,
    UsersDataProviderInterface,
    CardsDataProviderInterface,
    FilesDataProviderInterface,
    WordsCensorDataProviderInterface {

    /**
     * Each area provider is built once per DataProvider instance. Only the chats provider receives
     * appScope; the rest take no arguments.
     */
    private val chatsDataProvider =
        co.tortano.langmate.data.providers.dataProviders.ChatsDataProvider(appScope)
    private val messagesDataProvider =
        co.tortano.langmate.data.providers.dataProviders.MessagesDataProvider()
    private val walletDataProvider =
        co.tortano.langmate.data.providers.dataProviders.WalletDataProvider()
    private val announcementsDataProvider =
        co.tortano.langmate.data.providers.dataProviders.AnnouncementsDataProvider()
    private val userManagementDataProvider =
        co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider()
    private val filesDataProvider = co.tortano.langmate.data.providers.dataProviders.FilesDataProvider()
    private val wordsCensorDataProvider =
        co.tortano.langmate.data.providers.dataProviders.WordsCensorDataProvider()

    /**
     * The users delegate and the cards delegate keep separate displayed-user state, so both must
     * be reset, or one list would keep skipping users the other has forgotten. The users delegate
     * is always reset first.
     */
    override fun resetDisplayedUsers() {
        usersDelegate.resetDisplayedUsers()
        cardsDelegate.resetDisplayedUsers()
    }

    /**
     * Same fan-out as resetDisplayedUsers: both delegates hold their own caches, and clearing only
     * one would leave stale entries in the other.
     */
    override fun clearCaches() {
        usersDelegate.clearCaches()
        cardsDelegate.clearCaches()
    }

    /**
     * Pages with a DocumentSnapshot cursor, where null means the first page. chatsData below pages
     * by a Date instead.
     */
    override suspend fun allChatsData(userId: String, lastItem: DocumentSnapshot?) =
        chatsDataProvider.allChatsData(userId, lastItem)

    override suspend fun announcementsData(userId: String) =
        announcementsDataProvider.announcementsData(userId)

    override suspend fun badWordsData() = wordsCensorDataProvider.badWordsData()

    override suspend fun banUser(userId: String, reason: String?) =
        userManagementDataProvider.banUser(userId, reason)

    override suspend fun bestFriendChatsData(userId: String, lastItem: DocumentSnapshot?) =
        chatsDataProvider.bestFriendChatsData(userId, lastItem)

    override suspend fun chatData(chatId: String) = chatsDataProvider.chatData(chatId)

    /**
     * Unlike allChatsData, the cursor here is a non-null Date, and getActive selects which chat
     * set the chats provider returns.
     */
    override suspend fun chatsData(userId: String, getActive: Boolean, lastItem: Date) =
        chatsDataProvider.chatsData(userId, getActive, lastItem)

    override suspend fun checkPurchaseExists(walletId: String, orderId: String) =
        walletDataProvider.checkPurchaseExists(walletId, orderId)

    override suspend fun deleteAccount(userId: String) =
        userManagementDataProvider.deleteAccount(userId)

    override suspend fun deleteChatData(chatId: String) = chatsDataProvider.deleteChatData(chatId)

    override suspend fun deleteLikedUserData(userId: String, otherUserId: String) =
        userManagementDataProvider.deleteLikedUserData(userId, otherUserId)

    override suspend fun deleteUserChatData(userId: String, otherUserId: String) =
        chatsDataProvider.deleteUserChatData(userId, otherUserId)

    override suspend fun downloadFile(fromUri: URI, toUri: URI) =
        filesDataProvider.downloadFile(fromUri, toUri)

    override suspend fun friendUsersData(userId: String) = usersDelegate.friendUsersData(userId)

    override suspend fun getStartedChats(userId: String) = chatsDataProvider.getStartedChats(userId)

    /**
     * A null lastItem is passed through as is, letting the users delegate start from the
     * beginning.
     */
    override suspend fun likedMeUsersData(userId: String, lastItem: Date?) =
        usersDelegate.likedMeUsersData(userId, lastItem)

    override suspend fun likedUserData(userId: String, otherUserId: String) =
        userManagementDataProvider.likedUserData(userId, otherUserId)

    override suspend fun loginMessageData() = announcementsDataProvider.loginMessageData()

    override suspend fun messagesDataOlderThanDate(chatId: String, date: Date, limitCount: Int) =
        messagesDataProvider.messagesDataOlderThanDate(chatId, date, limitCount)

    override fun observeActiveUserChatsDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any>>>) -> Unit
    ) = chatsDataProvider.observeActiveUserChatsDataChanges(userId, callback)

    override fun observeAnnouncementsDataChanges(
        userId: String,
        callback: (Result<Pair<List<Map<String, Any>>, List<String>>>) -> Unit
    ) = announcementsDataProvider.observeAnnouncementsDataChanges(userId, callback)

    override fun observeBadgeData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit) =
        usersDelegate.observeBadgeData(userId, callback)

    /**
     * The callback is a suspend function, unlike the plain callbacks of most other observe
     * methods.
     */
    override fun observeBanned(userId: String, callback: suspend () -> Unit) =
        userManagementDataProvider.observeBanned(userId, callback)

    override fun observeBlocked(userId: String, otherUserId: String, callback: (Map<String, Any>) -> Unit) =
        chatsDataProvider.observeBlocked(userId, otherUserId, callback)

    override fun observeDeletionAccount(userId: String, callback: suspend () -> Unit) =
        userManagementDataProvider.observeDeletionAccount(userId, callback)

    override fun observeFriendRequestData(
        userId: String,
        callback: (Result<Map<String, Any?>>) -> Unit
    ) = usersDelegate.observeFriendRequestData(userId, callback)

    override fun observeFriendUsersDataChanges(
        userId: String,
        callback: (Result<Pair<List<Map<String, Any?>>,List<String>>>) -> Unit
    ) = usersDelegate.observeFriendUsersDataChanges(userId, callback)

    override fun observeInactiveUserChatsDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any>>>) -> Unit
    ) = chatsDataProvider.observeInactiveUserChatsDataChanges(userId, callback)

    override fun observeLikedMeUsersDataChanges(
        userId: String,
        callback: (Result<List<Map<String, Any?>>>) -> Unit
    ) = usersDelegate.observeLikedMeUsersDataChanges(userId, callback)

    override fun observeMessageReaction(
        chatId: String,
        messageId: String,
        callback: (String) -> Unit
    ) = messagesDataProvider.observeMessageReaction(chatId, messageId, callback)

    override fun observeMessagesNewerThanDate(
        chatId: String,
        date: Date,
        callback: (Result<List<Map<String, Any?>>>) -> Unit
    ) = messagesDataProvider.observeMessagesNewerThanDate(chatId, date, callback)

    /**
     * Unlike the other observe methods, this one is itself suspend, so it can only be started from
     * a coroutine.
     */
    override suspend fun observeMyRating(userId: String, callback: (String, Int) -> Unit) =
        userManagementDataProvider.observeMyRating(userId, callback)

    override fun observeOfferWallData(userId: String, callback: (Result<List<Map<String, Any?>>>) -> Unit) =
        usersDelegate.observeOfferWallData(userId, callback)

    override fun observePhotosData(
        userId: String,
        exceptUri: String?,
        callback: (Result<List<Map<String, Any?>>>) -> Unit
    ) = usersDelegate.observePhotosData(userId, exceptUri, callback)

    override fun observeUserChatsByIdDataChanges(
        userId: String,
        otherUserId: String,
        callback: (Result<Map<String, Any>>) -> Unit
    ) = chatsDataProvider.observeUserChatsByIdDataChanges(userId, otherUserId, callback)

    override fun observeUserData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit) =
        usersDelegate.observeUserData(userId, callback)

    override fun observeUserFriendData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit) =
        usersDelegate.observeUserFriendData(userId, callback)

    override fun observeWalletData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit) =
        usersDelegate.observeWalletData(userId, callback)

    override suspend fun photosData(userId: String, exceptUri: String?) =
        usersDelegate.photosData(userId, exceptUri)

    /**
     * The single-category overload goes to the cards delegate. The list-of-categories overload
     * below goes to the users delegate, so the two keep separate paging state.
     */
    override suspend fun potentialFriendUsers(
        userId: String,
        category: AlgoliaSearchCategory,
        limitCount: Int,
        viewed: Set<String>,
        recentViewed: List<String>,
        isLoadMore: Boolean,
    ) = cardsDelegate.potentialFriendUsers(userId, category, limitCount, viewed, recentViewed, isLoadMore)

    /**
     * This overload adds location, radius and a cumulative-limit flag, none of which exist in the
     * single-category form.
     */
    override suspend fun potentialFriendUsers(
        userId: String,
        categories: List<AlgoliaSearchCategory>,
        aroundLocation: Pair<Double, Double>?,
        locationRadius: Int?,
        limitCount: Int,
        isLimitCumulative: Boolean,
        viewed: Set<String>,
        recentViewed: List<String>,
        isLoadMore: Boolean,
    ) = usersDelegate.potentialFriendUsers(
        userId,
        categories,
        aroundLocation,
        locationRadius,
        limitCount,
        isLimitCumulative,
        viewed,
        recentViewed,
        isLoadMore,
    )

    override suspend fun ratingsData(userId: String) = userManagementDataProvider.ratingsData(userId)

    override suspend fun receiveCoins(walletId: String, amount: Int) =
        walletDataProvider.receiveCoins(walletId, amount)

    override suspend fun recheckRatingData(userId: String) =
        userManagementDataProvider.recheckRatingData(userId)

    override suspend fun removeFile(remoteUri: URI) = filesDataProvider.removeFile(remoteUri)

    override suspend fun removeRemoteMessagesData(chatId: String, messageIds: List<String>) =
        messagesDataProvider.removeRemoteMessagesData(chatId, messageIds)

    override suspend fun removeSecondaryImageData(userId: String, remoteUri: URI) =
        userManagementDataProvider.removeSecondaryImageData(userId, remoteUri)

    override suspend fun reportUploadingNudePhoto(userId: String, map: Map<String, Any?>) =
        userManagementDataProvider.reportUploadingNudePhoto(userId, map)

    override suspend fun resetAndUpdateUserNationalities(
        userId: String,
        nationalitiesData: Map<String, Map<String, Any?>>
    ) = userManagementDataProvider.resetAndUpdateUserNationalities(userId, nationalitiesData)

    /**
     * Non-suspend like updateChatNumber and updateRestore. Any work the provider does happens
     * without the caller waiting on it.
     */
    override fun resetPromotion(userId: String) = userManagementDataProvider.resetPromotion(userId)

    override suspend fun savePurchaseTransaction(
        walletId: String,
        orderId: String,
        transactionData: String
    ) = walletDataProvider.savePurchaseTransaction(walletId, orderId, transactionData)

    override suspend fun sendAppReviewReportData(documentId: String, map: Map<String, Any?>) =
        usersDelegate.sendAppReviewReportData(documentId, map)

    override suspend fun sendChatData(chatId: String, map: Map<String, Any>) =
        chatsDataProvider.sendChatData(chatId, map)

    override suspend fun sendDailyLoginRewardData(walletId: String, map: Map<String, Any?>) =
        userManagementDataProvider.sendDailyLoginRewardData(walletId, map)

    override suspend fun sendKeepSendSameTextData(map: Map<String, Any>, userId: String) =
        wordsCensorDataProvider.sendKeepSendSameTextData(map, userId)

    override suspend fun sendLikedUserData(userId: String, otherUserId: String, map: Map<String, Any?>) =
        userManagementDataProvider.sendLikedUserData(userId, otherUserId, map)

    override suspend fun sendMessageData(chatId: String, map: Map<String, Any?>) =
        messagesDataProvider.sendMessageData(chatId, map)

    override suspend fun sendRatingData(
        userId: String,
        byUserId: String,
        currentRating: co.tortano.langmate.data.entities.UserRating,
        newRating: Int
    ) = userManagementDataProvider.sendRatingData(userId, byUserId, currentRating, newRating)

    override suspend fun sendReaction(chatId: String, messageId: String, icon: String) =
        messagesDataProvider.sendReaction(chatId, messageId, icon)

    override suspend fun sendSecondaryImageData(userId: String, map: Map<String, Any?>) =
        userManagementDataProvider.sendSecondaryImageData(userId, map)

    override suspend fun sendSentSpamWordData(map: Map<String, Any>, userId: String) =
        wordsCensorDataProvider.sendSentSpamWordData(map, userId)

    override suspend fun sendSnsShareData(walletId: String, map: Map<String, Any?>) =
        walletDataProvider.sendSnsShareData(walletId, map)

    override suspend fun sendTopPickData(userId: String, otherUserId: String, map: Map<String, Any>) =
        usersDelegate.sendTopPickData(userId, otherUserId, map)

    override suspend fun sendUserAnnouncementData(
        userId: String,
        announcementId: String,
        map: Map<String, Any>
    ) = announcementsDataProvider.sendUserAnnouncementData(userId, announcementId, map)

    override suspend fun sendUserBadgeData(userId: String, map: Map<String, Any?>) =
        usersDelegate.sendUserBadgeData(userId, map)

    override suspend fun sendUserChatData(userId: String, otherUserId: String, map: Map<String, Any>) =
        chatsDataProvider.sendUserChatData(userId, otherUserId, map)

    override suspend fun sendUserData(userId: String, map: Map<String, Any?>) =
        userManagementDataProvider.sendUserData(userId, map)

    override suspend fun sendUserFriendData(userId: String, map: Map<String, Any?>) =
        usersDelegate.sendUserFriendData(userId, map)

    override suspend fun sendUserFriendRequestData(userId: String, map: Map<String, Any?>) =
        usersDelegate.sendUserFriendRequestData(userId, map)

    override suspend fun sendUserLocation(userId: String, latitude: Double, longitude: Double) =
        userManagementDataProvider.sendUserLocation(userId, latitude, longitude)

    override suspend fun sendUserNationalityData(
        userId: String,
        nationalityCode: String,
        map: Map<String, Any>
    ) = usersDelegate.sendUserNationalityData(userId, nationalityCode, map)

    override suspend fun sendUserReportData(
        reportedUserData: Map<String, Any?>,
        reportingUserData: Map<String, Any?>,
        statReportingUserData: Map<String, Any?>,
        reportedUserId: String,
        reportingUserId: String,
    ) = userManagementDataProvider.sendUserReportData(
        reportedUserData,
        reportingUserData,
        statReportingUserData,
        reportedUserId,
        reportingUserId,
    )

    override suspend fun sendUserSettingData(userId: String, map: Map<String, Any?>) =
        usersDelegate.sendUserSettingData(userId, map)

    override suspend fun sendVersionFreeChatData(userId: String, map: Map<String, Any?>) =
        usersDelegate.sendVersionFreeChatData(userId, map)

    override suspend fun sendViewedUserData(userId: String, otherUserId: String, map: Map<String, Any?>) =
        userManagementDataProvider.sendViewedUserData(userId, otherUserId, map)

    override suspend fun setBoostExpiryDate(walletId: String, expiryDate: Date) =
        walletDataProvider.setBoostExpiryDate(walletId, expiryDate)

    override suspend fun setFemalePlusItem(walletId: String, boughtDate: Date) =
        walletDataProvider.setFemalePlusItem(walletId, boughtDate)

    override suspend fun setVipExpiryDate(walletId: String, expiryDate: Date) =
        walletDataProvider.setVipExpiryDate(walletId, expiryDate)

    override suspend fun snsShareData(walletId: String) = walletDataProvider.snsShareData(walletId)

    /**
     * Declares its return type explicitly, whereas the other members here infer theirs from the
     * provider call.
     */
    override suspend fun spamWordsData(): Result<List<Map<String, Any>>> =
        wordsCensorDataProvider.spamWordsData()

    override suspend fun spendCoins(walletId: String, amount: Int) =
        walletDataProvider.spendCoins(walletId, amount)

    override suspend fun toReviewWordsData() = wordsCensorDataProvider.toReviewWordsData()

    override suspend fun todayTopPicksData(userId: String) = usersDelegate.todayTopPicksData(userId)

    /**
     * Forwards the whole User entity rather than a field map, unlike the other send and update
     * methods.
     */
    override suspend fun updateAlgoliaData(user: co.tortano.langmate.data.entities.User) = userManagementDataProvider.updateAlgoliaData(user)

    override fun updateChatNumber(userId: String, numberOfFreeChats: Any?, numberOfStartedChats: Any?) =
        userManagementDataProvider.updateChatNumber(userId, numberOfFreeChats, numberOfStartedChats)

    override suspend fun updateOfferWall(userId: String, offerWallId: String, map: Map<String, Any?>) =
        usersDelegate.updateOfferWall(userId, offerWallId, map)

    override suspend fun updateRatingData(userId: String, byUserId: String, map: Map<String, Any?>) =
        userManagementDataProvider.updateRatingData(userId, byUserId, map)

    override fun updateRestore(userId: String, restoreList: List<String>) =
        chatsDataProvider.updateRestore(userId, restoreList)

    override suspend fun updateSecondaryImageData(
        userId: String,
        id: String,
        map: Map<String, Any?>
    ) = userManagementDataProvider.updateSecondaryImageData(userId, id, map)

    override suspend fun uploadFile(fileUri: URI, userId: String, fileType: FileType) =
        filesDataProvider.uploadFile(fileUri, userId, fileType)

    override suspend fun userChatData(userId: String, otherUserId: String) =
        chatsDataProvider.userChatData(userId, otherUserId)

    override suspend fun userData(userId: String, getOtherData: Boolean) =
        usersDelegate.userData(userId, getOtherData)

    override suspend fun walletData(userId: String) = usersDelegate.walletData(userId)

    companion object {
        // Name of the Algolia index that usersIndex opens.
        const val ALGOLIA_USERS_INDEX = "blueUsers"

        /** The Algolia index holding user records; lazy so nothing is built until first use. */
        val usersIndex: Index by lazy {
            // Both credentials are read from string resources through MainApplication.context.
            // That context must therefore be ready the first time usersIndex is touched, or
            // initialization fails inside the lazy block.
            ClientSearch(
                applicationID = ApplicationID(MainApplication.context.getString(R.string.key_algolia_app_id)),
                apiKey = APIKey(MainApplication.context.getString(R.string.key_algolia_api))
            ).initIndex(indexName = IndexName(ALGOLIA_USERS_INDEX))
        }

        // Page size for an ObjectId-only scan.
        const val OBJECT_ID_SCAN_HITS_PER_PAGE = 1_000

        // Caps how many Algolia roundtrips one scan call may make. Leftover unviewed ids stay cached for later.
        const val OBJECT_ID_SCAN_MAX_PAGES_PER_CALL = 3

        const val VIEWED_FACET_FILTER_LIMIT = 900

        /**
         * Scans one category's index for ObjectIds the user hasn't viewed, paging `index.search`
         * with only `objectID` retrieved. Returns up to [budget] ids and whether the category
         * still has more to scan on a future call.
         *
         * The scan cursor ([ObjectIdCacheEntry]) persists in [cache] across calls, so ids fetched
         * but not yet handed out are kept for the next call.
         */
        suspend fun scanObjectIds(
            index: Index,
            category: AlgoliaSearchCategory,
            cache: MutableMap<String, ObjectIdCacheEntry>,
            budget: Int,
            selfUserId: String,
            viewed: Set<String>,
            recentViewed: List<String>,
            aroundLocation: Pair<Double, Double>?,
            locationRadius: Int?,
        ): Pair<List<String>, Boolean> {
            // A zero or negative budget returns at once, before any cache entry is created, and
            // reports no more data even if the category has unscanned pages.
            if (budget <= 0) return emptyList<String>() to false

            // One cursor per category key. It is shared by every call that passes the same cache
            // map, so two callers using one map consume each other's ids.
            val entry = cache.getOrPut(category.key) { ObjectIdCacheEntry() }

            val out = ArrayList<String>()
            // Counts pages for this call only, so the three-page cap restarts on every call while
            // the cursor itself carries over.
            var pagesFetched = 0
            // Each pass takes one buffered id, refilling the buffer from Algolia only when it is
            // empty. Viewed ids are consumed without counting toward the budget. For example, with
            // a budget of 2 and buffered ids [x, y, z] where y is viewed, the result is [x, z] and
            // the buffer ends empty.
            while (out.size < budget) {
                if (entry.ids.isEmpty()) {
                    // Stops when the index reports no further pages or this call has fetched three
                    // pages. If every fetched id is viewed, up to three thousand ids can be
                    // consumed and the result can still be short of the budget.
                    if (!entry.hasMorePages || pagesFetched >= OBJECT_ID_SCAN_MAX_PAGES_PER_CALL) break

                    // Builds a fresh query for each page. Only objectID is requested, so the page
                    // is a list of ids rather than full records.
                    val query = Query().apply {
                        filters = category.filters
                        hitsPerPage = OBJECT_ID_SCAN_HITS_PER_PAGE
                        page = entry.nextPage
                        attributesToRetrieve = listOf(Attribute("objectID"))
                        // Excludes self and recently viewed users.
                        facetFilters = (listOf(selfUserId) + recentViewed).map { listOf("UserId:-$it") }
                        // With no highlighting requested, hits carry just the objectID.
                        attributesToHighlight = emptyList()
                        // Location filtering is added only when coordinates are given. Point takes
                        // floats, so the doubles are narrowed.
                        if (aroundLocation != null) aroundLatLng =
                            Point(aroundLocation.first.toFloat(), aroundLocation.second.toFloat())
                        // The radius is taken as meters and applies only when a value is passed.
                        if (locationRadius != null) aroundRadius = AroundRadius.InMeters(locationRadius)
                    }
                    val response = index.search(query)
                    for (hit in response.hits) {
                        // Hits whose objectID is missing or not a JSON primitive are skipped
                        // rather than failing the scan.
                        val id = (hit.json["objectID"] as? JsonPrimitive)?.contentOrNull ?: continue
                        entry.ids.add(id)
                    }
                    // The cursor advances even when the page yields no usable ids. hasMorePages
                    // compares against the page count in the response: with nbPages 3, fetching
                    // page 2 sets nextPage to 3 and hasMorePages to false.
                    entry.nextPage += 1
                    entry.hasMorePages = entry.nextPage < response.nbPages
                    pagesFetched += 1
                    // A page that added nothing ends the loop, because the removeAt below would
                    // throw on an empty list.
                    if (entry.ids.isEmpty()) break
                }
                // Ids are taken from the front, so they come out in the index's ranking order.
                // Each id is removed from the cache whether or not it is kept.
                val id = entry.ids.removeAt(0)
                if (id !in viewed) out.add(id)
            }
            // True while pages remain or ids are still buffered. Buffered ids may all turn out to
            // be viewed, so true does not promise a hit on the next call.
            val hasMore = entry.hasMorePages || entry.ids.isNotEmpty()
            return out to hasMore
        }

        /**
         * Fetches full records for a page of ids in one `getObjects` roundtrip, keyed by
         * ObjectId, with `_highlightResult` stripped.
         */
        suspend fun objectsDataById(index: Index, ids: List<String>, scope: String): Map<String, Map<String, Any>> {
            // An empty id list returns an empty map without calling Algolia.
            if (ids.isEmpty()) return emptyMap()
            // All ids go in one request. The results list lines up with the requested ids by
            // position, and records that were not found come back as null.
            val response = index.getObjects(ids.map { ObjectID(raw = it) })
            // Jackson parses each record's JSON text into a plain HashMap, so nested values become
            // maps and lists rather than kotlinx JSON elements.
            val obj = ObjectMapper()
            val rawById = LinkedHashMap<String, Map<String, Any>>()
            response.results.forEachIndexed { position, item ->
                val json = item ?: return@forEachIndexed
                @Suppress("UNCHECKED_CAST")
                val map =
                    obj.readValue(json.toString(), HashMap::class.java) as HashMap<String, Any>
                map.remove("_highlightResult")
                // Prefers the objectID inside the record. If it is absent or not a string, falls
                // back to the id requested at the same position.
                val id = map["objectID"] as? String ?: ids.getOrNull(position)
                if (id != null) rawById[id] = map
            }
            // A LinkedHashMap keeps entries in response order, which follows the order of the
            // requested ids.
            return rawById
        }

        // Converts app values into Firestore types, recursing into nested maps. Dates become
        // Timestamps, URIs become strings, and the DataField.ServerDate and DataField.Increment
        // markers become server timestamp and +1 increment transforms. Lists and every other value
        // pass through unchanged.
        fun convertToFirebaseData(data: Map<String, Any?>): Map<String, Any?> {
            // Works on a copy and iterates the original's keys, so the caller's map is never
            // modified and replacing values mid-loop is allowed.
            val mutableData = data.toMutableMap()

            data.keys.forEach { key ->
                when (val value = data[key]) {
                    is Date -> {
                        mutableData[key] = Timestamp(value)
                    }

                    is URI -> {
                        mutableData[key] = value.toString()
                    }

                    // These two branches match by equality rather than by type, so only the
                    // DataField values themselves are replaced.
                    DataField.ServerDate -> {
                        mutableData[key] = FieldValue.serverTimestamp()
                    }

                    // The increment is always exactly 1, so a field marked Increment grows by one
                    // on each write.
                    DataField.Increment -> {
                        mutableData[key] = FieldValue.increment(1L)
                    }

                    is Map<*, *> -> {
                        // The cast assumes nested maps have String keys. The nested result
                        // replaces the original nested map in the copy.
                        @Suppress("UNCHECKED_CAST")
                        mutableData[key] = convertToFirebaseData(value as Map<String, Any?>)
                    }
                }
            }

            return mutableData
        }

        // Reverses part of convertToFirebaseData. Timestamps become Dates and GeoPoints become
        // (latitude, longitude) pairs, recursing into nested maps. Such a pair is not turned back
        // into a GeoPoint on write, and strings that once were URIs stay strings.
        fun convertToNormalData(firebaseData: Map<String, Any>): Map<String, Any> {
            val mutableData = firebaseData.toMutableMap()

            firebaseData.keys.forEach { key ->
                when (val value = firebaseData[key]) {
                    is Timestamp -> {
                        mutableData[key] = value.toDate()
                    }

                    is GeoPoint -> {
                        // Example: GeoPoint(35.0, 139.0) becomes the Pair 35.0 to 139.0.
                        mutableData[key] = value.latitude to value.longitude
                    }

                    is Map<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        mutableData[key] = convertToNormalData(value as Map<String, Any>)
                    }
                }
            }

            return mutableData
        }

        // Wraps a single document read. A document with no data yields DataInconsistency, or an
        // empty map when returnAsEmpty is true. A failed read resumes with the failure's
        // exception.
        suspend fun data(
            documentReference: DocumentReference,
            returnAsEmpty: Boolean = false,
        ): Result<Map<String, Any>> = suspendCoroutine { continuation ->
            documentReference.get().addOnSuccessListener { document ->
                val result = document.data
                // Resumes exactly once: from the success listener here, or from the failure
                // listener below.
                continuation.resume(
                    if (result != null) {
                        Result.Success(convertToNormalData(result))
                    } else if (returnAsEmpty) {
                        Result.Success(emptyMap())
                    } else {
                        Result.Failure.DataInconsistency()
                    }
                )
            }.addOnFailureListener {
                continuation.resume(Result.Failure(it))
            }
        }

        // Runs the query and converts each document. Documents whose data is null are dropped, and
        // a query that matches nothing yields Success with an empty list.
        suspend fun dataList(
            queryReference: com.google.firebase.firestore.Query,
            shouldInjectId: Boolean = false,
            shouldInjectSnapshot: Boolean = false,
        ): Result<List<Map<String, Any>>> = suspendCoroutine { continuation ->
            queryReference.get().addOnSuccessListener { query ->
                val result = query.documents.mapNotNull { document ->
                    document.data?.apply {
                        // The injected id overwrites any field already named "id" in the document.
                        if (shouldInjectId) this["id"] = document.id
                        // The snapshot is injected before conversion but, as a DocumentSnapshot,
                        // passes through unchanged. This lets callers reuse it as a paging cursor.
                        if (shouldInjectSnapshot) this["snapshot"] = document
                    }?.let { convertToNormalData(it) }
                }
                continuation.resume(Result.Success(result))
            }.addOnFailureListener {
                continuation.resume(Result.Failure(it))
            }
        }

        // Same as the query overload but reads every document in the collection, with the same
        // injection and conversion.
        suspend fun dataList(
            collectionReference: CollectionReference,
            shouldInjectId: Boolean = false,
            shouldInjectSnapshot: Boolean = false,
        ): Result<List<Map<String, Any>>> = suspendCoroutine { continuation ->
            collectionReference.get().addOnSuccessListener { query ->
                val result = query.documents.mapNotNull { document ->
                    document.data?.apply {
                        if (shouldInjectId) this["id"] = document.id
                        if (shouldInjectSnapshot) this["snapshot"] = document
                    }?.let { convertToNormalData(it) }
                }
                continuation.resume(Result.Success(result))
            }.addOnFailureListener {
                continuation.resume(Result.Failure(it))
            }
        }

        // Deletes the document and reports only success or failure, with no data.
        suspend fun delete(
            documentReference: DocumentReference
        ): Result<Unit> = suspendCoroutine { continuation ->
            documentReference.delete().addOnSuccessListener {
                continuation.resume(Result.Success(Unit))
            }.addOnFailureListener {
                continuation.resume(Result.Failure(it))
            }
        }

        // Writes with merge, so fields in the map replace existing values while other fields are
        // kept. Values are converted first, so the DataField markers become server-side
        // transforms.
        suspend fun send(
            documentReference: DocumentReference,
            map: Map<String, Any?>,
        ): Result<Unit> = suspendCoroutine { continuation ->
            documentReference.set(
                convertToFirebaseData(map),
                SetOptions.merge()
            ).addOnSuccessListener {
                continuation.resume(Result.Success(Unit))
            }.addOnFailureListener {
                continuation.resume(Result.Failure(it))
            }
        }

        // Creates a document with an id chosen by Firestore and returns that id. Values are
        // converted just as in send.
        suspend fun add(
            collectionReference: CollectionReference,
            map: Map<String, Any?>,
        ): Result<String> = suspendCoroutine { continuation ->
            collectionReference.add(
                convertToFirebaseData(map)
            ).addOnSuccessListener {
                continuation.resume(Result.Success(it.id))
            }.addOnFailureListener {
                continuation.resume(Result.Failure(it))
            }
        }

        // Calls the named HTTPS callable function. Any data the function returns is discarded,
        // leaving only success or failure. argumentsData defaults to null when the function needs
        // no input.
        suspend fun callFunction(functionName: String, argumentsData: Any? = null): Result<Unit> =
            suspendCoroutine { continuation ->
                FirebaseFunctions.getInstance().getHttpsCallable(functionName)
                    .call(argumentsData).addOnSuccessListener {
                        continuation.resume(Result.Success(Unit))
                    }.addOnFailureListener {
                        continuation.resume(Result.Failure(it))
                    }
            }
    }
}
