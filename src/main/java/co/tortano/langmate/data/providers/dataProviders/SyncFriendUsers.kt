/*
 * Fetches user data for each newly added friend concurrently, then reports it together with the
 * removed friend ids through one success callback. Each lookup runs as its own async child of the
 * receiver scope, and awaitAll suspends until all of them finish.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.syncFriendUsers(
    addedUserIds: List<String>,
    removedUserIds: List<String>,
    callback: (Result<Pair<List<Map<String, Any>>, List<String>>>) -> Unit,
    usersDataProvider: UsersDataProvider
) {
    val usersData =
        addedUserIds
            .map { userId ->
                async {
                    // A null value is dropped by filterNotNull below, so the list can be shorter
                    // than addedUserIds.
                    usersDataProvider.userData(userId).value
                }
            }.awaitAll().filterNotNull()

    // Always reports Success; empty addedUserIds gives an empty first list, and toList hands over
    // a copy of the removed ids.
    callback(
        Result.Success(
            Pair(
                first = usersData,
                second = removedUserIds.toList()
            )
        )
    )
}
