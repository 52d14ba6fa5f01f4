/*
 * Exposes one announcement and a suspend call that marks it read, returning a Result.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Announcement

interface AnnouncementManagerInterface {

    val announcement: Announcement

    suspend fun markRead(): Result<Unit>

}
