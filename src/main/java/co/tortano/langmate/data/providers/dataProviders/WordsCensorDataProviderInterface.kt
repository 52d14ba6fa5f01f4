/*
 * Contract for reading the three censor word lists and recording per-user spam and repeated-text
 * data, each result wrapped in Result; WordsCensorDataProvider implements it with Firestore.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

interface WordsCensorDataProviderInterface {

    suspend fun badWordsData(): Result<List<Map<String, Any>>>
    suspend fun spamWordsData(): Result<List<Map<String, Any>>>
    suspend fun toReviewWordsData(): Result<List<Map<String, Any>>>
    suspend fun sendSentSpamWordData(data: Map<String, Any>, userId: String): Result<Unit>
    suspend fun sendKeepSendSameTextData(data: Map<String, Any>, userId: String): Result<Unit>
}
