/*
 * Reads the BadWords, SpamWords and ToReviewWords Firestore collections as lists of field maps,
 * and writes per-user records into sentSpamWordUsers and keepSendSameTextUsers. Each public method
 * builds its reference through a companion helper and passes it to DataProvider.dataList or
 * DataProvider.send, returning that call's Result. No state is held; every helper asks
 * FirebaseFirestore.getInstance() for a fresh reference.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

class WordsCensorDataProvider : WordsCensorDataProviderInterface {

    override suspend fun badWordsData(): Result<List<Map<String, Any>>> =
        DataProvider.dataList(badWordsReference())

    override suspend fun spamWordsData(): Result<List<Map<String, Any>>> =
        DataProvider.dataList(spamWordsReference())

    override suspend fun toReviewWordsData(): Result<List<Map<String, Any>>> =
        DataProvider.dataList(toReviewWordsReference())

    /**
     * The document id is the user id, so repeated calls for one user target the same document; the
     * map first goes through DataProvider.convertToFirebaseData.
     */
    override suspend fun sendSentSpamWordData(data: Map<String, Any>, userId: String): Result<Unit> =
        DataProvider.send(usedSpamWordUsersReference(userId), DataProvider.convertToFirebaseData(data))

    override suspend fun sendKeepSendSameTextData(data: Map<String, Any>, userId: String): Result<Unit> =
        DataProvider.send(keepSendSameTextUsersReference(userId), DataProvider.convertToFirebaseData(data))

    companion object {
        private fun badWordsReference(): CollectionReference {
            return FirebaseFirestore.getInstance().collection("BadWords")
        }

        private fun spamWordsReference(): CollectionReference {
            return FirebaseFirestore.getInstance().collection("SpamWords")
        }

        private fun toReviewWordsReference(): CollectionReference {
            return FirebaseFirestore.getInstance().collection("ToReviewWords")
        }

        private fun usedSpamWordUsersReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("sentSpamWordUsers").document(userId)
        }

        private fun keepSendSameTextUsersReference(userId: String): DocumentReference {
            return FirebaseFirestore.getInstance().collection("keepSendSameTextUsers").document(userId)
        }
    }
}
