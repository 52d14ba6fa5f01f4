/*
 * Per-message view model contract: the message plus mutable flags for showing the date and user
 * image.
 */
package co.tortano.langmate.chat

import androidx.lifecycle.ViewModel
import co.tortano.langmate.data.entities.Message

abstract class MessageViewModel : ViewModel() {
    abstract val message: Message
    abstract var shouldShowDate: Boolean
    abstract var shouldShowUserImage: Boolean
}
