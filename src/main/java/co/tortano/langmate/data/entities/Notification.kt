/*
 * Describes notifications sent from one user to another. Each subclass fixes an event name, a
 * title key and a body key, and may add JSON arguments for those keys. Message picks its body key
 * from the chat content through generateMessageBodyKey. NewLike and Message pass the sender's name
 * as the single body argument.
 */
package co.tortano.langmate.data.entities

import org.json.JSONArray

sealed class Notification(
    val sender: User,
    val receiver: User,
    val name: String,
    val title: String,
    val titleArgs: JSONArray?,
    val body: String,
    val bodyArgs: JSONArray?
) {
    companion object {
        /**
         * Inside this class the bare name Message means the nested Notification.Message, so the
         * chat entity's types are written fully qualified. All reply kinds share one key, while
         * null and any content type not listed fall back to the plain new-chat key.
         */
        fun generateMessageBodyKey(content: co.tortano.langmate.data.entities.Message.Content?): String {
            return when (content) {
                null -> "notification_new_chat_body"
                is co.tortano.langmate.data.entities.Message.Content.ImageUri -> "notification_new_chat_body_photo"
                is co.tortano.langmate.data.entities.Message.Content.VideoUri -> "notification_new_chat_body_video"
                is co.tortano.langmate.data.entities.Message.Content.AudioUri -> "notification_new_chat_body_voice"
                is co.tortano.langmate.data.entities.Message.Content.DrawingUri -> "notification_new_chat_body_drawing"
                is co.tortano.langmate.data.entities.Message.Content.Location -> "notification_new_chat_body_location"
                is co.tortano.langmate.data.entities.Message.Content.ReplyVideo,
                is co.tortano.langmate.data.entities.Message.Content.ReplyImage,
                is co.tortano.langmate.data.entities.Message.Content.ReplyVoice,
                is co.tortano.langmate.data.entities.Message.Content.ReplyLocation,
                is co.tortano.langmate.data.entities.Message.Content.ReplyText -> "notification_new_chat_body_reply"
                is co.tortano.langmate.data.entities.Message.Content.CorrectionText -> "notification_new_chat_body_correction"
                else -> "notification_new_chat_body"
            }
        }
    }

    class NewLike(sender: User, receiver: User) : Notification(
        sender,
        receiver,
        "newLike",
        "notification_new_like_title",
        null,
        "notification_new_like_body",
        JSONArray().put(sender.name),
    )

    /**
     * Carries no title or body arguments, unlike the other two kinds.
     */
    class NewMatch(sender: User, receiver: User) : Notification(
        sender,
        receiver,
        "newMatch",
        "notification_new_match_title",
        null,
        "notification_new_match_body",
        null,
    )

    /**
     * Content defaults to null, which gives the generic new-chat body key.
     */
    class Message(sender: User, receiver: User, content: co.tortano.langmate.data.entities.Message.Content? = null) : Notification(
        sender,
        receiver,
        "newMsg",
        "notification_new_chat_title",
        null,
        generateMessageBodyKey(content),
        JSONArray().put(sender.name),
    )
}
