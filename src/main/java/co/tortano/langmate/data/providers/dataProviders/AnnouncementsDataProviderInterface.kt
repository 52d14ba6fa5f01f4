package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

/**
 * AnnouncementsDataProvider is an interface to implement the functions to manage the `Announcements` object.
 * This interface provides access to backend requests and entity related methods.
 */
interface AnnouncementsDataProviderInterface {
    /**
     * Returns the active announcements. Those with a read record carry "isRead" = true; the others
     * have no "isRead" key.
     */
    suspend fun announcementsData(
        userId: String,
    ): Result<List<Map<String, Any?>>>

    /// Real time

    /**
     * Creates a listener to receive changes in all the announcements.
     * @param userId The id of the user to check if the announcements have been read or not.
     * @param callback Function that will receive the changes in the state of the data.
     * @return A function to end the observation of the data.
     */

    fun observeAnnouncementsDataChanges(
        userId: String,
        callback: (
            data: Result<Pair<List<Map<String, Any>>, List<String>>>
        ) -> Unit
    ): () -> Unit

    /**
     * Writes data to the user's read record for announcementId. The record's existence marks the
     * announcement as read.
     */
    suspend fun sendUserAnnouncementData(
        userId: String,
        announcementId: String,
        data: Map<String, Any>,
    ): Result<Unit>

    /**
     * Request the messages shown at login.
     * @return the active login messages.
     */
    suspend fun loginMessageData(): Result<List<Map<String, Any>>>
}
