/*
 * Backs the onboarding page where the user picks tags and optional profile details (occupation,
 * education, height, zodiac sign, status). Each selection is written straight into the onboarding
 * manager's state flows, so the state lives in the manager, not in this view model. Tag edits also
 * refresh the count label and the add-tag flag, and a collector started at construction turns a
 * non-empty tag list into the continue flag. Button presses become one-shot events: shared flows
 * for the tag popup, navigation and back, and LiveDataEvent objects for opening the detail
 * pickers.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.utils.popup.PickInterface
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OnboardingPageTagViewModelImpl(private val onboardingManager: OnboardingManagerInterface) :
    OnboardingPageTagViewModel() {

    /**
     * Seeded from the manager's current tags, so three stored tags give "3 / " followed by
     * MAX_TAGS_COUNT. After that, only removeTag and selectedTags update it.
     */
    override val tagsCountText = MutableStateFlow(onboardingManager.tags.value.size.toString() + " / ${OnboardingManagerInterface.MAX_TAGS_COUNT}")
    override val isAddTagEnabled = MutableStateFlow(onboardingManager.tags.value.size < OnboardingManagerInterface.MAX_TAGS_COUNT)
    override val isContinueEnabled = MutableStateFlow(false)
    /**
     * The spare buffer slot lets tryEmit succeed while a collector is still busy. With no replay,
     * a value emitted while nobody collects is dropped.
     */
    override val showPickTagsPopupEvent = MutableSharedFlow<List<Tag>>(extraBufferCapacity = 1)
    override val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)
    override val goBackEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val showOccupationEvent = LiveDataEvent<Unit>()
    override val showEducationEvent = LiveDataEvent<Unit>()
    override val showHeightEvent = LiveDataEvent<Unit>()
    override val showZodiacSignEvent = LiveDataEvent<Unit>()
    override val showStatusEvent = LiveDataEvent<Unit>()

    // The page is valid as soon as at least one tag is selected.
    private val isValid: Flow<Boolean> =
        selectedTags.map { it.isNotEmpty() }

    init {
        // Runs until viewModelScope is cancelled. Because selectedTags is the manager's flow, tag
        // changes made from anywhere reach isContinueEnabled, which stays false until the first
        // value arrives.
        viewModelScope.launch {
            isValid.collect { isContinueEnabled.value = it }
        }
    }

    override val isBanned: MutableStateFlow<Boolean>
        get() = onboardingManager.isBanned

    override val selectedTags: MutableStateFlow<List<Tag>>
        get() = onboardingManager.tags

    override val occupationSelected: MutableStateFlow<Occupation?>
        get() = onboardingManager.occupation

    override val educationSelected: MutableStateFlow<Education?>
        get() = onboardingManager.education

    override val heightSelected: MutableStateFlow<Height?>
        get() = onboardingManager.height

    override val zodiacSignSelected: MutableStateFlow<ZodiacSign?>
        get() = onboardingManager.zodiacSign

    override val statusSelected: MutableStateFlow<Status?>
        get() = onboardingManager.status

    /**
     * The page change only happens if something is collecting presentEvent when this emits.
     */
    private fun goToNextPage() {
        val directions = OnboardingPageTagFragmentDirections.actionOnboardingPage4()
        presentEvent.tryEmit(directions)
    }

    override fun selectTagsPressed() {
        showPickTagsPopupEvent.tryEmit(
            Tag.allTags
        )
    }

    /**
     * Works on a copy and assigns a new list so the StateFlow emits. If the tag is absent, nothing
     * changes.
     */
    override fun removeTag(tag: Tag) {
        val list = selectedTags.value.toMutableList()
        if (list.remove(tag)) {
            selectedTags.value = list
            isAddTagEnabled.value = true
            tagsCountText.value = list.size.toString() + " / ${OnboardingManagerInterface.MAX_TAGS_COUNT}"
        }
    }

    /**
     * Replaces the whole selection; a list of exactly MAX_TAGS_COUNT tags turns adding off.
     */
    override fun selectedTags(tags: List<Tag>) {
        selectedTags.value = tags
        isAddTagEnabled.value = tags.size < OnboardingManagerInterface.MAX_TAGS_COUNT
        tagsCountText.value = tags.size.toString() + " / ${OnboardingManagerInterface.MAX_TAGS_COUNT}"
    }

    /**
     * The safe cast stores null when the item is null or of another type, which clears the
     * selection.
     */
    override fun selectOccupation(item: PickInterface?) {
        occupationSelected.value = item as? Occupation
    }

    override fun selectEducation(item: PickInterface?) {
        educationSelected.value = item as? Education
    }

    override fun selectHeight(item: PickInterface?) {
        heightSelected.value = item as? Height
    }

    override fun selectZodiacSign(item: PickInterface?) {
        zodiacSignSelected.value = item as? ZodiacSign
    }

    override fun selectStatus(item: PickInterface?) {
        statusSelected.value = item as? Status
    }

    override fun continuePressed() {
        goToNextPage()
    }

    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }

    /**
     * Each picker button posts a Unit on its own LiveDataEvent, and the observer of that event
     * decides which picker to show.
     */
    override fun onOccupationPressed() {
        showOccupationEvent.postEvent(Unit)
    }

    override fun onEducationPressed() {
        showEducationEvent.postEvent(Unit)
    }

    override fun onHeightPressed() {
        showHeightEvent.postEvent(Unit)
    }

    override fun onZodiacSignPressed() {
        showZodiacSignEvent.postEvent(Unit)
    }

    override fun onStatusPressed() {
        showStatusEvent.postEvent(Unit)
    }

}
