package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date

// Suspending setters for a user's birthday, gender and languages: each sends the change to the
// data provider and then refreshes Algolia.
class UserManager : UserManagerInterface, CoroutineScope {

    // region - Properties and Init

    // Dependencies
    internal val dataProvider: DataProviderInterface
    internal val observers: MutableList<UserManagerObserverInterface> =
            mutableListOf()

    // endregion - Properties and Init

    // region - Editing properties
    override suspend fun setBirthday(date: Date): Result<Unit> {
        // Formats in the device's default time zone, e.g. 03/07/1990.
        val format = SimpleDateFormat("MM/dd/yyyy")
        val formattedDate = format.format(date)
        val updateMap = mapOf("Birthday" to formattedDate)
        val dataResult = dataProvider.sendUserData(getUser().id, updateMap)
        // The edit counter is bumped only after the birthday itself was stored, so a failed send
        // never counts as an edit.
        val result = dataResult.mapResultSuspend {

            val dataUpdateMap = mapOf("birthdayEditedCount" to DataField.Increment)
            val result = dataProvider.sendUserSettingData(getUser().id, dataUpdateMap)
            result.success {
                // The local count is raised by one only after the provider accepted the increment,
                // so it stays in step with the stored value; observers then get the updated user.
                getUser().setting =
                    getUser().setting.copy(birthdayEditedCount = getUser().setting.birthdayEditedCount + 1)
                observers.forEach {
                    it.userUpdated(Result.Success(getUser()))
                }
            }
        }

        return result.updateAlgolia()
    }

    override suspend fun setGender(gender: Gender): Result<Unit> {
        val updateMap = mapOf("Gender" to gender.code)
        val dataResult = dataProvider.sendUserData(getUser().id, updateMap)
        return dataResult.updateAlgolia()
    }

    override suspend fun setLanguages(
        teachingLanguages: List<Language>,
        learningLanguages: List<Language>
    ): Result<Unit> {
        val teachingCodes = teachingLanguages.map { it.code }
        val learningCodes = learningLanguages.map { it.code }

        // Languages are sent in two shapes, comma-joined strings and code lists; empty input gives
        // "" and an empty list.
        val teaching = teachingLanguages.joinToString(",") { it.code }
        val learning = learningLanguages.joinToString(",") { it.code }

        val updateMap = mapOf(
            "Languages" to teaching, "LanguagesToLearn" to learning,
            "teachingLanguages" to teachingCodes, "learningLanguages" to learningCodes
        )
        val dataResult = dataProvider.sendUserData(getUser().id, updateMap)
        return dataResult.updateAlgolia()
    }
    // endregion - Editing properties

}
