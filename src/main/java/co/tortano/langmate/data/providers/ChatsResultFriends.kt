/*
 * Turns a list of raw chat maps into friends, with one ChatsResultAddedChat per map, all sharing
 * the same provider and banned-check flag.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class ChatsResultFriends(
    private val result: List<Map<String, Any>>,
    private val provider: ChatsProvider,
    private val shouldCheckBanned: Boolean
) {

    // Builds every chat concurrently and drops the ones that could not be built
    suspend operator fun invoke(
        scope: CoroutineScope
    ): List<Friend> {
        // Each map gets its own async coroutine in the caller's scope. awaitAll keeps the input
        // order and throws if any build throws. For example, three maps where one builds to null
        // give two friends.
        return result.map {data ->
            scope.async {
                ChatsResultAddedChat(
                    provider = provider,
                    data = data,
                    shouldCheckBanned = shouldCheckBanned
                ).invoke()
            }
        }.awaitAll().filterNotNull()
    }
}
