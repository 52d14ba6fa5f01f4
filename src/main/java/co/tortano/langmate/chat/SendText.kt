/*
 * Chooses the content for outgoing text and sends it through sendContent; a correction pair wins
 * over a reply, and an unbuildable reply falls back to plain text.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.data.entities.Message

internal suspend fun ChatViewModelImpl.sendText(correction: Pair<String, String>?, text: String, replyTo: Message?) {
    val content = if (correction != null) {
        Message.Content.CorrectionText(text, Message.CorrectionInfo(correction.first, correction.second))
    } else if (replyTo == null) {
        Message.Content.Text(text)
    } else {
        val sendReply = buildSendReplyInfo(replyTo)
        if (sendReply == null) {
            Message.Content.Text(text)
        } else {
            // Audio becomes a voice reply, photo or drawing an image reply, location a location
            // reply, anything else a text reply.
            when (sendReply.type) {
                "audio" -> Message.Content.ReplyVoice(text, sendReply)
                "photo", "drawing" -> Message.Content.ReplyImage(text, sendReply)
                "location" -> Message.Content.ReplyLocation(text, sendReply)
                else -> Message.Content.ReplyText(text, sendReply)
            }
        }
    }
    sendContent(content, false)
}
