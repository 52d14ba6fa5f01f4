/*
 * Turns a list of liked-me entry maps into Friend objects by resolving every entry concurrently in
 * the given scope.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun UsersProvider.likeMeUsersResultAwaiter(scope: CoroutineScope, result: List<Map<String, Any>>): List<Friend> {
    val deferredList = result.map { scope.async { likeMeUserAsync(it) } }
    val friends = deferredList.awaitAll()
    // Entries that resolve to null are dropped, so the result can be shorter than the input.
    return friends.filterNotNull()
}
