package co.tortano.langmate.chat

import android.media.MediaMetadataRetriever
import android.net.Uri

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.CachedFileType

import java.net.URI

/**
 * Handles the sending of [URI] videos from the album
 *
 * @param uri [URI] of the video
 */
suspend fun ChatViewModelImpl.sendAlbumVideoUri(uri: URI) {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(MainApplication.context, Uri.parse(uri.toString()))
    // Missing duration metadata counts as 0 ms and passes the length check.
    val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
    // The duration is cut to whole seconds first, so 30999 ms becomes 30000 and passes, while
    // 31000 ms is rejected.
    if (durationMs / 1000 * 1000 > 30000) { // Only allow 30 second videos in the chat
        showVideoTooLongPopupEvent.postEvent(Unit)
        return
    }
    // The send event is recorded only after the length check passes.
    EventsManager.getInstance().chatSendVideo()
    val file =
        cachedFilesProvider.cachedFile(uri, chatManager.user.id, CachedFileType.Video, chatManager.chat.id, false)
    sendContent(Message.Content.VideoUri(file), true)
}
