/*
 * Declares two observers, each delivering added-or-modified and removed ids and returning an
 * unsubscribe function, plus a suspend full read.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

interface ReportsDataProviderInterface {
    fun observeMyReportIdsDataChanges(
        userId: String, callback: (Result<Pair<List<String>, List<String>>>) -> Unit
    ): () -> Unit
    fun observeReportedByUserIdsDataChanges(
        userId: String, callback: (Result<Pair<List<String>, List<String>>>) -> Unit
    ): () -> Unit
    suspend fun reportedByUserIdsData(userId: String): Result<List<String>>
}
