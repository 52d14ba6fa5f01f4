/*
 * Declares the operations a provider offers for per-user remote data: account deletion and bans,
 * profile, location, likes, views, reports, secondary images, ratings, nationalities and
 * search-index updates. Most calls suspend and wrap their outcome in
 * co.tortano.langmate.core.Result, either Unit or returned maps. The observe methods instead take
 * a callback and give back a no-argument function.
 */
package co.tortano.langmate.data.providers.dataProviders

import java.net.URI

interface UserManagementDataProviderInterface {
    suspend fun deleteAccount(userId: String): co.tortano.langmate.core.Result<Unit>
    suspend fun sendUserData(userId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    suspend fun sendDailyLoginRewardData(walletId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    suspend fun sendUserLocation(userId: String, latitude: Double, longitude: Double): co.tortano.langmate.core.Result<Unit>
    suspend fun sendViewedUserData(userId: String, otherUserId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    /**
     * A single report call carries three separate maps: the reported user's data, the reporting
     * user's data and the reporting user's stats. The two ids identify which users they belong to.
     */
    suspend fun sendUserReportData(reportedUserData: Map<String, Any?>, reportingUserData: Map<String, Any?>, statReportingUserData: Map<String, Any?>, reportedUserId: String, reportingUserId: String): co.tortano.langmate.core.Result<Unit>

    /**
     * This is not a suspend function and returns no Result; it registers a suspending callback and
     * returns a function. observeBanned has the same shape.
     */
    fun observeDeletionAccount(userId: String, callback: suspend () -> Unit): () -> Unit
    suspend fun sendLikedUserData(userId: String, otherUserId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    /**
     * The payload is itself nullable, so a successful Result may still hold no map.
     */
    suspend fun likedUserData(userId: String, otherUserId: String): co.tortano.langmate.core.Result<Map<String, Any?>?>
    suspend fun deleteLikedUserData(userId: String, otherUserId: String): co.tortano.langmate.core.Result<Unit>

    suspend fun sendSecondaryImageData(userId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    suspend fun updateSecondaryImageData(userId: String, id: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    /**
     * Images are added by data map and updated by id, but removal is keyed by the image's remote
     * URI.
     */
    suspend fun removeSecondaryImageData(userId: String, remoteUri: URI): co.tortano.langmate.core.Result<Unit>

    /**
     * Both the current UserRating and the new Int value are passed, so an implementation sees the
     * old and new rating together.
     */
    suspend fun sendRatingData(userId: String, byUserId: String, currentRating: co.tortano.langmate.data.entities.UserRating, newRating: Int): co.tortano.langmate.core.Result<Unit>
    suspend fun updateRatingData(userId: String, byUserId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>
    suspend fun recheckRatingData(userId: String): co.tortano.langmate.core.Result<Unit>
    suspend fun ratingsData(userId: String): co.tortano.langmate.core.Result<List<Map<String, Any?>>>
    suspend fun resetAndUpdateUserNationalities(userId: String, nationalitiesData: Map<String, Map<String, Any?>>): co.tortano.langmate.core.Result<Unit>
    /**
     * Unlike the other observers, this one is suspend and its callback is not, receiving a String
     * and an Int.
     */
    suspend fun observeMyRating(userId: String, callback: (String, Int) -> Unit): () -> Unit

    fun observeBanned(userId: String, callback: suspend () -> Unit): () -> Unit

    /**
     * This call returns nothing, so callers get no success or failure signal, and both counts are
     * typed Any?. resetPromotion likewise returns nothing.
     */
    fun updateChatNumber(userId: String, numberOfFreeChats: Any?, numberOfStartedChats: Any?)
    fun resetPromotion(userId: String)

    suspend fun banUser(userId: String, reason: String?): co.tortano.langmate.core.Result<Unit>

    suspend fun reportUploadingNudePhoto(userId: String, data: Map<String, Any?>): co.tortano.langmate.core.Result<Unit>

    suspend fun updateAlgoliaData(user: co.tortano.langmate.data.entities.User): co.tortano.langmate.core.Result<Unit>
}
