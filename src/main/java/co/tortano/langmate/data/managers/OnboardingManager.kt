/*
 * Collects a new user's onboarding answers in observable state flows, checks them into a preview
 * User, and writes that user's remote records when the account is created. `resetUserData` must
 * run first, because it records the sign-in provider and clears every flow. The UI then fills the
 * flows. `previewUser` reads a snapshot of the flows and enforces the required fields and limits.
 * `createNewUser` reuses that preview and builds the profile map with `newUserDataFor`, which
 * uploads the first photo for its URL. It then chains, through `successSuspend`, an account
 * deletion, the profile write, several default-setting records and uploads of the remaining
 * photos.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserFreeChat
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.providers.CachedFileType
import co.tortano.langmate.data.providers.CachedFilesProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * `dataProvider` receives every remote write, and `cachedFilesProvider` turns local photo URIs
 * into remote URLs during account creation.
 */
class OnboardingManager(private val dataProvider: DataProviderInterface,
                        private val cachedFilesProvider: CachedFilesProviderInterface): OnboardingManagerInterface {

    /**
     * Each subclass carries the provider's own user id, which is stored as "ProviderId", while
     * `toString` gives the lowercase name stored as "Provider".
     */
    sealed class Provider (val userId: String) {
        class Facebook(userId: String): Provider(userId)

        class Twitter(userId: String): Provider(userId)

        class Apple(userId: String): Provider(userId)

        class Google(userId: String): Provider(userId)

        /**
         * The `when` lists all four subclasses without an else, so adding a subclass will not
         * compile until it gets a branch here.
         */
        override fun toString(): String {
            return when (this) {
                is Facebook -> "facebook"
                is Twitter -> "twitter"
                is Apple -> "apple"
                is Google -> "google"
            }
        }
    }

    /**
     * Set only by `resetUserData`, and `createNewUser` fails with DataInconsistency while it is
     * null, so a reset must come before creation.
     */
    private var provider: Provider? = null

    override val userId = MutableStateFlow<String?>(null)

    override val name = MutableStateFlow<String?>(null)

    override val gender = MutableStateFlow<Gender?>(null)

    override val birthday = MutableStateFlow<Date?>(null)

    /**
     * Unlike most fields this starts at false rather than null, and `resetUserData` restores
     * false.
     */
    override val isBanned = MutableStateFlow(false)

    override val nationality = MutableStateFlow<Nationality?>(null)

    override val countryOfResidence = MutableStateFlow<Country?>(null)

    /**
     * Starts empty, but `previewUser` needs at least one entry, so the UI must fill it before a
     * preview can succeed.
     */
    override val speakingLanguages = MutableStateFlow(listOf<Language>())

    override val learningLanguages = MutableStateFlow(listOf<Language>())

    override val description = MutableStateFlow<String?>(null)

    override val tags = MutableStateFlow(listOf<Tag>())

    /**
     * Order matters: the first URI becomes the main "PhotoURL", and every later one is sent as a
     * secondary image.
     */
    override val imageUris = MutableStateFlow(listOf<URI>())

    override val occupation = MutableStateFlow<Occupation?>(null)

    override val education = MutableStateFlow<Education?>(null)

    override val height = MutableStateFlow<Height?>(null)

    override val zodiacSign = MutableStateFlow<ZodiacSign?>(null)

    override val status = MutableStateFlow<Status?>(null)

    override fun previewUser(): Result<User> {
        // Only id, name and description are required to be non-null, and every failure returns the
        // same DataInconsistency with no hint of which field failed.
        val id = this.userId.value ?: return Result.Failure.DataInconsistency()
        val name = this.name.value ?: return Result.Failure.DataInconsistency()
        // An empty name has length 0, which falls outside 1..NAME_MAX_LENGTH and is rejected just
        // like an overlong one.
        if (name.length !in 1..OnboardingManagerInterface.NAME_MAX_LENGTH) {
            return Result.Failure.DataInconsistency()
        }
        // The optional fields are passed on as they are, so null values reach the User and are
        // later left out of the profile map.
        val gender = this.gender.value
        val birthday = this.birthday.value
        val banned = this.isBanned.value
        val nationality = this.nationality.value
        val country = this.countryOfResidence.value
        val speaking = this.speakingLanguages.value
        // The lower bound of 1 means an empty language list fails just as a list longer than the
        // maximum does.
        if (speaking.size !in 1..OnboardingManagerInterface.MAX_SPEAKING_LANGUAGES) {
            return Result.Failure.DataInconsistency()
        }
        val learning = this.learningLanguages.value
        if (learning.size !in 1..OnboardingManagerInterface.MAX_LEARNING_LANGUAGES) {
            return Result.Failure.DataInconsistency()
        }
        // The description must be non-null and at least one character long.
        val description = this.description.value ?: return Result.Failure.DataInconsistency()
        if (description.length !in 1..OnboardingManagerInterface.MAX_DESCRIPTION_LENGTH) {
            return Result.Failure.DataInconsistency()
        }
        val tags = this.tags.value
        if (tags.size !in 1..OnboardingManagerInterface.MAX_TAGS_COUNT) {
            return Result.Failure.DataInconsistency()
        }
        // Each Photo gets an empty first argument and the current device time, and that time is
        // later sent as the secondary image's "date".
        val photos = this.imageUris.value.map { Photo("", it, Date()) }
        val occupation = this.occupation.value
        val education = this.education.value
        val height = this.height.value
        val zodiacSign = this.zodiacSign.value
        val status = this.status.value

        // Every value was read once above, so later changes to the flows do not alter the returned
        // user.
        val user = User.previewUser(id, name, gender, birthday, banned, nationality, country, speaking, learning,
                description, tags, photos, occupation, education, height, zodiacSign, status)

        return Result.Success(user)
    }

    /**
     * Restores every flow to the same initial value as its declaration, and it is the only place
     * that sets `provider`.
     */
    override fun resetUserData(provider: Provider) {

        this.provider = provider

        this.userId.value = null

        this.name.value = null

        this.gender.value = null

        this.birthday.value = null

        this.isBanned.value = false

        this.nationality.value = null

        this.countryOfResidence.value = null

        this.speakingLanguages.value = listOf()

        this.learningLanguages.value = listOf()

        this.description.value = null

        this.tags.value = listOf()

        this.imageUris.value = listOf()

        this.occupation.value = null

        this.education.value = null

        this.height.value = null

        this.zodiacSign.value = null

        this.status.value = null
    }

    override suspend fun createNewUser(): Result<Unit> {
        // The provider is checked before validation, so a missing reset fails even when all fields
        // are valid.
        val provider = this.provider ?: return Result.Failure.DataInconsistency()
        // Each failure is rebuilt as a new instance of the same subtype, with its payload carried
        // over. Because the `when` is used as a value it must cover every Failure subtype, so a
        // new subtype needs a branch here and in the second `when`.
        val user = when (val result = this.previewUser()) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }
        // `user.teachingLanguages` is the speaking-language list that `previewUser` passed in, and
        // it arrives here as `speakingLanguages`.
        val userData = when (val result = newUserDataFor(user.id, user.name, user.gender, user.birthdayDate,
                                                         user.isBanned, user.nationality, user.countryOfResidence,
                                                         user.teachingLanguages, user.learningLanguages,
                                                         user.description, user.tags, provider, user.photos,
                                                         user.occupation, user.education, user.height,
                                                         user.zodiacSign, user.status)) {
            is Result.Success -> result.valueData
            is Result.Failure.Unknown -> return Result.Failure.Unknown(result.failureReasonData)
            is Result.Failure.DataInconsistency -> return Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> return Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> return Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> return Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> return Result.Failure.GoogleAuthorizationRequired(result.intent)
            is Result.Failure.LoginError -> return Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> return Result.Failure.AccountNotValid(result.userId)
            is Result.Failure.RewardAlreadyEarned -> return Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> return Result.Failure.UserBanned(result.user)
            is Result.Failure.BadWord -> return Result.Failure.BadWord()
            is Result.Failure.SpamWord -> return Result.Failure.SpamWord(result.word)
            is Result.Failure.BadImage -> return Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> return Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> return Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> return Result.Failure.NoAccount()
        }
        // Any records under this id are deleted first. The profile is then written, followed by
        // the daily-login, free-chat-version, settings, friend-request, friend and badge records,
        // and finally the secondary photos, each step passed to `successSuspend` on the previous
        // result.
        return this.dataProvider.deleteAccount(user.id)
                .successSuspend { this.dataProvider.sendUserData(user.id, userData) }
                .successSuspend {
                    // The last reward date is written as `DataField.ServerDate` rather than a
                    // device Date.
                    val dailyLoginRewardData = mapOf("lastLoginRewardDate" to DataField.ServerDate)
                    this.dataProvider.sendDailyLoginRewardData(user.id, dailyLoginRewardData)
                }
                .successSuspend {
                    // The free-chat record is seeded with the current
                    // `UserFreeChat.versionFreeChat` value.
                    val freeChatVersionData = mapOf("version" to UserFreeChat.versionFreeChat)
                    this.dataProvider.sendVersionFreeChatData(user.id, freeChatVersionData)
                }
                .successSuspend {
                    // A new account starts with all four of these setting flags switched on.
                    val userSettingData = mapOf(
                            "isFriendRequestLocked" to true,
                            "isDislikeCardCostSmileEnabled" to true,
                            "isNewChatToolsEnabled" to true,
                            "isPromotionEnabled" to true)
                    this.dataProvider.sendUserSettingData(user.id, userSettingData)
                }
                .successSuspend {
                    val userFriendRequestData = mapOf("isFriendRequestCounterEnabled" to true)
                    this.dataProvider.sendUserFriendRequestData(user.id, userFriendRequestData)
                }
                .successSuspend {
                    val userFriendData = mapOf("isFriendCounterEnabled" to true)
                    this.dataProvider.sendUserFriendData(user.id, userFriendData)
                }
                .successSuspend {
                    val userBadgeData = mapOf("myPageDot" to true)
                    this.dataProvider.sendUserBadgeData(user.id, userBadgeData)
                }
                .successSuspend {
                    // every photo after the first one is uploaded and stored as a secondary image
                    for (i in 1 until user.photos.size) {
                        // Starting at index 1 skips the main photo, which `newUserDataFor` already
                        // uploaded. With three photos, indexes 1 and 2 go through this path.
                        val photo = user.photos[i]
                        // Same cache call as for the main photo, with `remoteFileUri` giving the
                        // URL that is stored in the secondary image record.
                        this.cachedFilesProvider.cachedFile(photo.uri, user.id, CachedFileType.UserImage, null, true)
                                .remoteFileUri()
                                .successSuspend {
                                    val data = mapOf("photoURL" to it, "date" to photo.date)
                                    this.dataProvider.sendSecondaryImageData(user.id, data)
                                }
                    }
                    // Returned once the loop finishes; the per-photo results are not combined into
                    // this value.
                    Result.Success(Unit)
                }
    }

    /**
     * Builds the profile map under the remote field names. Some values are stored twice, once as a
     * comma-joined string and once as a list. The first photo is uploaded for its URL, and the map
     * is returned only through that result chain.
     */
    private suspend fun newUserDataFor(
            userId: String,
            name: String,
            gender: Gender?,
            birthday: Date?,
            isBanned: Boolean,
            nationality: Nationality?,
            countryOfResidence: Country?,
            speakingLanguages: List<Language>,
            learningLanguages: List<Language>,
            description: String?,
            tags: List<Tag>,
            provider: Provider,
            photos: List<Photo>,
            occupation: Occupation?,
            education: Education?,
            height: Height?,
            zodiacSign: ZodiacSign?,
            status: Status?
    ): Result<Map<String, Any?>> {
        val userData = mutableMapOf<String, Any?>()
        userData["UserId"] = userId
        userData["Register Date"] = DataField.ServerDate
        userData["Name"] = name
        // `return@let` leaves the lambda when the code is null, so the key is left out instead of
        // being stored as null.
        gender?.let { userData["Gender"] = it.code ?: return@let }
        // Formatted as month/day/year, so 5 March 1990 becomes "03/05/1990", using the default
        // locale and time zone.
        birthday?.let { userData["Birthday"] = SimpleDateFormat("MM/dd/yyyy").format(it) }
        userData["isBlocked"] = isBanned
        nationality?.let { userData["Hometown"] = it.code ?: return@let }
        // Derived only from the nationality code "jpn", so a null nationality or any other code
        // gives "no".
        userData["isHeFromJapan"] = if (nationality?.code == "jpn") "yes" else "no"
        countryOfResidence?.let { userData["ResidenceCountry"] = it.code ?: return@let }
        // Language codes "en" and "ja" give "en,ja" here and ["en", "ja"] under
        // "teachingLanguages".
        userData["Languages"] = speakingLanguages.joinToString(",") { it.code }
        userData["teachingLanguages"] = speakingLanguages.map { it.code }
        userData["LanguagesToLearn"] = learningLanguages.joinToString(",") { it.code }
        userData["learningLanguages"] = learningLanguages.map { it.code }
        // The type allows null, but `createNewUser` only passes descriptions that `previewUser`
        // has checked.
        userData["About me"] = description
        userData["tags"] = tags.joinToString(",") { it.code }
        userData["myTags"] = tags.map { it.code }
        userData["Provider"] = provider.toString()
        userData["ProviderId"] = provider.userId
        userData["os"] = "Android"
        // Only Male sets this key; every other gender and a null gender leave it absent.
        if (gender == Gender.Male) {
            userData["newFriendLimits"] = true
        }
        occupation?.let { userData["occupation"] = it.code ?: return@let }
        education?.let { userData["education"] = it.code ?: return@let }
        height?.let { userData["height"] = it.code ?: return@let }
        zodiacSign?.let { userData["zodiacSign"] = it.code ?: return@let }
        status?.let { userData["status"] = it.code ?: return@let }
        userData["deviceUUID"] = DeviceManager.androidId

        // Every new profile starts with a rating of 0.0.
        userData["starRating"] = 0.0

        // the first photo is the main profile image; its remote URL is stored with the user
        return if (photos.isNotEmpty()) {
            this.cachedFilesProvider.cachedFile(photos[0].uri, userId, CachedFileType.UserImage, null, true)
                    .remoteFileUri()
                    .success { userData["PhotoURL"] = it }
        }
        else {
            Result.Success(Unit)
        }.success {
            // Only Female gets the female amount; Male, any other gender and null all get the male
            // amount.
            userData["Balance"] = if (gender == Gender.Female) Wallet.Amounts.INITIAL_COINS_FEMALE else Wallet.Amounts.INITIAL_COINS_MALE // initial balance

            // Uses the same `DataField.ServerDate` value as "Register Date".
            userData["VIP ExpirationDate"] = DataField.ServerDate

            // Unlike the server-date fields, this uses the device clock. For example, with
            // INIT_BOOST_HOURS at 24, a signup at 10:00 gives 10:00 the next day.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.HOUR, OnboardingManagerInterface.INIT_BOOST_HOURS)
            val dateWithIncHr = calendar.time
            userData["BoostExpirationDate"] = dateWithIncHr
        }
        .map { userData }
    }
}
