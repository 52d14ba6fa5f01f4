/*
 * Converts chat messages between three forms: a key-value map, a `StoredMessage` row, and the
 * `Message` entity, whose body is one variant of the sealed `Content`. Both `invoke` factories
 * branch on a lowercased type string. They turn file URLs into cached files through the provider,
 * keyed by user and chat id, and attach reply or correction data only to text messages;
 * `storedMessage` runs the other way. The two directions share a date format of epoch seconds with
 * up to three decimals, and they store a reply's correction as its original text alone.
 */
package co.tortano.langmate.data.entities

import co.tortano.langmate.data.database.StoredMessage
import co.tortano.langmate.data.providers.CachedFileType
import co.tortano.langmate.data.providers.CachedFilesProviderInterface
import co.tortano.langmate.utils.extensions.uri
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

/**
 * `reaction` is the only mutable property. `reply`, `correction` and `previewContent` are all
 * derived from `content`, so changing a message's kind means building a new `Message` with a
 * different `Content`.
 */
data class Message(val id: String,
                   val date: Date,
                   val content: Content,
                   val user: User,
                   var reaction: String? = null
) {

    /**
     * These are the keys the map factory reads. The reply and correction keys are looked up inside
     * nested maps, so several repeat top-level strings; for example, `REPLY_MESSAGE_ID` and `ID`
     * are both "msgId".
     */
    internal object Field {
        const val ID = "msgId"
        const val DATE = "date"
        const val TEXT = "text"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val SENDER_ID = "senderId"
        const val TYPE = "type"
        const val FILE_URL = "fileURL"
        const val REACTION = "reaction"
        const val REPLY = "reply"
        const val REPLY_MESSAGE_ID = "msgId"
        const val REPLY_TYPE = "type"
        const val REPLY_SENDER_ID = "senderId"
        const val CORRECTION = "correction"
        const val REPLY_CORRECTION = "correction"
        const val CORRECTION_CORRECTED_TEXT = "correctedText"
        const val CORRECTION_ORIGINAL_TEXT = "originalText"
    }

    /**
     * What `snippet` holds depends on `type`: the reply text, a file URL, or "lat,lng" for a
     * location. `cachedFile` is set only for image, drawing and video replies whose snippet
     * converts to a URI.
     */
    data class ReplyInfo(
        val messageId: String,
        val type: String,
        val snippet: String,
        val senderId: String,
        val cachedFile: CachedFile? = null,
        val correction: CorrectionInfo? = null
    )

    /**
     * The type constants are compared with lowercased type strings in both factories. The tags are
     * what `Content.toString` returns for media content.
     */
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_NOTICE = "notice"
        const val TYPE_AUDIO = "audio"
        const val TYPE_IMAGE = "photo"
        const val TYPE_DRAWING = "drawing"
        const val TYPE_VIDEO = "video"
        const val TYPE_LOCATION = "location"

        const val TAG_LOCATION = "[LOCATION]"
        const val TAG_VIDEO = "[VIDEO]"
        const val TAG_IMAGE = "[PHOTO]"
        const val TAG_AUDIO = "[AUDIO]"
        const val TAG_DRAWING = "[DRAWING]"

        /**
         * Both factories use this, so replies are resolved the same way from a map or from a row.
         * `replyType` is matched exactly as given, not lowercased, so "Photo" gets no cached file.
         * Audio and location replies always get null, as do snippets whose `uri` is null.
         */
        private fun buildReplyInfo(
            replyMessageId: String,
            replyType: String,
            replySnippet: String,
            replySenderId: String,
            userId: String,
            chatId: String,
            cachedFilesProvider: CachedFilesProviderInterface,
            correction: CorrectionInfo? = null
        ): ReplyInfo {
            // Image and video replies keep a cached file for the snippet URI
            val cachedFile: CachedFile? = when (replyType) {
                TYPE_IMAGE, TYPE_DRAWING -> replySnippet.uri?.let {
                    cachedFilesProvider.cachedFile(it, userId, CachedFileType.Image, chatId, false)
                }
                TYPE_VIDEO -> replySnippet.uri?.let {
                    cachedFilesProvider.cachedFile(it, userId, CachedFileType.Video, chatId, false)
                }
                else -> null
            }
            return ReplyInfo(replyMessageId, replyType, replySnippet, replySenderId, cachedFile, correction)
        }

        /**
         * Drawing replies become `ReplyImage`, so the drawing kind survives only in
         * `ReplyInfo.type`. An unrecognised reply type gives plain `Text`, and the reply info is
         * dropped.
         */
        private fun buildReplyContent(text: String, replyInfo: ReplyInfo): Content = when (replyInfo.type) {
            TYPE_TEXT -> Content.ReplyText(text, replyInfo)
            TYPE_AUDIO -> Content.ReplyVoice(text, replyInfo)
            TYPE_IMAGE -> Content.ReplyImage(text, replyInfo)
            TYPE_VIDEO -> Content.ReplyVideo(text, replyInfo)
            TYPE_LOCATION -> Content.ReplyLocation(text, replyInfo)
            TYPE_DRAWING -> Content.ReplyImage(text, replyInfo)
            else -> Content.Text(text)
        }

        /**
         * Returns null when `id`, `date` or `type` is missing or of the wrong class, or when a
         * field the type requires is missing. It also returns null for any type other than text,
         * audio, photo, video or location; notice and drawing therefore produce no message here.
         */
        operator fun invoke(data: Map<String, Any?>, user: User, chat: Chat, cachedFilesProvider: CachedFilesProviderInterface) : Message? {

            val optId = data[Field.ID] as? String ?: return null
            val optDate = data[Field.DATE] as? Date ?: return null
            // Lowercasing with `Locale.ROOT` lets "PHOTO" and "photo" both match `TYPE_IMAGE`,
            // whatever the device locale is.
            val optType = (data[Field.TYPE] as? String)?.lowercase(Locale.ROOT) ?: return null

            val content: Content? = when  (optType) {
                TYPE_TEXT -> {
                    val optString = data[Field.TEXT] as? String ?: return null
                    // These casts are unchecked: any `Map` passes, whatever its key and value
                    // classes. Wrong value classes show up only as nulls from the `as? String`
                    // casts that follow.
                    val optCorrection = data[Field.CORRECTION] as? Map<String, Any>
                    val optReply = data[Field.REPLY] as? Map<String, Any>
                    // A correction wins over a reply. A message carrying both is read as a
                    // correction, and an incomplete correction map gives plain `Text` even when a
                    // reply is present.
                    if (optCorrection != null) {
                        val correctedText = optCorrection[Field.CORRECTION_CORRECTED_TEXT] as? String
                        val originalText = optCorrection[Field.CORRECTION_ORIGINAL_TEXT] as? String
                        if (correctedText != null && originalText != null) {
                            Content.CorrectionText(optString, CorrectionInfo(correctedText, originalText))
                        } else {
                            Content.Text(optString)
                        }
                    } else if (optReply != null) {
                        val messageId = optReply[Field.REPLY_MESSAGE_ID] as? String
                        val type = optReply[Field.REPLY_TYPE] as? String
                        // Each reply type reads its snippet from a different key. For example, a
                        // location reply with latitude 41.9 and longitude 12.5 gives "41.9,12.5".
                        // Coordinates must be `Double`; integer values fail the cast and leave the
                        // snippet null.
                        val snippet: String? = when (type) {
                            TYPE_AUDIO, TYPE_IMAGE, TYPE_VIDEO, TYPE_DRAWING -> optReply[Field.FILE_URL] as? String
                            TYPE_LOCATION -> {
                                val latitude = optReply[Field.LATITUDE] as? Double
                                val longitude = optReply[Field.LONGITUDE] as? Double
                                if (latitude != null && longitude != null) "${latitude},${longitude}" else null
                            }
                            else -> optReply[Field.TEXT] as? String
                        }
                        val senderId = optReply[Field.REPLY_SENDER_ID] as? String
                        // Only the reply's original text is kept, and `correctedText` becomes an
                        // empty string. This matches `storedMessage`, which writes just
                        // `replyOriginalText`.
                        val replyCorrection = optReply[Field.REPLY_CORRECTION] as? Map<String, Any>
                        val replyOriginalText = replyCorrection?.get(Field.CORRECTION_ORIGINAL_TEXT) as? String
                        val correction = if (replyOriginalText != null) CorrectionInfo("", replyOriginalText) else null
                        // All four reply fields are needed. If any is missing, the reply is
                        // discarded but the message is still kept as plain text.
                        if (messageId != null && type != null && snippet != null && senderId != null) {
                            buildReplyContent(
                                optString,
                                buildReplyInfo(messageId, type, snippet, senderId, user.id, chat.id, cachedFilesProvider, correction)
                            )
                        } else Content.Text(optString)
                    } else Content.Text(optString)
                }
                TYPE_AUDIO -> {
                    // A missing file URL, or one whose `uri` is null, drops the whole message. The
                    // stored-row factory instead falls back to empty text.
                    val optUri = data[Field.FILE_URL]?.uri ?: return null
                    val cachedFile = cachedFilesProvider.cachedFile(
                        uri = optUri,
                        userId = user.id,
                        cachedFileType = CachedFileType.Audio,
                        groupName = chat.id,
                        false
                    )
                    Content.AudioUri(cachedFile)
                }
                TYPE_IMAGE -> {
                    val optUri = data[Field.FILE_URL]?.uri ?: return null
                    val cachedFile = cachedFilesProvider.cachedFile(
                        uri = optUri,
                        userId = user.id,
                        cachedFileType = CachedFileType.Image,
                        groupName = chat.id,
                        false
                    )
                    Content.ImageUri(cachedFile)
                }
                TYPE_VIDEO -> {
                    val optUri = data[Field.FILE_URL]?.uri ?: return null
                    val cachedFile = cachedFilesProvider.cachedFile(
                        uri = optUri,
                        userId = user.id,
                        cachedFileType = CachedFileType.Video,
                        groupName = chat.id,
                        false
                    )
                    Content.VideoUri(cachedFile)
                }
                TYPE_LOCATION -> {
                    // Both coordinates must be present as `Double`, or the message is dropped.
                    val optLatitude = data[Field.LATITUDE] as? Double ?: return null
                    val optLongitude = data[Field.LONGITUDE] as? Double ?: return null
                    Content.Location(Location(Pair(optLatitude, optLongitude), null))
                }
                else -> null
            }

            // The reaction is optional; a value that is not a `String` is ignored.
            val optReaction = data[Field.REACTION] as? String

            // The `return null` inside the argument list exits before any `Message` is built when
            // no branch produced content.
            return Message(optId, optDate, content ?: return null, user,
                optReaction
            )
        }

        /**
         * This factory always builds a `Message` even though its return type is nullable. Any
         * missing field falls back to empty `Text` rather than dropping the message.
         */
        operator fun invoke(storedMessage: StoredMessage, user: User, chat: Chat, cachedFilesProvider: CachedFilesProviderInterface) : Message? {
            // `dateString` is epoch seconds with an optional fraction; for example, "1700000000.5"
            // becomes 1700000000500 ms. A string that is not numeric throws
            // `NumberFormatException`.
            val date = Date((storedMessage.dateString.toDouble() * 1000).toLong())
            val content: Content = when (storedMessage.type.lowercase(Locale.ROOT)) {
                TYPE_TEXT -> {
                    if (storedMessage.correctedText != null && storedMessage.originalText != null) {
                        storedMessage.text?.let {
                            Content.CorrectionText(it, CorrectionInfo(storedMessage.correctedText, storedMessage.originalText))
                        }
                    } else if (storedMessage.replyMessageId != null && storedMessage.replyType != null && storedMessage.replySnippet != null && storedMessage.replySenderId != null) {
                        val replyOriginal = storedMessage.replyOriginalText
                        val replyCorrection = replyOriginal?.let { CorrectionInfo("", it) }
                        val replyInfo = buildReplyInfo(
                            storedMessage.replyMessageId,
                            storedMessage.replyType,
                            storedMessage.replySnippet,
                            storedMessage.replySenderId,
                            user.id,
                            chat.id,
                            cachedFilesProvider,
                            replyCorrection
                        )
                        storedMessage.text?.let { storedMessageText ->
                            buildReplyContent(storedMessageText, replyInfo)
                        }
                    } else {
                        storedMessage.text?.let { Content.Text(it) }
                    }
                }
                // If the URL is null or does not convert to a URI, the branch yields null and then
                // empty `Text`. Unlike the map factory, this factory does read drawings, as
                // `DrawingUri`.
                TYPE_AUDIO -> storedMessage.fileUrlString?.uri?.let {
                    Content.AudioUri(cachedFilesProvider.cachedFile(it, user.id, CachedFileType.Audio, chat.id, false))
                }
                TYPE_IMAGE -> storedMessage.fileUrlString?.uri?.let {
                    Content.ImageUri(cachedFilesProvider.cachedFile(it, user.id, CachedFileType.Image, chat.id, false))
                }
                TYPE_VIDEO -> storedMessage.fileUrlString?.uri?.let {
                    Content.VideoUri(cachedFilesProvider.cachedFile(it, user.id, CachedFileType.Video, chat.id, false))
                }
                TYPE_DRAWING -> storedMessage.fileUrlString?.uri?.let {
                    Content.DrawingUri(cachedFilesProvider.cachedFile(it, user.id, CachedFileType.Image, chat.id, false))
                }
                // Location content is kept even when a coordinate is missing, with a null pair in
                // place of the coordinates.
                TYPE_LOCATION -> {
                    val location = if (storedMessage.latitude != null && storedMessage.longitude != null) {
                        Pair(storedMessage.latitude, storedMessage.longitude)
                    } else {
                        null
                    }
                    Content.Location(Location(location, null))
                }
                else -> null
            } ?: Content.Text("")

            return Message(
                id = storedMessage.id,
                date = date,
                content = content,
                user = user,
                reaction = storedMessage.reaction
            )
        }
    }

    /**
     * For replies, `correctedText` is an empty string, because only the original text is stored.
     */
    data class CorrectionInfo(
        val correctedText: String,
        val originalText: String
    )

    /**
     * The variants are plain classes, not data classes. Their equality is by identity, so two
     * `Message`s with the same-looking content compare unequal unless they share the `Content`
     * instance.
     */
    sealed class Content {
        class Text(val content: String) : Content() {}
        class Notice(val content: String) : Content() {}
        class Location(val content: co.tortano.langmate.data.entities.Location) : Content() {}
        class ImageUri(val content: CachedFile) : Content() {}
        class VideoUri(val content: CachedFile) : Content() {}
        class AudioUri(val content: CachedFile) : Content() {}
        class DrawingUri(val content: CachedFile) : Content() {}
        class CorrectionText(val content: String, val correction: CorrectionInfo) : Content() {}

        class ReplyText(val content: String, val reply: ReplyInfo) : Content() {}
        class ReplyLocation(val content: String, val reply: ReplyInfo) : Content() {}
        class ReplyImage(val content: String, val reply: ReplyInfo) : Content() {}
        class ReplyVideo(val content: String, val reply: ReplyInfo) : Content() {}
        class ReplyVoice(val content: String, val reply: ReplyInfo) : Content() {}

        /**
         * Text-bearing variants return their text, media variants return their tag, and `Notice`
         * returns an empty string. The `when` is exhaustive over the sealed class, so adding a
         * variant requires a branch here.
         */
        override fun toString(): String =
            when (this) {
                is Text -> this.content
                is ReplyText -> this.content
                is ReplyVoice -> this.content
                is ReplyImage -> this.content
                is ReplyLocation -> this.content
                is ReplyVideo -> this.content
                is CorrectionText -> this.content
                is Location -> TAG_LOCATION
                is ImageUri -> TAG_IMAGE
                is VideoUri -> TAG_VIDEO
                is AudioUri -> TAG_AUDIO
                is DrawingUri -> TAG_DRAWING
                is Notice -> ""
            }
    }

    /**
     * Only the five reply variants carry `ReplyInfo`. `storedMessage` reads this to fill the reply
     * columns, so every other content leaves them null.
     */
    val reply: ReplyInfo?
        get() = when (val c = content) {
            is Content.ReplyText -> c.reply
            is Content.ReplyVoice -> c.reply
            is Content.ReplyImage -> c.reply
            is Content.ReplyLocation -> c.reply
            is Content.ReplyVideo -> c.reply
            else -> null
        }

    /**
     * This is non-null only for `CorrectionText`; a reply's correction is reached through `reply`
     * instead.
     */
    val correction: CorrectionInfo?
        get() = when (val c = content) {
            is Content.CorrectionText -> c.correction
            else -> null
        }

    /**
     * This differs from `toString`: media give the words "Image", "Video", "Audio" or "Location"
     * instead of tags, drawings show as "Image", and `Notice` falls to the empty-string default.
     */
    val previewContent: String
        get() = when (val c = content) {
            is Content.Text -> c.content
            is Content.ReplyText -> c.content
            is Content.ReplyVoice -> c.content
            is Content.ReplyImage -> c.content
            is Content.ReplyLocation -> c.content
            is Content.ReplyVideo -> c.content
            is Content.CorrectionText -> c.content
            is Content.ImageUri, is Content.DrawingUri -> "Image"
            is Content.VideoUri -> "Video"
            is Content.AudioUri -> "Audio"
            is Content.Location -> "Location"
            else -> ""
        }

    /**
     * This is the inverse of the stored-row factory. It returns null only when media content has
     * no local file URI.
     */
    suspend fun storedMessage(chat: Chat) : StoredMessage? {
        // The date is converted from milliseconds to fractional seconds. For example,
        // 1700000000123 ms becomes 1700000000.123.
        val epochTimeSeconds = this.date.time / 1000.0

        val formatter = DecimalFormat("#", DecimalFormatSymbols(Locale.US))
        formatter.maximumFractionDigits = 3

        val dateString = formatter.format(epochTimeSeconds)

        var text: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var fileURL: String? = null

        var type: String
        var correctedText: String? = null
        var originalText: String? = null
        // All reply variants are stored as `TYPE_TEXT`. Their reply kind goes into the reply
        // columns below, and the stored factory rebuilds the variant through `buildReplyContent`.
        when (val content = this.content) {
            is Content.Text -> {
                text = content.content
                type = TYPE_TEXT
            }
            is Content.ReplyText -> {
                text = content.content
                type = TYPE_TEXT
            }
            is Content.ReplyVoice -> {
                text = content.content
                type = TYPE_TEXT
            }
            is Content.ReplyImage -> {
                text = content.content
                type = TYPE_TEXT
            }
            is Content.ReplyLocation -> {
                text = content.content
                type = TYPE_TEXT
            }
            is Content.ReplyVideo -> {
                text = content.content
                type = TYPE_TEXT
            }
            is Content.CorrectionText -> {
                text = content.content
                correctedText = content.correction.correctedText
                originalText = content.correction.originalText
                type = TYPE_TEXT
            }
            is Content.Notice -> {
                // Notices are stored with their text, but the stored factory has no notice branch,
                // so they read back as empty `Text`.
                text = content.content
                type = TYPE_NOTICE
            }
            is Content.Location -> {
                // If no coordinates are available, both columns are null. Such a location reads
                // back as a `Location` with a null pair.
                latitude = content.content.coordinates().value?.first
                longitude = content.content.coordinates().value?.second
                type = TYPE_LOCATION
            }
            is Content.ImageUri -> {
                // Use the local file URI. If it is missing, no stored message is produced.
                fileURL = content.content.localFileUri().value?.toString() ?: return null
                type = TYPE_IMAGE
            }
            is Content.VideoUri -> {
                fileURL = content.content.localFileUri().value?.toString() ?: return null
                type = TYPE_VIDEO
            }
            is Content.AudioUri -> {
                fileURL = content.content.localFileUri().value?.toString() ?: return null
                type = TYPE_AUDIO
            }
            is Content.DrawingUri -> {
                fileURL = content.content.localFileUri().value?.toString() ?: return null
                type = TYPE_DRAWING
            }
        }

        // This is null for any non-reply content, which leaves all reply columns null.
        val reply = this.reply

        // Only the reply's original text is saved. Its corrected text is not stored, so a round
        // trip restores it as an empty string.
        return StoredMessage(
            chatId = chat.id,
            dateString = dateString,
            fileUrlString = fileURL,
            latitude = latitude,
            longitude = longitude,
            id = this.id,
            senderId = this.user.id,
            senderName = this.user.name,
            status = null,
            text = text,
            type = type,
            replyMessageId = reply?.messageId,
            replyType = reply?.type,
            replySnippet = reply?.snippet,
            replySenderId = reply?.senderId,
            reaction = this.reaction,
            correctedText = correctedText,
            originalText = originalText,
            replyOriginalText = reply?.correction?.originalText
        )
    }
}
