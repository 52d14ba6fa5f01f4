/*
 * Writes a field map into the collection as the document whose id matches the given snapshot,
 * removing the map's id key before sending.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot

private class ImageDocumentWriter(
    private val collection: CollectionReference,
    private val snapshot: DocumentSnapshot,
    private val normalData: MutableMap<String, Any?>
) {
    suspend fun write() {
        val target = collection.document(snapshot.id)
        // This mutates the caller's map, because the id is already carried by the document path.
        normalData.remove("id")
        DataProvider.send(target, normalData)
    }
}
