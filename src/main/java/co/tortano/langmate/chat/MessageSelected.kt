package co.tortano.langmate.chat

import co.tortano.langmate.data.entities.Message

/**
 * Handles the selection of messages which launches the appropriate popups for images and videos
 *
 * @param message [Message] that has been selected
 */
internal suspend fun ChatViewModelImpl.messageSelected(message: Message) {
    when (val content = message.content) {
        is Message.Content.ImageUri, is Message.Content.DrawingUri -> {
            // Images and drawings both open the image popup, so the uri is taken from whichever
            // type matched.
            val uri = (content as? Message.Content.ImageUri)?.content
                ?: (content as Message.Content.DrawingUri).content
            // If the local file lookup fails, no popup event is posted.
            uri.localFileUri()
                .success { showImagePopupEvent.postEvent(it) }
        }
        is Message.Content.VideoUri -> {
            content.content
                .localFileUri()
                .success { showVideoPopupEvent.postEvent(it) }
        }
        else -> {
            // We do nothing
        }
    }
}
