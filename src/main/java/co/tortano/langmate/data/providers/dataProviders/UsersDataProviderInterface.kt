/*
 * Declares the contract for reading, observing and writing per-user Firestore data, covering the
 * profile map, photos, friends, likes, badges, wallet, offer wall and daily picks. Every result is
 * a raw string-keyed map, or a list of them, wrapped in Result, so callers parse the fields
 * themselves. Most reads pair a suspend one-shot call with an observe variant. The observe variant
 * delivers the same Result shape through a callback and returns a no-argument function.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.AlgoliaSearchCategory
import java.util.Date

/// Handles requests and operations for Users in Firestore.
/// It simplifies getting, sending and updating data for these objects.
interface UsersDataProviderInterface {
    fun clearCaches()
    // USER DATA
    suspend fun userData(userId: String, getOtherData: Boolean = false): Result<Map<String, Any?>>
    fun observeUserData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit

    /**
     * Location and radius are both nullable. The result is a list of lists of user maps rather
     * than one flat list.
     */
    suspend fun potentialFriendUsers(userId: String, categories: List<AlgoliaSearchCategory>, aroundLocation: Pair<Double, Double>?, locationRadius: Int?, limitCount: Int, isLimitCumulative: Boolean, viewed: Set<String>, recentViewed: List<String>, isLoadMore: Boolean): Result<List<List<Map<String, Any?>>>>
    fun resetDisplayedUsers()

    /**
     * exceptUri is nullable, and the observe variant below takes the same pair of arguments.
     */
    suspend fun photosData(userId: String, exceptUri: String?): Result<List<Map<String, Any?>>>
    fun observePhotosData(userId: String, exceptUri: String?, callback: (Result<List<Map<String, Any?>>>) -> Unit): () -> Unit

    // USER HISTORY OF USERS DATA
    suspend fun friendUsersData(userId: String): Result<List<Map<String, Any?>>>
    /**
     * Unlike the one-shot friendUsersData, this callback receives a pair: the user maps plus a
     * separate list of strings.
     */
    fun observeFriendUsersDataChanges(userId: String, callback: (Result<Pair<List<Map<String, Any?>>,List<String>>>) -> Unit): () -> Unit

    /**
     * lastItem is a nullable Date, so a request may pass null for it.
     */
    suspend fun likedMeUsersData(userId: String, lastItem: Date?): Result<List<Map<String, Any?>>>
    fun observeLikedMeUsersDataChanges(userId: String, callback: (Result<List<Map<String, Any?>>>) -> Unit): () -> Unit


    // OTHER DATA
    fun observeUserFriendData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit
    suspend fun sendUserFriendData(userId: String, data: Map<String, Any?>): Result<Unit>

    fun observeFriendRequestData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit
    suspend fun sendUserFriendRequestData(userId: String, data: Map<String, Any?>): Result<Unit>

    fun observeBadgeData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit
    suspend fun sendUserBadgeData(userId: String, data: Map<String, Any?>): Result<Unit>

    suspend fun sendUserSettingData(userId: String, data: Map<String, Any?>): Result<Unit>

    fun observeWalletData(userId: String, callback: (Result<Map<String, Any?>>) -> Unit): () -> Unit
    suspend fun walletData(userId: String): Result<Map<String, Any?>>

    fun observeOfferWallData(userId: String, callback: (Result<List<Map<String, Any?>>>) -> Unit): () -> Unit
    suspend fun updateOfferWall(userId: String, offerWallId: String, data: Map<String, Any?>): Result<Unit>

    // SEND DATA
    suspend fun sendTopPickData(userId: String, otherUserId: String, data: Map<String, Any>): Result<Unit>
    suspend fun sendVersionFreeChatData(userId: String, data: Map<String, Any?>): Result<Unit>
    suspend fun sendAppReviewReportData(documentId: String, data: Map<String, Any?>): Result<Unit>

    // Picks of user
    suspend fun todayTopPicksData(userId: String): Result<List<Map<String, Any?>>>
    /**
     * Like sendTopPickData, this takes a map whose values may not be null. The other send methods
     * accept Any? values.
     */
    suspend fun sendUserNationalityData(userId: String, nationalityCode: String, data: Map<String, Any>): Result<Unit>


}
