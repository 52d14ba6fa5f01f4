/*
 * Converts a batch of raw friend records into Friend objects concurrently and returns them with
 * the second list of strings unchanged.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.friendsResult(
    result: Pair<List<Map<String, Any>>, List<String>>,
    provider: UsersProvider,
): Pair<List<Friend>, List<String>> {
    val friendsData: List<Map<String, Any>> = result.first

    // Each record gets its own async child in the receiver scope; awaitAll keeps input order, and
    // records that yield null are dropped.
    val friends = friendsData.map { friendData ->
        async { addedFriend(provider, friendData) }
    }.awaitAll().filterNotNull()

    return Pair(friends, result.second)
}
