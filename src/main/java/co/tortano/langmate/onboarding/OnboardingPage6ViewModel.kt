/*
 * Sets out the view model for onboarding page 6, where the user chooses tags. The chosen tags sit
 * in a mutable state flow, and flows derived from it give a count label and whether continuing is
 * allowed. Handlers open the tag picker, take the picked list, drop a single tag and navigate.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.data.entities.Tag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage6ViewModel : ViewModel() {
    abstract val isContinueEnabled: StateFlow<Boolean>
    abstract val selectedTags: MutableStateFlow<List<Tag>>
    abstract val tagsCountText: StateFlow<String>
    abstract val presentEvent: SharedFlow<NavDirections>
    abstract val goBackEvent: SharedFlow<Unit>
    abstract val showPickTagsPopupEvent: SharedFlow<List<Tag>>
    abstract fun nextPressed()
    abstract fun backPressed()
    abstract fun selectTagsPressed()
    /**
     * Receives the list returned by the tag picker.
     */
    abstract fun selectedTags(tags: List<Tag>)
    abstract fun removeTag(tag: Tag)
}
