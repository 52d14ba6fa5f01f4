/*
 * Models a language-exchange user profile as a Parcelable value and builds it from a loosely typed
 * document map, defaulting or dropping fields that are missing or mistyped. The companion's invoke
 * reads every key through the Field constants, assembles sub-objects such as rating, display,
 * freeChat and promotion from the same map, and returns null only when the id, the Wallet or the
 * birthday parse rejects the input. The deletedUser and previewUser factories build the same shape
 * without a map, using fixed defaults. Derived properties turn stored dates, gender and optional
 * profile fields into UI choices, and two of them read or write default shared preferences through
 * MainApplication.context, so they need the application context to be set.
 */
package co.tortano.langmate.data.entities

import android.os.Build
import android.os.Parcelable
import androidx.preference.PreferenceManager
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.extensions.getTimeInText
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

/**
 * Only the constructor properties are parceled; body properties marked IgnoredOnParcel start fresh
 * in an unparceled copy, so lazy values and the permission cache are recomputed there. The var
 * properties can be replaced after construction, and photos is a mutable list shared by every
 * holder of this instance.
 */
@Parcelize
data class User(
        val id: String,
        val registrationDate: Date,
        var lastLoginDate: Date,
        val name: String,
        val photos: MutableList<Photo>,
        val birthdayDate: Date?,
        val gender: Gender?,
        val nationality: Nationality?,
        val countryOfResidence: Country?,
        val description: String,
        val learningLanguages: List<Language>,
        val teachingLanguages: List<Language>,
        val location: Location?,
        val rating: UserRating,
        val display: UserDisplay,
        var freeChat: UserFreeChat,
        var setting: UserSetting,
        var friendRequest: UserFriendRequest,
        var userFriend: UserFriend,
        var badge: UserBadge,
        var promotion: UserPromotion,
        val isMessagesNotificationEnabled: Boolean,
        val isMatchesNotificationEnabled: Boolean,
        val isLikesNotificationEnabled: Boolean,
        val isBanned: Boolean,
        val notificationToken: String?,
        val filter: Filter,
        val locationFilter: LocationFilter?,
        val tags: List<Tag>,
        val isGoodUser: Boolean,
        val newFriendLimits: Boolean,
        val matchesNum: Int,
        val occupation: Occupation?,
        val education: Education?,
        val height: Height?,
        val zodiacSign: ZodiacSign?,
        val status: Status?,
        val isJapanese: Boolean,
        val rawData: Map<String, @RawValue Any?>) : Parcelable {
    /**
     * Read once on first access: true when this user's id is in the stored string set or the
     * user's own setting enables it, so later preference changes are not seen by this instance.
     */
    @IgnoredOnParcel
    val isDislikeCardCostSmileEnabled: Boolean by lazy {
        (PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
                .getStringSet("users_dislike_card_cost_smile_enabled", null)?.contains(id) ?: false) ||
                setting.isDislikeCardCostSmileEnabled
    }

    /**
     * The random pick happens on first access and then stays fixed for this instance, so one user
     * keeps the same placeholder while the object lives, but a new or unparceled instance may show
     * a different one.
     */
    @IgnoredOnParcel
    val placeholder: Int by lazy {
        // Any gender other than Female, including null, falls to the boy drawables.
        if (gender == Gender.Female)
            listOf(
                R.drawable.empty_userpic_girl_shy,
                R.drawable.empty_userpic_girl_sorry,
                R.drawable.empty_userpic_girl_oh,
                R.drawable.empty_userpic_girl_oops
            )[Random.nextInt(4)]
        else listOf(
            R.drawable.empty_userpic_boy_shy,
            R.drawable.empty_userpic_boy_sorry,
            R.drawable.empty_userpic_boy_oh,
            R.drawable.empty_userpic_boy_oops
        )[Random.nextInt(4)]
    }
    /**
     * True only when all five optional basic fields are null; setting any one of them, for example
     * height, makes it false.
     */
    val shouldDisplayMyBasicBanner
        get() = listOf(
            occupation,
            education,
            height,
            zodiacSign,
            status
        ).all { it == null }

    /**
     * The interval is in milliseconds since lastLoginDate, so 599000 is 9 min 59 s and 17940000 is
     * 4 h 59 min; a login 300000 ms ago shows online, 3600000 ms ago shows away with the time
     * text, 18000000 ms ago shows offline.
     */
    val extraStatus: Pair<Int, String>
        get() = System.currentTimeMillis().let { now ->
            (now - lastLoginDate.time).let { lastLoginDateInterval ->
                if (lastLoginDateInterval <= 599000) {
                    // A lastLoginDate in the future gives a negative interval, which also lands in
                    // this online branch.
                    Pair(R.drawable.ic_status_online, MainApplication.context.getString(R.string.user_status_online))
                } else if (lastLoginDateInterval <= 17940000) {
                    Pair(R.drawable.ic_status_away, lastLoginDateInterval.getTimeInText())
                } else {
                    Pair(R.drawable.ic_status_offline, lastLoginDateInterval.getTimeInText())
                }
            }
        }

    // Only the first check on this instance can report true; later checks report false.
    val checkFirstTimeAskNotiPermission: Boolean
        get() = when {
            // The field is null only before the first read on this instance, so the preference is
            // consulted at most once per object.
            isFirstTimeAskNotiPerm == null -> {
                // Below API 33 the result is always false and no preference is touched.
                val firstTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
                    val result = sharedPreferences.getBoolean("isFirstTimeAskNotiPerm", true)
                    // The key is written only when absent, so a device that has never stored it
                    // gets true once and false from then on across all User instances.
                    if (!sharedPreferences.contains("isFirstTimeAskNotiPerm"))
                        sharedPreferences.edit().putBoolean("isFirstTimeAskNotiPerm", false).apply()
                    result
                } else false
                // Caching false here is what makes later reads on this instance fall to the else
                // branch.
                isFirstTimeAskNotiPerm = false
                firstTime
            }
            else -> isFirstTimeAskNotiPerm!!
        }
    /**
     * Backing cache for checkFirstTimeAskNotiPermission; excluded from the parcel, so it is null
     * again after unparceling.
     */
    @IgnoredOnParcel
    private var isFirstTimeAskNotiPerm: Boolean? = null

    /**
     * The constant is 259200000 ms and fits in Int before being widened for the subtraction from a
     * Long.
     */
    fun isNewUser(): Boolean = System.currentTimeMillis() - registrationDate.time < 3 * 24 * 60 * 60 * 1000 // 3 days

    /**
     * Name, photos and languages are not checked; only these four nullable fields decide
     * completeness.
     */
    fun isCompletedProfile(): Boolean = gender != null && birthdayDate != null && nationality != null && countryOfResidence != null

    /**
     * Identity is the id alone, so two instances with the same id but different profile data
     * compare equal and collapse to one entry in sets and map keys.
     */
    override fun equals(other: Any?): Boolean = (other as? User)?.id == id

    /**
     * Kept consistent with equals by hashing only the id.
     */
    override fun hashCode(): Int = id.hashCode()

    /**
     * Keys read from the document map by invoke. Constant names often differ from their string
     * values, for example NATIONALITY reads "Hometown", so trace map keys by value; invoke reads
     * LanguagesToLearn and Languages for languages, not the NEW_ keys.
     */
    object Field {
        const val ID = "UserId"
        const val PROVIDER = "Provider"
        const val PROVIDER_USER_ID = "ProviderId"
        const val NOTIFICATION_TOKEN = "DeviceToken"
        const val REGISTRATION_DATE = "Register Date"
        const val REGISTRATION_DATE_INTERVAL = "RegisterDateS"
        const val ANDROID_DEVICE_ID = "deviceUUID"
        const val OS = "os"
        const val LAST_LOGIN_DATE = "Last login"
        const val LAST_LOGIN_DATE_INTERVAL = "LastLoginS"
        const val NAME = "Name"
        const val IMAGE_URI = "PhotoURL"
        const val ADDITIONAL_IMAGES = "myPhotos"
        const val BIRTHDAY_DATE = "Birthday"
        const val GENDER = "Gender"
        const val NATIONALITY = "Hometown"
        const val COUNTRY_OF_RESIDENCE = "ResidenceCountry"
        const val DESCRIPTION = "About me"
        const val LEARNING_LANGUAGES = "LanguagesToLearn"
        const val NEW_LEARNING_LANGUAGES = "learningLanguages"
        const val TEACHING_LANGUAGES = "Languages"
        const val NEW_TEACHING_LANGUAGES = "teachingLanguages"
        const val LOCATION = "Lives in"
        const val LAST_LOCATION_NAME = "Last Address"
        const val IS_BLOCKED = "isBlocked"
        const val IS_BLOCK_OVERRIDDEN = "isGoodUser"
        const val IS_JAPANESE = "isHeFromJapan"
        const val NOTIFICATION_SETTINGS = "Settings"
        const val NOTIFICATION_SETTINGS_MESSAGES = "ChatNotifi"
        const val NOTIFICATION_SETTINGS_MATCHES = "MatchNotifi"
        const val NOTIFICATION_SETTINGS_LIKES = "LikeNotifi"
        const val FILTER = "Interested in"
        const val LOCATION_FILTER = "locationFilter"
        const val FEMALE_ITEMS = "femaleItems"
        const val MY_TAGS = "myTags"
        const val TAGS = "tags"
        const val MATCH_DATE = "Date"
        const val MATCHES_COUNT = "MatchesNum"
        const val NEW_FRIEND_LIMIT = "newFriendLimits"
        const val OCCUPATION = "occupation"
        const val EDUCATION = "education"
        const val HEIGHT = "height"
        const val ZODIAC_SIGN = "zodiacSign"
        const val STATUS = "status"
    }

    /**
     * Written out by hand, so a new constructor property must be added here to appear in logs.
     */
    override fun toString(): String =
            "User(id=$id, registrationDate=$registrationDate, lastLoginDate=$lastLoginDate, " +
                    "name=$name, photos=$photos, birthdayDate=$birthdayDate, gender=$gender, " +
                    "nationality=$nationality, countryOfResidence=$countryOfResidence, description=$description, " +
                    "learningLanguages=$learningLanguages, teachingLanguages=$teachingLanguages, location=$location, " +
                    "rating=$rating, display=$display, freeChat=$freeChat, setting=$setting, friendRequest=$friendRequest, " +
                    "userFriend=$userFriend, badge=$badge, promotion=$promotion, isMessagesNotificationEnabled=$isMessagesNotificationEnabled, " +
                    "isMatchesNotificationEnabled=$isMatchesNotificationEnabled, isLikesNotificationEnabled=$isLikesNotificationEnabled, " +
                    "isBanned=$isBanned, notificationToken=$notificationToken, filter=$filter, locationFilter=$locationFilter, " +
                    "tags=$tags, isGoodUser=$isGoodUser, newFriendLimits=$newFriendLimits, matchesNum=$matchesNum, " +
                    "occupation=$occupation, education=$education, height=$height, zodiacSign=$zodiacSign, " +
                    "status=$status, isJapanese=$isJapanese, rawData=$rawData)"

    companion object {
        /**
         * Returns null when the id is missing or not a String, when Wallet rejects the map, or
         * when the birthday branch returns; every other field falls back to a default.
         */
        operator fun invoke(data: Map<String, Any?>): User? {
            val id = data[Field.ID] as? String ?: return null
            val wallet = Wallet(data) ?: return null
            // The Long interval wins over the Date field when both exist; with neither, the
            // registration date becomes the moment of parsing, which makes isNewUser true for such
            // a map.
            val registrationDate = (data[Field.REGISTRATION_DATE] as? Date ?: Date())
                    .let {
                        (data[Field.REGISTRATION_DATE_INTERVAL] as? Long)?.let { registrationDateInterval ->
                            Date(registrationDateInterval)
                        } ?: it
                    }
            // Same precedence as registrationDate, so a missing last login reads as now and
            // extraStatus reports online.
            val lastLoginDate = (data[Field.LAST_LOGIN_DATE] as? Date ?: Date())
                    .let {
                        (data[Field.LAST_LOGIN_DATE_INTERVAL] as? Long)?.let { lastLoginDateInterval ->
                            Date(lastLoginDateInterval)
                        } ?: it
                    }
            val name = data[Field.NAME] as? String ?: ""
            // Any Number is accepted; a Long 12 gives 12 and a Double 3.7 truncates to 3.
            val matchesNum = (data[Field.MATCHES_COUNT] as? Number)?.toInt() ?: 0
            val imageURI =
                try {
                    // A missing or non-String value passes null to the URI constructor, which
                    // throws, and a malformed string throws too; both are caught and leave no main
                    // photo.
                    URI(data[Field.IMAGE_URI] as? String)
                } catch (e: Exception) {
                    null
                }
            // The cast is unchecked, so list elements are not verified to be Photo at this point.
            val additionalImages = data[Field.ADDITIONAL_IMAGES] as? List<Photo> ?: emptyList()
            val photos = additionalImages.toMutableList().apply {
                if (imageURI != null) {
                    // The main image is inserted ahead of the additional photos with an empty
                    // first argument and the current time as its date.
                    add(0, Photo("", imageURI, Date()))
                }
            }
            // A missing or unparseable birthday makes parse throw, which is caught and yields
            // null, so the user is kept without a birthday.
            val birthdayDate = try {
                SimpleDateFormat("MM/dd/yyyy").parse(data[Field.BIRTHDAY_DATE] as? String ?: "")
                    ?: return null
            } catch (e: Exception) {
                null
            }
            // Each of these optional fields becomes null when the key is absent or not a String.
            val gender = (data[Field.GENDER] as? String)?.let { Gender(it) }
            val nationality = (data[Field.NATIONALITY] as? String)?.let { Nationality(it) }
            val countryOfResidence = (data[Field.COUNTRY_OF_RESIDENCE] as? String)?.let { Country(it) }
            val description = data[Field.DESCRIPTION] as? String ?: ""
            // Comma and semicolon both separate entries and empty pieces are dropped, so
            // "en,,fr;de" gives three languages; spaces are not trimmed, so "en, fr" yields " fr".
            val learningLanguages = (data[Field.LEARNING_LANGUAGES] as? String
                                ?: "").split(",", ";").filter {
                    it.isNotEmpty()
                }.map {
                    Language(it)
                }
            val teachingLanguages = (data[Field.TEACHING_LANGUAGES] as? String
                                ?: "").split(",", ";").filter {
                    it.isNotEmpty()
                }.map {
                    Language(it)
                }
            // The location key is tried in two shapes: a Pair of coordinates, or a map holding
            // _latitude and _longitude numbers.
            val lastLocationName = data[Field.LAST_LOCATION_NAME] as? String
            val mapLocation = data[Field.LOCATION] as? Pair<Double, Double>
            val geoPointData = (data[Field.LOCATION] as? Map<String, Any?>)
            val geoPointLatitude = (geoPointData?.get("_latitude") as Number?)?.toDouble()
            val geoPointLongitude = (geoPointData?.get("_longitude") as Number?)?.toDouble()
            val location = when {
                // The Pair shape takes priority; the map shape is used only when both coordinates
                // are present, otherwise there is no location.
                mapLocation != null -> Location(
                    coordinates = mapLocation,
                    defaultName = lastLocationName
                )
                geoPointLatitude != null && geoPointLongitude != null -> Location(
                    coordinates = Pair(
                        first = geoPointLatitude,
                        second = geoPointLongitude
                    ),
                    defaultName = lastLocationName
                )
                else -> null
            }
            // A missing settings map, or a missing key in it, leaves that notification type
            // enabled.
            val notificationSettings = data[Field.NOTIFICATION_SETTINGS] as? Map<String, Any?>
            val isMessagesNotificationEnabled = notificationSettings?.get(Field.NOTIFICATION_SETTINGS_MESSAGES) as Boolean?
                    ?: true
            val isMatchesNotificationEnabled = notificationSettings?.get(Field.NOTIFICATION_SETTINGS_MATCHES) as Boolean?
                    ?: true
            val isLikesNotificationEnabled = notificationSettings?.get(Field.NOTIFICATION_SETTINGS_LIKES) as Boolean?
                    ?: true
            val isBlocked = data[Field.IS_BLOCKED] as? Boolean ?: false
            val isGoodUser = data[Field.IS_BLOCK_OVERRIDDEN] as? Boolean ?: false
            // A blocked user counts as banned unless the override flag is also true; blocked with
            // override is not banned.
            val isBanned = isBlocked && !isGoodUser
            // The flag may be stored as a String or a Boolean; Boolean true is mapped to "yes", so
            // only "yes" or true make the user Japanese.
            val isHeFromJapan = (data[Field.IS_JAPANESE] as? String ?: if (data[Field.IS_JAPANESE] == true) "yes" else "no")
            val isJapanese = isHeFromJapan == "yes"
            val notificationToken = data[Field.NOTIFICATION_TOKEN] as? String
            val filter = Filter(data[Field.FILTER] as? String ?: "")
            // Without a country of residence the run block returns null, so locationFilter is null
            // even when a filter string exists.
            val locationFilter = (data[Field.LOCATION_FILTER] as? String ?: "").run {
                LocationFilter(this, countryOfResidence ?: return@run null)
            }
            // Tags use the same separators and empty-piece filtering as the language lists.
            val tags = (data[Field.TAGS] as? String ?: "").split(",", ";").filter {
                it.isNotEmpty()
            }.map {
                Tag(it)
            }
            // A missing flag means no new friend limits, the opposite of deletedUser's default of
            // true.
            val newFriendLimits = data[Field.NEW_FRIEND_LIMIT] as? Boolean ?: false
            val occupation = (data[Field.OCCUPATION] as? String)?.let { Occupation(it) }
            val education = (data[Field.EDUCATION] as? String)?.let { Education(it) }
            val height = (data[Field.HEIGHT] as? String)?.let { Height(it) }
            val zodiacSign = (data[Field.ZODIAC_SIGN] as? String)?.let { ZodiacSign(it) }
            val status = (data[Field.STATUS] as? String)?.let { Status(it) }
            val rating = UserRating(data)
            // Display is derived from the rating, wallet and registration date already parsed
            // above, so those must be built first.
            val display = UserDisplay(rating = rating, walletData = wallet, registrationDate = registrationDate)
            val freeChat = UserFreeChat(data)
            val setting = UserSetting(data)
            // Friend request, friend and badge state are never read from the map and always start
            // from their no-argument constructors.
            val friendRequest = UserFriendRequest()
            val userFriend = UserFriend()
            val userBadge = UserBadge()
            val promotion = UserPromotion(data)
            val rawData = mutableMapOf<String, Any?>()
            // Every entry except DocumentSnapshot values is copied, and rawData is written to the
            // parcel as a raw value.
            data.forEach { (key, value) ->
                if (value !is DocumentSnapshot) {
                    rawData[key] = value
                }
            }
            return User(
                    id = id,
                    registrationDate = registrationDate,
                    lastLoginDate = lastLoginDate,
                    name = name,
                    photos = photos,
                    birthdayDate = birthdayDate,
                    gender = gender,
                    nationality = nationality,
                    countryOfResidence = countryOfResidence,
                    description = description,
                    learningLanguages = learningLanguages,
                    teachingLanguages = teachingLanguages,
                    location = location,
                    rating = rating,
                    display = display,
                    freeChat = freeChat,
                    setting = setting,
                    friendRequest = friendRequest,
                    userFriend = userFriend,
                    badge = userBadge,
                    promotion = promotion,
                    isMessagesNotificationEnabled = isMessagesNotificationEnabled,
                    isMatchesNotificationEnabled = isMatchesNotificationEnabled,
                    isLikesNotificationEnabled = isLikesNotificationEnabled,
                    isBanned = isBanned,
                    notificationToken = notificationToken,
                    filter = filter,
                    locationFilter = locationFilter,
                    tags = tags,
                    isGoodUser = isGoodUser,
                    newFriendLimits = newFriendLimits,
                    matchesNum = matchesNum,
                    occupation = occupation,
                    education = education,
                    height = height,
                    zodiacSign = zodiacSign,
                    status = status,
                    isJapanese = isJapanese,
                    rawData = rawData
            )
        }

        fun deletedUser(userId: String): User =
                User(
                        id = userId,
                        registrationDate = Date(),
                        lastLoginDate = Date(),
                        name = "",
                        photos = mutableListOf(),
                        birthdayDate = null,
                        gender = null,
                        nationality = null,
                        countryOfResidence = null,
                        description = "",
                        learningLanguages = emptyList(),
                        teachingLanguages = emptyList(),
                        location = null,
                        rating = UserRating(0.0, 0, 0.0, true),
                        display = UserDisplay(UserDisplay.DisplayType.NewUser),
                        freeChat = UserFreeChat(),
                        setting = UserSetting(),
                        friendRequest = UserFriendRequest(),
                        userFriend = UserFriend(),
                        badge = UserBadge(),
                        promotion = UserPromotion(),
                        isMessagesNotificationEnabled = true,
                        isMatchesNotificationEnabled = true,
                        isLikesNotificationEnabled = true,
                        isBanned = false,
                        notificationToken = null,
                        filter = Filter(""),
                        locationFilter = null,
                        tags = emptyList(),
                        isGoodUser = false,
                        newFriendLimits = true,
                        matchesNum = 0,
                        occupation = null,
                        education = null,
                        height = null,
                        zodiacSign = null,
                        status = null,
                        isJapanese = false,
                        rawData = emptyMap()
                )

        /**
         * Builds a profile from editing inputs without a map; speakingLanguages becomes
         * teachingLanguages, the dates are set to now, and newFriendLimits is true only for Male.
         */
        fun previewUser(
                userId: String,
                name: String,
                gender: Gender?,
                birthdayDate: Date?,
                isBanned: Boolean,
                nationality: Nationality?,
                countryOfResidence: Country?,
                speakingLanguages: List<Language>,
                learningLanguages: List<Language>,
                description: String,
                tags: List<Tag>,
                photos: List<Photo>,
                occupation: Occupation?,
                education: Education?,
                height: Height?,
                zodiacSign: ZodiacSign?,
                status: Status?
        ): User =
                User(
                        id = userId,
                        registrationDate = Date(),
                        lastLoginDate = Date(),
                        name = name,
                        photos = photos.toMutableList(),
                        birthdayDate = birthdayDate,
                        gender = gender,
                        nationality = nationality,
                        countryOfResidence = countryOfResidence,
                        description = description,
                        learningLanguages = learningLanguages,
                        teachingLanguages = speakingLanguages,
                        location = null,
                        rating = UserRating(0.0, 0, 0.0, true),
                        display = UserDisplay(UserDisplay.DisplayType.NewUser),
                        freeChat = UserFreeChat(),
                        setting = UserSetting(),
                        friendRequest = UserFriendRequest(),
                        userFriend = UserFriend(),
                        badge = UserBadge(),
                        promotion = UserPromotion(),
                        isMessagesNotificationEnabled = true,
                        isMatchesNotificationEnabled = true,
                        isLikesNotificationEnabled = true,
                        isBanned = isBanned,
                        notificationToken = null,
                        filter = Filter(""),
                        locationFilter = countryOfResidence?.let { LocationFilter("", it) },
                        tags = tags,
                        isGoodUser = false,
                        newFriendLimits = gender == Gender.Male,
                        matchesNum = 0,
                        occupation = occupation,
                        education = education,
                        height = height,
                        zodiacSign = zodiacSign,
                        status = status,
                        isJapanese = false,
                        rawData = emptyMap()
                )
    }

    /**
     * Compares a chat's first message date with a fixed cutoff date.
     */
    data class FriendLimitation(val targetDate: Date) {
        /**
         * True only when the chat has a first message date strictly before targetDate; a chat with
         * no first message, or one sent at or after the cutoff, gives false.
         */
        fun check(chat: Chat): Boolean {
            return chat.firstMessageDate?.let {
                it < targetDate
            } ?: false
        }
    }
}
