/*
 * Defines what the pick-tags fragment binds to: flows of all and selected tags, one-shot alert,
 * close and selection events, and the calls that change the selection.
 */
package co.tortano.langmate.utils.popup.pickTags

import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Tag

import kotlinx.coroutines.flow.StateFlow

abstract class PickTagsViewModel : ViewModel() {
    abstract val showMaxTagAlert: LiveDataEvent<Unit>

    abstract val visibilityCancelButton: Int

    abstract val tags: StateFlow<List<Tag>>

    abstract val allTags: StateFlow<List<Tag>>

    abstract val titleText: String

    abstract val isFullScreen: Boolean

    abstract val tagsSelectedEvent: LiveDataEvent<List<Tag>>

    abstract val closePressedEvent: LiveDataEvent<Unit>

    abstract val tagsCountText: StateFlow<String>

    abstract fun selectPressed()

    abstract fun removeTag(tag: Tag)

    /**
     * A false result means the tag was not added, and the fragment then gives feedback on the
     * chip.
     */
    abstract fun addTag(tag: Tag): Boolean

    abstract fun closePressed()

}
