/*
 * Backs the second onboarding screen, where gender, birthday and height are read from and written
 * straight into the onboarding manager's state flows, so the values live in the manager rather
 * than in this view model. Button handlers never touch the UI directly; they emit one-shot events
 * on shared flows that the screen collects to open the birthday picker, navigate back or forward,
 * or show a notice. nextPressed checks which fields are filled and either moves on to page 3 at
 * once or shows a notice whose confirm action moves on anyway. fetchMinAgeDate bases the birthday
 * limit on time from the SNTP manager rather than the device clock.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.data.managers.SntpManagerInterface
import co.tortano.langmate.utils.popup.SimpleNoticePayload
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class OnboardingPage2ViewModelImpl(
    private val onboardingManager: OnboardingManagerInterface,
    private val sntpManager: SntpManagerInterface
) : OnboardingPage2ViewModel() {

    override val name: StateFlow<String?>
        get() = onboardingManager.name

    /**
     * Each read returns the manager's own flow, so assigning its value here updates the shared
     * onboarding state seen by other screens.
     */
    override val birthday: MutableStateFlow<Date?>
        get() = onboardingManager.birthday

    override val gender: MutableStateFlow<Gender?>
        get() = onboardingManager.gender

    override val heightCm: MutableStateFlow<Height?>
        get() = onboardingManager.height

    /**
     * With no replay, an event emitted while nothing collects is lost; the one-slot buffer lets
     * tryEmit succeed from non-suspending handlers while a collector is still busy with the
     * previous event.
     */
    override val showBirthdayEvent: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    override val presentEvent: MutableSharedFlow<NavDirections> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    override val goBackEvent: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 1
    )
    override val showTextCensoredPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showSimpleNoticeEvent: MutableSharedFlow<SimpleNoticePayload> = MutableSharedFlow(
        extraBufferCapacity = 1
    )

    override fun birthdayPressed() {
        showBirthdayEvent.tryEmit(Unit)
    }

    override fun onFemaleSelected() {
        gender.value = Gender.Female
    }

    override fun onMaleSelected() {
        gender.value = Gender.Male
    }

    override fun nextPressed() {
        val localGender = gender.value
        val localBirthday = birthday.value
        val localHeightCm = heightCm.value
        // Counts the true entries, giving 0 to 3 filled fields.
        val fieldsFilled = listOf(
            localGender != null,
            localBirthday != null,
            localHeightCm != null
        ).count { it }
        // A single missing field gets its own notice; otherwise at least two fields are expected.
        // Every notice still lets the user continue.
        if (localGender == null &&
            localBirthday != null &&
            localHeightCm != null
        ) {
            // Reached only when exactly gender is missing, for example birthday and height set but
            // no gender selected.
            showSimpleNoticeEvent.tryEmit(
                SimpleNoticePayload(
                    descriptionResId = R.string.onboarding_missing_gender,
                    onConfirm = {
                        goToNextPage()
                    }
                )
            )
        } else if (localBirthday == null &&
            localGender != null &&
            localHeightCm != null
        ) {
            showSimpleNoticeEvent.tryEmit(
                SimpleNoticePayload(
                    descriptionResId = R.string.onboarding_missing_birthday,
                    onConfirm = {
                        goToNextPage()
                    }
                )
            )
        } else if (localHeightCm == null &&
            localGender != null &&
            localBirthday != null
        ) {
            showSimpleNoticeEvent.tryEmit(
                SimpleNoticePayload(
                    descriptionResId = R.string.onboarding_missing_height,
                    onConfirm = {
                        goToNextPage()
                    }
                )
            )
        } else if (fieldsFilled < 2) {
            // Reached when at most one field is filled: only height set gives a count of 1, and
            // nothing set gives 0, both showing this notice.
            showSimpleNoticeEvent.tryEmit(
                SimpleNoticePayload(
                    descriptionResId = R.string.onboarding_select_more_than_one,
                    onConfirm = {
                        goToNextPage()
                    }
                )
            )
        } else {
            // Only all three fields filled gets here, since every exactly-two case is caught
            // above.
            goToNextPage()
        }
    }

    private fun goToNextPage() {
        presentEvent.tryEmit(
            OnboardingPage2FragmentDirections.actionOnboardingPage3()
        )
    }

    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }

    // Latest allowed birthday: network time minus 18 years.
    override suspend fun fetchMinAgeDate(): Date {
        val now = sntpManager.fetchNow()
        // Uses the default time zone and locale, so the limit falls on the local calendar date of
        // the fetched instant.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now
        // Calendar.add clamps the day, so a leap-day instant becomes the 28th of February in a
        // non-leap target year.
        calendar.add(Calendar.YEAR, -OnboardingManagerInterface.MIN_AGE)
        return calendar.time
    }
}
