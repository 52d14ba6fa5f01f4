/*
 * Builds a liked-me Friend from a raw record, returning null if User parsing fails, the provider
 * flags the user as illegal, or no Date is present.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User
import java.util.Date

internal suspend fun likeMeUserData(
    data: Map<String, Any>,
    provider: UsersProvider
): Friend? {
    val user = User(data) ?: return null

    if(provider.isUserIllegal(user)) return null

    val date = (data["Date"] as? Date) ?: return null
    val isVip = provider.userSupervisor.wallet.value?.canUseVip == true

    // No chat exists for this entry, and the record's Date becomes machDate.
    return Friend(user = user, chat = null, machDate = date)
}
