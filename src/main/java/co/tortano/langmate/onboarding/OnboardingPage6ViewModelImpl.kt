/*
 * Runs the onboarding step where tags are chosen. Chosen tags live in the onboarding manager's
 * shared flow, and a mapped flow keeps Continue enabled only while at least one tag is chosen. UI
 * actions come in as method calls and leave as one-slot buffered events for the picker popup,
 * navigation and going back.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class OnboardingPage6ViewModelImpl(
    private val onboardingManager: OnboardingManagerInterface
) : OnboardingPage6ViewModel() {



    /**
     * The getter returns the manager's own flow, so every write here changes state the manager
     * holds.
     */
    override val selectedTags: MutableStateFlow<List<Tag>>
        get() = onboardingManager.tags
    /**
     * Starts at zero whatever the manager already holds. Only removeTag and selectedTags(tags)
     * rewrite it.
     */
    override val tagsCountText = MutableStateFlow("0 / ${OnboardingManagerInterface.MAX_TAGS_COUNT}")
    override val isContinueEnabled = MutableStateFlow(false)
    /**
     * The extra buffer slot lets tryEmit succeed without suspending. With no collector the event
     * is dropped.
     */
    override val showPickTagsPopupEvent = MutableSharedFlow<List<Tag>>(extraBufferCapacity = 1)
    override val presentEvent = MutableSharedFlow<NavDirections>(extraBufferCapacity = 1)
    override val goBackEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    private val isValid = selectedTags.map {
        it.isNotEmpty()
    }

    init {
        // Collection lasts as long as viewModelScope, so Continue follows every change to the tag
        // list.
        viewModelScope.launch {
            isValid.collect {
                isContinueEnabled.value = it
            }
        }
    }

    private fun goToNextPage() {
        val action = OnboardingPage6FragmentDirections.actionOnboardingPage7()
        presentEvent.tryEmit(action)
    }
    override fun selectTagsPressed() {
        showPickTagsPopupEvent.tryEmit(Tag.allTags)
    }

    override fun removeTag(tag: Tag) {
        val toMutable = selectedTags.value.toMutableList()
        // Only the first equal tag is removed. A tag that is not in the list leaves the state and
        // the count text unchanged.
        val removed = toMutable.remove(tag)
        if (removed) {
            selectedTags.value = toMutable
            tagsCountText.value = "${toMutable.size} / ${OnboardingManagerInterface.MAX_TAGS_COUNT}"
        }
    }

    override fun selectedTags(tags: List<Tag>) {
        this.selectedTags.value = tags
        tagsCountText.value = "${tags.size} / ${OnboardingManagerInterface.MAX_TAGS_COUNT}"
    }

    override fun nextPressed() {
        goToNextPage()
    }

    override fun backPressed(){
        goBackEvent.tryEmit(Unit)
    }

}
