package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.FileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class UserManager(
    user: User,
    private val loginManager: LoginManagerInterface,
    private val dataProvider: DataProviderInterface,
    private val friendsProvider: FriendsProviderInterface
) : UserManagerInterface, CoroutineScope {
    /**
     * A plain Job, not a SupervisorJob, so a failing child cancels the whole scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    private var stopObservingCallback: (() -> Unit)? = null
    override var user: User = user

    private val observers = mutableListOf<UserManagerObserverInterface>()

    // The logged-in user files the report against the user managed here.
    override suspend fun report(report: UserReport): Result<Unit> = when (val currentUser = loginManager.currentUser) {
        is Result.Success -> {
            val byUser = currentUser.valueData
            val reportedData = reportedUserData()
            // With no image URI no upload is made and the report is sent with a null image URL.
            val userReportImageUrl = report.imageFileUri?.let { uri ->
                dataProvider.uploadFile(uri, byUser.id, FileType.UserReportImage).value
            }
            val reportingData = reportingUserData(report, byUser, userReportImageUrl)
            val statData = statReportingUserData(report)

            // The report is filed against this manager's user.id by the logged-in user's id.
            dataProvider.sendUserReportData(reportedData, reportingData, statData, user.id, byUser.id)
        }
        is Result.Failure.Unknown -> Result.Failure.Unknown(currentUser.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(currentUser.intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(currentUser.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(currentUser.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(currentUser.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    override suspend fun setName(name: String): Result<Unit> = dataProvider.sendUserData(
        user.id,
        mapOf(
            "Name" to name
        )
    )
        .mapResultSuspend {
            // The counter bump uses DataField.Increment, and only its success updates the local
            // copy and notifies observers.
            dataProvider.sendUserSettingData(user.id, mapOf("nameEditedCount" to DataField.Increment)).success {
                // The local setting mirrors the increment so observers see the new count without a
                // re-fetch.
                user.setting = user.setting.copy(nameEditedCount = user.setting.nameEditedCount + 1)

                observers.forEach {
                    it.userUpdated(Result.Success(user))
                }
            }
        }.updateAlgolia()


    /**
     * Each tag code is written twice, as a comma-joined string and as a list: codes "en" and "fr"
     * give "en,fr" and ["en", "fr"].
     */
    override suspend fun setTags(tags: List<Tag>): Result<Unit> = dataProvider.sendUserData(
        user.id, mapOf(
            "tags" to tags.map { it.code }.joinToString(","),
            "myTags" to tags.map { it.code }
        )
    )
        .updateAlgolia()

    /**
     * Unlike the other profile writes, this one is not followed by updateAlgolia.
     */
    override suspend fun setBanned(): Result<Unit> = dataProvider.sendUserData(
        user.id,
        mapOf("isBlocked" to true)
    )

    override suspend fun setDescription(description: String): Result<Unit> = dataProvider.sendUserData(
        user.id,
        mapOf("About me" to description)
    )
        .updateAlgolia()

}
