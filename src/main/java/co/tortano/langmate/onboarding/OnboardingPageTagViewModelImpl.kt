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
     * Only removeTag and selectedTags recompute this text.
     */
    private val tagsCountText = MutableStateFlow("0 / 8")
    private val isAddTagEnabled = MutableStateFlow(true)
    private val isContinueEnabled = MutableStateFlow(false)
    /**
     * A buffer of one lets tryEmit succeed while a collector is busy instead of returning false.
     * With no collector, the emission is dropped.
     */
    private val showPickTagsPopupEvent = MutableSharedFlow<List<Tag>>(extraBufferCapacity = 1)
    private val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)
    private val goBackEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val showOccupationEvent = LiveDataEvent<Unit>()
    private val showEducationEvent = LiveDataEvent<Unit>()
    private val showHeightEvent = LiveDataEvent<Unit>()
    private val showZodiacSignEvent = LiveDataEvent<Unit>()
    private val showStatusEvent = LiveDataEvent<Unit>()

    // The page is valid as soon as at least one tag is selected.
    private val isValid: Flow<Boolean> =
        getSelectedTags().map { it.isNotEmpty() }

    init {
        // Runs for the lifetime of viewModelScope, so Continue follows the manager's tag flow even
        // when the tags are changed outside this page.
        viewModelScope.launch {
            isValid.collect { isContinueEnabled.value = it }
        }
    }

    override fun isBanned(): MutableStateFlow<Boolean> {
        return onboardingManager.isBanned()
    }

    override fun getTagsCountText(): MutableStateFlow<String> {
        return tagsCountText
    }

    /**
     * Returns the manager's own flow, so writes here change onboarding state shared beyond this
     * view model.
     */
    override fun getSelectedTags(): MutableStateFlow<List<Tag>> {
        return onboardingManager.getTags()
    }

    override fun isAddTagEnabled(): MutableStateFlow<Boolean> {
        return isAddTagEnabled
    }

    override fun isContinueEnabled(): MutableStateFlow<Boolean> {
        return isContinueEnabled
    }

    override fun getOccupationSelected(): MutableStateFlow<Occupation?> {
        return onboardingManager.getOccupation()
    }

    override fun getEducationSelected(): MutableStateFlow<Education?> {
        return onboardingManager.getEducation()
    }

    override fun getHeightSelected(): MutableStateFlow<Height?> {
        return onboardingManager.getHeight()
    }

    override fun getZodiacSignSelected(): MutableStateFlow<ZodiacSign?> {
        return onboardingManager.getZodiacSign()
    }

    override fun getStatusSelected(): MutableStateFlow<Status?> {
        return onboardingManager.getStatus()
    }

    override fun getShowPickTagsPopupEvent(): MutableSharedFlow<List<Tag>> {
        return showPickTagsPopupEvent
    }

    override fun getPresentEvent(): MutableSharedFlow<NavDirections> {
        return presentEvent
    }

    override fun getGoBackEvent(): MutableSharedFlow<Unit> {
        return goBackEvent
    }

    override fun getShowOccupationEvent(): LiveDataEvent<Unit> {
        return showOccupationEvent
    }

    override fun getShowEducationEvent(): LiveDataEvent<Unit> {
        return showEducationEvent
    }

    override fun getShowHeightEvent(): LiveDataEvent<Unit> {
        return showHeightEvent
    }

    override fun getShowZodiacSignEvent(): LiveDataEvent<Unit> {
        return showZodiacSignEvent
    }

    override fun getShowStatusEvent(): LiveDataEvent<Unit> {
        return showStatusEvent
    }

    private fun goToNextPage() {
        val directions = OnboardingPageTagFragmentDirections.actionOnboardingPage4()
        getPresentEvent().tryEmit(directions)
    }

    override fun selectTagsPressed() {
        getShowPickTagsPopupEvent().tryEmit(
            Tag.getAllTags()
        )
    }

    override fun removeTag(tag: Tag) {
        // Works on a copy because StateFlow skips values equal to the current one, so mutating the
        // stored list in place would not notify collectors.
        val list = getSelectedTags().value.toMutableList()
        // Nothing changes when the tag was not selected. A successful removal always leaves a free
        // slot, so adding is re-enabled. For example, removing one of 8 tags gives "7 / 8".
        if (list.remove(tag)) {
            getSelectedTags().value = list
            isAddTagEnabled().value = true
            getTagsCountText().value = list.size.toString() + " / 8"
        }
    }

    override fun selectedTags(tags: List<Tag>) {
        getSelectedTags().value = tags
        val addTagEnabled = isAddTagEnabled()
        // The limit is 8 tags. With 8 selected, adding is disabled and the text reads "8 / 8". A
        // longer list is stored as given, not truncated.
        addTagEnabled.value = tags.size < 8
        getTagsCountText().value = tags.size.toString() + " / 8"
    }

    override fun selectOccupation(item: PickInterface?) {
        // A null item or one of another type clears the selection to null.
        getOccupationSelected().value = item as? Occupation
    }

    override fun selectEducation(item: PickInterface?) {
        getEducationSelected().value = item as? Education
    }

    override fun selectHeight(item: PickInterface?) {
        getHeightSelected().value = item as? Height
    }

    override fun selectZodiacSign(item: PickInterface?) {
        getZodiacSignSelected().value = item as? ZodiacSign
    }

    override fun selectStatus(item: PickInterface?) {
        getStatusSelected().value = item as? Status
    }

    override fun continuePressed() {
        goToNextPage()
    }

    override fun backPressed() {
        getGoBackEvent().tryEmit(Unit)
    }

    override fun onOccupationPressed() {
        getShowOccupationEvent().postEvent(Unit)
    }

    override fun onEducationPressed() {
        getShowEducationEvent().postEvent(Unit)
    }

    override fun onHeightPressed() {
        getShowHeightEvent().postEvent(Unit)
    }

    override fun onZodiacSignPressed() {
        getShowZodiacSignEvent().postEvent(Unit)
    }

    override fun onStatusPressed() {
        getShowStatusEvent().postEvent(Unit)
    }

}
