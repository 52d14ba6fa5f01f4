/*
 * Callback for observers that the announcements provider notifies with each announcement result.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Announcement

interface AnnouncementsProviderObserver {
    fun receivedAnnouncements(announcements: Result<List<Announcement>>)
}
