/*
 * Wraps the Chat built from raw map data in Success, or returns DataInconsistency when the Chat
 * constructor yields null.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Chat

internal suspend fun chatFromData(chatData: Map<String, Any>): Result<Chat> =
    Chat(chatData)?.let {
        Result.Success(it)
    } ?: Result.Failure.DataInconsistency()
