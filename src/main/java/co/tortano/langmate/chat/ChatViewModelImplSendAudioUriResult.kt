/*
 * Handles the result of obtaining an audio file. On success it logs a voice-send event, caches the
 * file for this user and chat, and sends it as audio content. A failure goes to handleError.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.CachedFileType
import java.net.URI

internal fun ChatViewModelImpl.sendAudioUriResult(uriResult: Result<URI>) {
    uriResult
        .success { uri ->
            EventsManager.getInstance().chatSendVoice()

            // The file is cached under the current user and chat ids as Audio, with the last flag
            // false, before it becomes message content.
            val cachedFile = cachedFilesProvider.cachedFile(
                uri,
                chatManager.user.id,
                CachedFileType.Audio,
                chatManager.chat.id,
                false
            )

            sendContent(Message.Content.AudioUri(cachedFile), true)
        }
        .failure { failure ->
            handleError(failure)
        }
}
