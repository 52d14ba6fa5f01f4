/*
 * Converts one raw friend record into a Friend, or null, by delegating to the provider's
 * friendData.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

internal suspend fun addedFriend(
    provider: UsersProvider,
    data: Map<String, Any>
): Friend? {
    return provider.friendData(data)
}
