/*
 * Contract for report data: a one-off map of ids to flags, a callback watch for one user id that
 * returns its own stop function, and observer registration.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result

interface ReportsProviderInterface {
    suspend fun reportedByUserIds(): Map<String, Boolean>

    fun observeReportedUsers(userId: String, callback: (Result<Map<String, Any>>) -> Unit): () -> Unit

    fun addObserver(observer: ReportsProviderObserverInterface)

    fun removeObserver(observer: ReportsProviderObserverInterface)
}
