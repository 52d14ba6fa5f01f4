/*
 * Declares the contract for collecting a new user's profile during onboarding. Each profile field
 * is a mutable state flow that callers can both write and observe; single values start out
 * nullable, while languages, tags and images are lists. createNewUser suspends and reports only
 * success or failure, previewUser builds a User from the current values without suspending, and
 * resetUserData takes a provider. The companion object holds named limits such as minimum age,
 * text lengths, list caps, image dimensions and an initial boost length in hours.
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
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.ZodiacSign

import java.net.URI
import java.util.Date

import kotlinx.coroutines.flow.MutableStateFlow

interface OnboardingManagerInterface {
    val isBanned: MutableStateFlow<Boolean>
    val userId: MutableStateFlow<String?>
    val name: MutableStateFlow<String?>
    val description: MutableStateFlow<String?>
    val gender: MutableStateFlow<Gender?>
    val birthday: MutableStateFlow<Date?>
    val height: MutableStateFlow<Height?>
    val zodiacSign: MutableStateFlow<ZodiacSign?>
    val nationality: MutableStateFlow<Nationality?>
    val countryOfResidence: MutableStateFlow<Country?>
    val learningLanguages: MutableStateFlow<List<Language>>
    val speakingLanguages: MutableStateFlow<List<Language>>
    val occupation: MutableStateFlow<Occupation?>
    val education: MutableStateFlow<Education?>
    val status: MutableStateFlow<Status?>
    val tags: MutableStateFlow<List<Tag>>
    val imageUris: MutableStateFlow<List<URI>>

    /**
     * Returns Result<Unit>, so callers learn only whether creation succeeded or why it failed.
     */
    suspend fun createNewUser(): Result<Unit>
    fun previewUser(): Result<User>
    /**
     * Takes OnboardingManager.Provider, a type nested in the implementing class, not in this
     * interface.
     */
    fun resetUserData(provider: OnboardingManager.Provider)

    companion object {
        const val MIN_AGE = 18
        const val MAX_DESCRIPTION_LENGTH = 250
        const val NAME_MAX_LENGTH = 20

        // These caps are plain constants; nothing in this interface stops the list flows above
        // from holding more entries.
        const val MAX_SPEAKING_LANGUAGES = 3
        const val MAX_LEARNING_LANGUAGES = 3
        const val MAX_IMAGES_COUNT = 6
        const val MAX_TAGS_COUNT = 8

        const val MAX_IMAGE_WIDTH = 1500
        const val MAX_IMAGE_HEIGHT = 1000

        const val INIT_BOOST_HOURS = 8
    }
}
