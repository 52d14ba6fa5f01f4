/*
 * Declares the contract for the component that owns the current user's profile. It exposes a
 * non-null current user and lets observers register for change notifications. Its suspend
 * operations edit profile fields, images, filters, interactions with other users and account
 * state. Each operation reports its outcome through a Result value. Whether and when observers
 * hear of a change is left to the implementation.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.CachedFile
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Location
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.entities.ZodiacSign

import com.google.firebase.firestore.FieldValue

import java.net.URI
import java.util.Date

@Suppress("UseExpressionBody", "KDocMissingDocumentation")
interface UserManagerInterface {

    /**
     * Non-null, so an implementation must have a user available whenever this is read.
     */
    val user: User

    /**
     * Registered observers receive userUpdated with a Result<User>; pair each registration with
     * removeObserver once the observer is done.
     */
    fun addObserver(observer: UserManagerObserverInterface)

    fun removeObserver(observer: UserManagerObserverInterface)

    /**
     * Both parameters are Any?, so callers can pass either a plain value or a Firestore FieldValue
     * transform. The defaults are increment transforms of one: if written to a field, each raises
     * it atomically on the server, for example from 3 to 4.
     */
    fun updateChatNumber(numberOfFreeChats: Any? = FieldValue.increment(1L), numberOfStartedChats: Any? = FieldValue.increment(1L))

    fun resetPromotion()

    suspend fun setGender(gender: Gender): Result<Unit>

    suspend fun setTags(tags: List<Tag>): Result<Unit>

    suspend fun setName(name: String): Result<Unit>

    suspend fun setBirthday(date: Date): Result<Unit>

    suspend fun setNationality(nationality: Nationality): Result<Unit>

    /**
     * Status, education, occupation, height and zodiac sign take nullable values, so null is an
     * accepted argument. Gender, nationality and country of residence must always be supplied.
     */
    suspend fun setStatus(status: Status?): Result<Unit>

    suspend fun setCountryOfResidence(country: Country): Result<Unit>

    suspend fun setEducation(education: Education?): Result<Unit>

    suspend fun setOccupation(occupation: Occupation?): Result<Unit>

    suspend fun setHeight(height: Height?): Result<Unit>

    suspend fun setZodiacSign(zodiacSign: ZodiacSign?): Result<Unit>

    suspend fun setDescription(description: String): Result<Unit>

    /**
     * Both lists are required in one call, so a caller changing only one side must still pass the
     * other.
     */
    suspend fun setLanguages(teachingLanguages: List<Language>, learningLanguages: List<Language>): Result<Unit>

    suspend fun addImage(cachedFile: CachedFile, date: Date): Result<Unit>

    /**
     * Images are added from a local CachedFile but removed, promoted and updated by URI, so
     * callers need the image's URI for any later change.
     */
    suspend fun removeImage(imageUri: URI): Result<Unit>

    suspend fun updatePrimaryImage(uri: URI): Result<Unit>

    suspend fun setPrimaryImage(cachedFile: CachedFile): Result<Unit>

    suspend fun setUserLocation(location: Location): Result<Unit>

    suspend fun updateImage(uri: URI, id: String): Result<Unit>

    suspend fun setFilter(filter: Filter): Result<Unit>

    suspend fun setLocationFilter(locationFilter: LocationFilter): Result<Unit>

    suspend fun setUserAsDisliked(otherUser: User): Result<Unit>

    suspend fun setUserAsLiked(otherUser: User): Result<Unit>

    suspend fun setUserAsViewed(otherUser: User): Result<Unit>

    suspend fun blockUserAndRestoreChat(otherUserId: String): Result<Unit>

    suspend fun rate(otherUser: User, rating: Int, shouldUpdateAlgolia: Boolean): Result<Unit>

    /**
     * The Boolean is wrapped in Result, so a failed lookup can be told apart from a plain false.
     */
    suspend fun isRated(otherUser: User): Result<Boolean>

    suspend fun recheckRatingData(): Result<Unit>

    suspend fun report(report: UserReport): Result<Unit>

    suspend fun blockUser(otherUserId: String): Result<Unit>

    suspend fun unfriendUser(otherUser: User, chat: Chat): Result<Unit>

    suspend fun setNotificationsSettings(isMessagesNotificationEnabled: Boolean, isMatchesNotificationEnabled: Boolean, isLikesNotificationEnabled: Boolean): Result<Unit>

    suspend fun setBestFriend(otherUserId: String, isBestFriend: Boolean): Result<Unit>

    suspend fun completeOfferWall(offerWallId: String): Result<Unit>

    suspend fun banUser(reason: String): Result<Unit>

    suspend fun setBanned(): Result<Unit>

    suspend fun reportUploadingNudePhoto(): Result<Unit>

    suspend fun decrementUserAndNationalityCounters(currentUserId: String, opponentHometown: String?): Result<Unit>

    suspend fun deleteAccount(): Result<Unit>
}
