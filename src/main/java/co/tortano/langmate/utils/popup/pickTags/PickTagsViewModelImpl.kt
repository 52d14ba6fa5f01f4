/*
 * Holds the state of a popup for picking tags: the full tag list, the current selection as a
 * StateFlow, and a count label kept in step with it. addTag and removeTag swap in a new copy of
 * the selection and then rewrite the label, and a collector started in init rewrites it again on
 * each selection emission. Select and close presses go out as one-shot LiveDataEvents, and select
 * carries the current selection.
 */
package co.tortano.langmate.utils.popup.pickTags

import android.view.View
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Tag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PickTagsViewModelImpl(
    allTags: List<Tag>,
    selectedTags: List<Tag>,
    private val tagsMaxCount: Int,
    private val title: String,
    private val hideCancelButton: Boolean,
    override val isFullScreen: Boolean
) : PickTagsViewModel() {

    override val allTags: StateFlow<List<Tag>> = MutableStateFlow(allTags).asStateFlow()

    override val tags: MutableStateFlow<List<Tag>> = MutableStateFlow(selectedTags)

    /**
     * Starts in a plain "count / max" form, for example "2 / 5", until updateTagText first
     * overwrites it.
     */
    override val tagsCountText: MutableStateFlow<String> = MutableStateFlow("${selectedTags.size} / $tagsMaxCount")

    override val titleText: String
        get() = title

    override val visibilityCancelButton: Int
        get() = if (hideCancelButton) View.GONE else View.VISIBLE

    init {
        // Refresh the count text whenever the selection changes
        viewModelScope.launch {
            // StateFlow replays its current value on collect, so the label is refreshed once right
            // away and again after each new selection.
            tags
                .map {
                    it.size >= 1 && it.size <= tagsMaxCount
                }
                .collect {
                    updateTagText()
                }
        }
    }

    override val showMaxTagAlert: LiveDataEvent<Unit> = LiveDataEvent()

    override fun addTag(tag: Tag): Boolean {
        // Refuses once the cap is reached: with a max of 3 and 3 selected, it returns false and
        // leaves the state unchanged.
        if (tags.value.size >= tagsMaxCount) {
            return false
        }

        // A new list is built because StateFlow drops values equal to its current one, so a list
        // mutated in place would not be seen as a change.
        val updatedTags = tags.value.toMutableList()
        updatedTags.add(tag)

        tags.value = updatedTags

        updateTagText()

        return true
    }

    override fun removeTag(tag: Tag) {
        val updatedTags = tags.value.toMutableList()

        // Removes only the first equal entry, and if the tag is absent nothing is emitted.
        if(updatedTags.remove(tag)){
            tags.value = updatedTags

            updateTagText()
        }
    }

    override val closePressedEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override fun selectPressed() {
        tagsSelectedEvent.postEvent(tags.value)
    }

    override fun closePressed() {
        closePressedEvent.postEvent(Unit)
    }

    override val tagsSelectedEvent: LiveDataEvent<List<Tag>> = LiveDataEvent()

    /**
     * Fills the string resource with a "count/max" argument, for example "1/4".
     */
    fun updateTagText() {
        tagsCountText.value =
            MainApplication.context.getString(
                R.string.popup_pick_country_select,
                "${tags.value.size}/$tagsMaxCount"
            )
    }
}
