/*
 * Implements onboarding page 5 by exposing the onboarding manager's own flows for occupation,
 * education, zodiac sign, status and height. Values written through the update methods therefore
 * go straight into the manager's state. Each press handler posts a LiveDataEvent so the view can
 * open the matching picker. Navigation requests are emitted with tryEmit on shared flows that have
 * one buffer slot. Height visibility is decided once, when the view model is built.
 */
package co.tortano.langmate.onboarding

import android.view.View
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class OnboardingPage5ViewModelImpl(
    private val onboardingManager: OnboardingManagerInterface,
) : OnboardingPage5ViewModel() {
    /**
     * The getter returns the manager's flow on every read; no copy is held here.
     */
    override val occupation: MutableStateFlow<Occupation?>
        get() = onboardingManager.occupation

    override val education: MutableStateFlow<Education?>
        get() = onboardingManager.education

    override val zodiacSign: MutableStateFlow<ZodiacSign?>
        get() = onboardingManager.zodiacSign

    override val status: MutableStateFlow<Status?>
        get() = onboardingManager.status

    /**
     * Backed by the manager's height flow.
     */
    override val heightCm: MutableStateFlow<Height?>
        get() = onboardingManager.height

    /**
     * One buffer slot lets tryEmit succeed while a collector is busy. An event sent with no
     * collector is dropped.
     */
    override val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)

    override val goBackEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Starts VISIBLE and is corrected in init.
     */
    override val heightVisibility = MutableStateFlow<Int>(View.VISIBLE)

    override val showOccupationEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showEducationEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showZodiacSignEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showStatusEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showHeightEvent: LiveDataEvent<Unit> = LiveDataEvent()

    /**
     * Evaluated only at construction. A height already stored in the manager gives GONE, a null
     * height gives VISIBLE. Later updateHeight calls leave this value unchanged.
     */
    init {
        heightVisibility.value = if (heightCm.value != null) View.GONE else View.VISIBLE
    }

    /**
     * Only nextPressed leads here. The page has no check that any field is filled before
     * navigating.
     */
    private fun goToNextPage() {
        val directions = OnboardingPage5FragmentDirections.actionOnboardingPage6()
        presentEvent.tryEmit(directions)
    }

    override fun onOccupationPressed() {
        showOccupationEvent.postEvent(Unit)
    }

    override fun onEducationPressed() {
        showEducationEvent.postEvent(Unit)
    }

    override fun onZodiacSignPressed() {
        showZodiacSignEvent.postEvent(Unit)
    }

    override fun onStatusPressed() {
        showStatusEvent.postEvent(Unit)
    }

    override fun onHeightPressed() {
        showHeightEvent.postEvent(Unit)
    }

    /**
     * Writing to the manager's flow makes the new value visible to every other reader of the
     * manager.
     */
    override fun updateOccupation(occupation: Occupation?) {
        this.occupation.value = occupation
    }

    override fun updateEducation(education: Education?) {
        this.education.value = education
    }

    override fun updateZodiacSign(zodiacSign: ZodiacSign?) {
        this.zodiacSign.value = zodiacSign
    }

    override fun updateStatus(status: Status?) {
        this.status.value = status
    }

    /**
     * Setting null clears the stored height.
     */
    override fun updateHeight(height: Height?) {
        this.heightCm.value = height
    }

    override fun nextPressed() {
        goToNextPage()
    }

    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }
}
