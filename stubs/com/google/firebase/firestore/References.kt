// Stand-in for Firebase Firestore (not served): collection/document references and queries, read and
// written through the process-wide in-memory store of FirestoreStore.kt.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Immutable: every where/orderBy/limit/startAfter returns a new query. */
open class Query internal constructor(
    internal val path: String,
    internal val conditions: List<Condition> = emptyList(),
    internal val orders: List<Pair<String, Direction>> = emptyList(),
    internal val limitCount: Long? = null,
    internal val cursor: DocumentSnapshot? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        conditions: List<Condition> = this.conditions,
        orders: List<Pair<String, Direction>> = this.orders,
        limitCount: Long? = this.limitCount,
        cursor: DocumentSnapshot? = this.cursor,
    ) = Query(path, conditions, orders, limitCount, cursor)

    private fun where(field: String, op: Condition.Op, value: Any?) =
        copy(conditions = conditions + Condition(field, op, encode(value)))

    /**
     * Query lacks the real whereIn, whereNotIn, whereArrayContains, startAt, endAt, endBefore and
     * limitToLast.
     */
    fun whereEqualTo(field: String, value: Any?): Query = where(field, Condition.Op.EQ, value)
    fun whereNotEqualTo(field: String, value: Any?): Query = where(field, Condition.Op.NE, value)
    fun whereLessThan(field: String, value: Any): Query = where(field, Condition.Op.LT, value)
    fun whereLessThanOrEqualTo(field: String, value: Any): Query = where(field, Condition.Op.LE, value)
    fun whereGreaterThan(field: String, value: Any): Query = where(field, Condition.Op.GT, value)
    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = where(field, Condition.Op.GE, value)
    fun whereArrayContainsAny(field: String, values: List<Any?>): Query = where(field, Condition.Op.ARRAY_CONTAINS_ANY, values)

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = copy(orders = orders + (field to direction))
    /**
     * Unchecked here: 0 gives no results and a negative limit fails when results are read, where
     * the real SDK rejects any non-positive limit at once.
     */
    fun limit(limit: Long): Query = copy(limitCount = limit)
    /**
     * Takes a snapshot of a missing document, which the real SDK rejects with
     * IllegalArgumentException.
     */
    fun startAfter(snapshot: DocumentSnapshot): Query = copy(cursor = snapshot)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(FirestoreStore.snapshot(this))

    /**
     * metadataChanges is ignored, so no metadata-only events come, unlike the real SDK with
     * INCLUDE.
     */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        FirestoreStore.watch(this, listener)
}

class CollectionReference internal constructor(path: String) : Query(path) {
    /** A reference with a new random 20-character id, as the real SDK makes. */
    fun document(): DocumentReference = document(autoId())

    fun document(documentPath: String): DocumentReference = DocumentReference(checkPath("$path/$documentPath", even = true))

    fun add(data: Any): Task<DocumentReference> =
        document().let { ref -> done(FirestoreStore.commit(listOf(setWrite(ref, data, merge = false))), ref) }
}

class DocumentReference internal constructor(internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(checkPath("$path/$collectionPath", even = false))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, FirestoreStore.document(path)))

    /** Replaces the document, or with SetOptions.merge() merges the given fields into it. */
    fun set(data: Any, options: SetOptions? = null): Task<Void> = commit(setWrite(this, data, merge = options != null))

    /** Keys are dotted field paths; fails with NOT_FOUND when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> = commit(updateWrite(this, data))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        require(moreFieldsAndValues.size % 2 == 0) { "Fields and values must come in pairs" }
        return update(mapOf(field to value) + moreFieldsAndValues.toList().chunked(2) { (it[0] as String) to it[1] })
    }

    fun delete(): Task<Void> = commit(Write(path) { null })

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        FirestoreStore.watch(this, listener)

    private fun commit(write: Write): Task<Void> = done(FirestoreStore.commit(listOf(write)), null)
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}
