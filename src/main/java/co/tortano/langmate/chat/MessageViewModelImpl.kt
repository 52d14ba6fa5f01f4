/*
 * Holds one fixed message and two constructor flags; the overridden properties read and write
 * those private fields, so the flags can change after construction.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.data.entities.Message
import org.koin.core.component.KoinComponent

class MessageViewModelImpl(private val mess: Message, private var showDate: Boolean, private var showUserImage: Boolean) : MessageViewModel(), KoinComponent {
    override val message: Message get() = mess
    override var shouldShowDate: Boolean
        get() = showDate
        set(value) { showDate = value }
    override var shouldShowUserImage: Boolean
        get() = showUserImage
        set(value) { showUserImage = value }
}
