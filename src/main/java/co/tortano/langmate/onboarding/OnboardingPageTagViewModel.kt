/*
 * Sets out the state and actions the tag onboarding page binds to, with every member left to a
 * subclass. Chosen attributes and tags are mutable state flows that the fragment writes through
 * select methods. A press method raises a show event, the fragment opens a picker, and the
 * picker's result comes back through the matching select method. Navigation requests flow out as
 * shared flows that the fragment collects.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.utils.popup.PickInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPageTagViewModel : ViewModel() {
    /**
     * Null means the attribute is unset; the fragment's reset handlers pass null into the select
     * methods.
     */
    abstract val zodiacSignSelected: MutableStateFlow<ZodiacSign?>
    abstract val occupationSelected: MutableStateFlow<Occupation?>
    abstract val educationSelected: MutableStateFlow<Education?>
    abstract val statusSelected: MutableStateFlow<Status?>
    abstract val heightSelected: MutableStateFlow<Height?>
    /**
     * These events are observed through observeEvent, which the fragment answers by opening the
     * matching picker.
     */
    abstract val showZodiacSignEvent: LiveDataEvent<Unit>
    abstract val showOccupationEvent: LiveDataEvent<Unit>
    abstract val showEducationEvent: LiveDataEvent<Unit>
    abstract val showStatusEvent: LiveDataEvent<Unit>
    abstract val showHeightEvent: LiveDataEvent<Unit>
    /**
     * The fragment collects this to draw chips and reads its value to seed the tag picker. The
     * selectedTags(tags) function of the same name receives the picker's result.
     */
    abstract val selectedTags: MutableStateFlow<List<Tag>>
    /**
     * Each emission carries the tags offered in the picker.
     */
    abstract val showPickTagsPopupEvent: SharedFlow<List<Tag>>
    abstract val tagsCountText: StateFlow<String>
    abstract val isAddTagEnabled: StateFlow<Boolean>
    abstract val isContinueEnabled: StateFlow<Boolean>
    abstract val presentEvent: SharedFlow<NavDirections>
    abstract val goBackEvent: SharedFlow<Unit>
    abstract val isBanned: MutableStateFlow<Boolean>

    abstract fun onZodiacSignPressed()
    abstract fun onOccupationPressed()
    abstract fun onEducationPressed()
    abstract fun onStatusPressed()
    abstract fun onHeightPressed()
    abstract fun removeTag(tag: Tag)
    abstract fun selectTagsPressed()
    /**
     * Each select method receives the item picked in a list dialog, or null from a reset.
     */
    abstract fun selectZodiacSign(item: PickInterface?)
    abstract fun selectOccupation(item: PickInterface?)
    abstract fun selectEducation(item: PickInterface?)
    abstract fun selectStatus(item: PickInterface?)
    abstract fun selectHeight(item: PickInterface?)
    abstract fun selectedTags(tags: List<Tag>)
    abstract fun continuePressed()
    abstract fun backPressed()
}
