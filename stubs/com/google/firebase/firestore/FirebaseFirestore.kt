// Stand-in for Firebase Firestore (not served): the entry point, write batches and the small value
// types (FieldValue, SetOptions, GeoPoint, MetadataChanges, FirebaseFirestoreException). Data lives in
// the process-wide in-memory store of FirestoreStore.kt.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(checkPath(collectionPath, even = false))

    fun batch(): WriteBatch = WriteBatch()

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> =
        batch().also { batchFunction.apply(it) }.commit()

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Test hook (not in the real SDK): empties the process-wide store and drops every listener. */
        @JvmStatic
        fun resetForTesting() = FirestoreStore.clear()
    }
}

/** Writes collected here are applied together on commit(), or none of them is. */
class WriteBatch internal constructor() {
    private val writes = ArrayList<Write>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch =
        apply { writes += setWrite(documentRef, data, merge = false) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        apply { writes += updateWrite(documentRef, data) }

    fun delete(documentRef: DocumentReference): WriteBatch = apply { writes += Write(documentRef.path) { null } }

    /**
     * Applies at once and leaves the batch reusable; the real SDK throws IllegalStateException
     * when a committed batch is used again.
     */
    fun commit(): Task<Void> = done(FirestoreStore.commit(writes.toList()), null)

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}

/** Sentinel values resolved against the stored document when a write is applied. */
abstract class FieldValue internal constructor() {
    internal object Delete : FieldValue()
    internal object ServerTimestamp : FieldValue()
    internal class Increment(val operand: Number) : FieldValue()
    internal class ArrayUnion(val elements: List<Any?>) : FieldValue()

    /**
     * No arrayRemove() or increment(double) here, unlike the real FieldValue.
     */
    companion object {
        @JvmStatic
        fun delete(): FieldValue = Delete

        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp

        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)

        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.map { encode(it, inArray = true) })
    }
}

/**
 * Only merge() here; the real SetOptions also offers mergeFields().
 */
class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()

        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}

class GeoPoint(val latitude: Double, val longitude: Double) {
    init {
        require(latitude in -90.0..90.0 && longitude in -180.0..180.0) {
            "Latitude must be in [-90, 90] and longitude in [-180, 180]"
        }
    }

    override fun equals(other: Any?) = other is GeoPoint && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = 31 * latitude.hashCode() + longitude.hashCode()
}

/** There are no pending writes or cache/server states in memory, so INCLUDE adds no extra events. */
enum class MetadataChanges { INCLUDE }

class FirebaseFirestoreException internal constructor(message: String) : FirebaseException(message)
