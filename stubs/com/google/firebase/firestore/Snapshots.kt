// Stand-in for Firebase Firestore (not served): read-only snapshots of documents and query results
// taken from the in-memory store (FirestoreStore.kt).
package com.google.firebase.firestore

/**
 * Lacks the real get(), getString() and toObject() readers.
 */
open class DocumentSnapshot internal constructor(
    private val ref: DocumentReference,
    internal val fields: Map<String, Any?>?,
) {
    val id: String get() = ref.id

    /** A fresh mutable copy on every call (HashMap / ArrayList), or null if the document does not exist. */
    @Suppress("UNCHECKED_CAST")
    open val data: MutableMap<String, Any>? get() = fields?.let { copyOut(it) as MutableMap<String, Any> }

    fun exists(): Boolean = fields != null
}

class QueryDocumentSnapshot internal constructor(ref: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(ref, fields) {
    override val data: MutableMap<String, Any> get() = super.data!!
}

class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>,
)

/**
 * Lacks the real oldIndex and newIndex.
 */
class DocumentChange internal constructor(val document: QueryDocumentSnapshot, val type: Type) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
