/*
 * Fills aroundMeUsers with today's top picks, loaded concurrently in the caller's scope, and
 * reports the count through a shared reference.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.jvm.internal.Ref

internal suspend fun UsersProvider.topPicksAroundMeUsersCollector(
    scope: CoroutineScope,
    todayTopPicksCount: Ref.ObjectRef<Int>,
    aroundMeUsers: MutableList<AroundMeUser>,
    list: List<Map<String, Any?>>
) {
    // Counts every entry, picked or not. For example, 5 entries with 2 picked set the count to 5
    // but load only 3.
    todayTopPicksCount.element = list.count()

    // Only entries not yet marked as picked are loaded
    val filtered = list.filter { it["isPicked"] != true }.mapNotNull { it["id"] as? String }
    val deferredList = filtered.map { id -> scope.async { topPickUserAsync(id) } }
    val result = deferredList.awaitAll()
    // Results without a value are dropped, as are banned users and users that canDisplayUser
    // rejects.
    val users = result.mapNotNull { it.value }
        .filter { !it.isBanned && canDisplayUser(it) }
    aroundMeUsers.addAll(users.map { AroundMeUser(it, false) })
}
