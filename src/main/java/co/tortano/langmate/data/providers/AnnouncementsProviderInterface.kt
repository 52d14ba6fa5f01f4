/*
 * Declares the provider that loads announcements and the login message as Result values and
 * notifies registered observers with announcement results.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.data.entities.LoginMessage

interface AnnouncementsProviderInterface {
    suspend fun announcements(): Result<List<Announcement>>
    suspend fun loginMessage(): Result<LoginMessage?>

    fun addObserver(observer: AnnouncementsProviderObserver)
    fun removeObserver(observer: AnnouncementsProviderObserver)
}
