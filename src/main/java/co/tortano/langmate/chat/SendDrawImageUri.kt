/*
 * Compresses a drawing image, logs a draw event, caches it under the current user and chat, and
 * sends it as drawing content; compression failure goes to handleError.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.CachedFileType
import co.tortano.langmate.utils.extensions.compressImage
import java.net.URI

fun ChatViewModelImpl.sendDrawImageUri(uri: URI) {
    uri.compressImage(1500, 1000).success {
        EventsManager.getInstance().chatSendDraw()
        val cachedUrl = cachedFilesProvider.cachedFile(it, chatManager.user.id, CachedFileType.Image, chatManager.chat.id, false)
        sendContent(Message.Content.DrawingUri(cachedUrl), true)
    }.failure { handleError(it) }
}
