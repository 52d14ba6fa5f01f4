/*
 * Resumes a suspended caller with the data maps of the documents in a Firestore query result.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.firebase.firestore.QuerySnapshot
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdditionalPhotosSuccessListener(
    private val continuation: Continuation<List<Map<String, Any>>>
) : (QuerySnapshot) -> Unit {
    override fun invoke(photos: QuerySnapshot) {
        // Documents whose data is null are skipped, so the list may hold fewer entries than the
        // snapshot.
        val additionalPhotos = photos.documents.mapNotNull { it.data }
        continuation.resume(value = additionalPhotos)
    }
}
