/*
 * Sends a camera-recorded video after checking its length. The duration is read from the file's
 * metadata, and clips over thirty whole seconds post a popup event and stop. Shorter clips are
 * logged, cached for this chat and sent.
 */
package co.tortano.langmate.chat

import android.media.MediaMetadataRetriever
import android.net.Uri
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.CachedFileType
import java.net.URI

internal fun ChatViewModelImpl.sendCameraVideoUri(uri: URI) {
    val metaRetriever = MediaMetadataRetriever()
    metaRetriever.setDataSource(MainApplication.context, Uri.parse(uri.toString()))
    val videoDuration =
        metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
    // Integer division drops the sub-second part, so 30999 ms becomes 30000 and passes, while
    // 31000 ms is rejected. A missing duration counts as 0.
    val wholeSecondsMs = videoDuration / 1000 * 1000
    if (wholeSecondsMs > 30000) {
        showVideoTooLongPopupEvent.postEvent(Unit)
        return
    }
    EventsManager.getInstance().chatSendVideo()

    val cachedFile = cachedFilesProvider.cachedFile(
        uri,
        chatManager.user.id,
        CachedFileType.Video,
        chatManager.chat.id,
        false
    )

    sendContent(Message.Content.VideoUri(cachedFile), true)
}
