/*
 * Extension on UsersProvider that resolves one liked-me entry map through likeMeUserData.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

internal suspend fun UsersProvider.likeMeUserAsync(data: Map<String, Any>): Friend? = likeMeUserData(data)
