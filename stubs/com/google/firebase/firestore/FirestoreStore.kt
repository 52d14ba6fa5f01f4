// Stand-in for Firebase Firestore (not served): the process-wide in-memory store. It keeps documents by
// collection path, applies writes (set, merge, dotted-path update, delete, FieldValue sentinels, batches)
// atomically, runs queries (filters, ordering, cursor, limit) over the stored documents, and tells
// snapshot listeners of every later change on the main thread, as the real SDK does by default.
@file:Suppress("UNCHECKED_CAST")

package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.lang.reflect.Modifier
import java.util.Date
import java.util.TreeMap

/** One write of a commit: the new state of the document at [path] from its current one (null = absent). */
internal class Write(val path: String, val apply: (Map<String, Any?>?) -> Map<String, Any?>?)

internal object FirestoreStore {
    /** collection path -> document id -> fields; stored maps are never changed in place. */
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val watches = ArrayList<Watch>()

    @Synchronized
    fun document(path: String): Map<String, Any?>? =
        collections[path.substringBeforeLast('/')]?.get(path.substringAfterLast('/'))

    @Synchronized
    fun clear() {
        collections.clear()
        watches.onEach { it.active = false }.clear()
    }

    /** Applies all writes or none; returns the failure, if any. Listeners hear of the changes afterwards. */
    fun commit(writes: List<Write>): Exception? {
        val deliveries = synchronized(this) {
            val pending = LinkedHashMap<String, Map<String, Any?>?>()
            try {
                for (w in writes) pending[w.path] = w.apply(if (w.path in pending) pending[w.path] else document(w.path))
            } catch (e: FirebaseFirestoreException) {
                return e
            }
            for ((path, fields) in pending) {
                val docs = collections.getOrPut(path.substringBeforeLast('/')) { TreeMap() }
                if (fields == null) docs.remove(path.substringAfterLast('/')) else docs[path.substringAfterLast('/')] = fields
            }
            watches.mapNotNull { it.refresh() }
        }
        deliveries.forEach(::post)
        return null
    }

    /**
     * Any mix of filters and orders runs here; the real service fails a query needing an absent
     * composite index with FAILED_PRECONDITION.
     */
    @Synchronized
    fun results(q: Query): List<QueryDocumentSnapshot> {
        // Like the real SDK, an inequality filter without orderBy orders by its field.
        val orders = q.orders.ifEmpty {
            listOfNotNull(q.conditions.firstOrNull { it.op.inequality }?.let { it.field to Query.Direction.ASCENDING })
        }
        val byOrder = Comparator<Pair<String, Map<String, Any?>>> { a, b ->
            for ((field, direction) in orders) {
                val c = compareFs(valueAt(a.second, field).orNull(), valueAt(b.second, field).orNull())
                if (c != 0) return@Comparator if (direction == Query.Direction.DESCENDING) -c else c
            }
            val c = a.first.compareTo(b.first)
            if (orders.lastOrNull()?.second == Query.Direction.DESCENDING) -c else c
        }
        var docs = collections[q.path].orEmpty().map { it.key to it.value }
            .filter { (_, fields) ->
                q.conditions.all { it.matches(valueAt(fields, it.field)) } &&
                    orders.all { valueAt(fields, it.first) !== Missing }
            }
            .sortedWith(byOrder)
        q.cursor?.let { c -> docs = docs.filter { byOrder.compare(it, c.id to c.fields.orEmpty()) > 0 } }
        q.limitCount?.let { docs = docs.take(it.toInt()) }
        return docs.map { (id, fields) -> QueryDocumentSnapshot(DocumentReference("${q.path}/$id"), fields) }
    }

    fun snapshot(q: Query): QuerySnapshot = results(q).let { QuerySnapshot(it, changes(emptyList(), it)) }

    fun watch(ref: DocumentReference, listener: EventListener<DocumentSnapshot>) = watch(DocumentWatch(ref, listener))

    fun watch(query: Query, listener: EventListener<QuerySnapshot>) = watch(QueryWatch(query, listener))

    /** Registers the watch and sends its first snapshot, as the real SDK does. */
    private fun watch(w: Watch): ListenerRegistration {
        synchronized(this) { watches += w; w.refresh() }?.let(::post)
        return ListenerRegistration {
            synchronized(this) { watches -= w }
            w.active = false
        }
    }

    private fun post(delivery: () -> Unit) {
        Handler(Looper.getMainLooper()).post(delivery)
    }

    private fun changes(old: List<QueryDocumentSnapshot>, new: List<QueryDocumentSnapshot>): List<DocumentChange> {
        val oldById = old.associateBy { it.id }
        val newIds = new.mapTo(HashSet()) { it.id }
        return old.filter { it.id !in newIds }.map { DocumentChange(it, DocumentChange.Type.REMOVED) } +
            new.mapNotNull {
                val before = oldById[it.id]
                when {
                    before == null -> DocumentChange(it, DocumentChange.Type.ADDED)
                    before.fields != it.fields -> DocumentChange(it, DocumentChange.Type.MODIFIED)
                    else -> null
                }
            }
    }

    /** refresh() is called under the store lock; it returns the delivery of a new snapshot, or null if none is due. */
    private abstract class Watch {
        @Volatile
        var active = true
        abstract fun refresh(): (() -> Unit)?
    }

    private class DocumentWatch(val ref: DocumentReference, val listener: EventListener<DocumentSnapshot>) : Watch() {
        private var last: Map<String, Any?>? = null
        private var sent = false

        override fun refresh(): (() -> Unit)? {
            val now = FirestoreStore.document(ref.path)
            if (sent && now == last) return null
            sent = true
            last = now
            val snapshot = DocumentSnapshot(ref, now)
            return { if (active) listener.onEvent(snapshot, null) }
        }
    }

    private class QueryWatch(val query: Query, val listener: EventListener<QuerySnapshot>) : Watch() {
        private var last: List<QueryDocumentSnapshot>? = null

        override fun refresh(): (() -> Unit)? {
            val docs = FirestoreStore.results(query)
            val changes = FirestoreStore.changes(last.orEmpty(), docs)
            if (last != null && changes.isEmpty()) return null
            last = docs
            val snapshot = QuerySnapshot(docs, changes)
            return { if (active) listener.onEvent(snapshot, null) }
        }
    }
}

internal class Condition(val field: String, val op: Op, val value: Any?) {
    enum class Op(val inequality: Boolean) { EQ(false), NE(true), LT(true), LE(true), GT(true), GE(true), ARRAY_CONTAINS_ANY(false) }

    /** Firestore semantics: a missing field never matches, and ranges only match values of the same type. */
    fun matches(v: Any?): Boolean {
        if (v === Missing) return false
        val sameType = typeOrder(v) == typeOrder(value)
        return when (op) {
            Op.EQ -> same(v, value)
            Op.NE -> v != null && !same(v, value)
            Op.LT -> sameType && compareFs(v, value) < 0
            Op.LE -> sameType && compareFs(v, value) <= 0
            Op.GT -> sameType && compareFs(v, value) > 0
            Op.GE -> sameType && compareFs(v, value) >= 0
            Op.ARRAY_CONTAINS_ANY -> v is List<*> && (value as List<*>).any { x -> v.any { same(it, x) } }
        }
    }
}

/** Marks a field that is absent (as opposed to stored as null). */
internal object Missing

private fun Any?.orNull(): Any? = if (this === Missing) null else this

internal fun valueAt(fields: Map<String, Any?>, path: String): Any? =
    path.split('.').fold<String, Any?>(fields) { v, key -> if (v is Map<*, *> && key in v) v[key] else return Missing }

internal fun checkPath(path: String, even: Boolean): String {
    val segments = path.split('/')
    require(segments.none { it.isEmpty() } && (segments.size % 2 == 0) == even) { "Invalid path: $path" }
    return path
}

internal fun autoId(): String {
    val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    // Uses Kotlin's default Random, while the real SDK draws ids with SecureRandom.
    return (1..20).map { chars.random() }.joinToString("")
}

internal fun <T> done(failure: Exception?, result: T?): Task<T> =
    if (failure == null) Tasks.forResult(result) else Tasks.forException(failure)

// ---- values ----

/** Converts what the app passes to what is stored: whole numbers to Long, others to Double, Date to Timestamp,
 * maps and lists copied, enums to their names, other objects to maps of their bean properties. */
internal fun encode(value: Any?, inArray: Boolean = false): Any? = when (value) {
    // Arrays are turned into lists here, while the real mapper throws on them and asks for lists.
    null, is Boolean, is String, is Timestamp, is GeoPoint, is DocumentReference -> value
    is Long, is Int, is Short, is Byte -> (value as Number).toLong()
    is Number -> value.toDouble()
    is Date -> Timestamp(value)
    is FieldValue -> if (inArray) throw IllegalArgumentException("FieldValue is not supported inside arrays") else value
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k.toString() to encode(v, inArray) }
    is Iterable<*> -> value.map { encode(it, inArray = true) }
    is Array<*> -> value.map { encode(it, inArray = true) }
    is Enum<*> -> value.name
    else -> value.javaClass.methods
        .filter {
            // Only public no-argument getters are read; the real mapper also reads public fields
            // and honours @Exclude, @PropertyName and @ServerTimestamp.
            it.parameterCount == 0 && !Modifier.isStatic(it.modifiers) && it.declaringClass != Any::class.java &&
                it.name != "getClass" && (it.name.length > 3 && it.name.startsWith("get") ||
                it.name.length > 2 && it.name.startsWith("is") && it.returnType == Boolean::class.javaPrimitiveType)
        }
        .associateTo(LinkedHashMap<String, Any?>()) {
            it.name.substring(if (it.name.startsWith("is")) 2 else 3).replaceFirstChar(Char::lowercaseChar) to
                encode(it.invoke(value), inArray)
        }
}

/** Deep copy into mutable HashMap / ArrayList, as the real SDK hands data out. */
internal fun copyOut(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(HashMap<Any?, Any?>()) { (k, v) -> k to copyOut(v) }
    is List<*> -> value.mapTo(ArrayList()) { copyOut(it) }
    else -> value
}

private fun hasDelete(value: Any?): Boolean =
    value === FieldValue.Delete || value is Map<*, *> && value.values.any(::hasDelete)

/** The value to store for [value] where the field currently holds [current] ([Missing] if absent). */
private fun resolve(value: Any?, current: Any?): Any? = when (value) {
    // Takes the device clock at once; the real SDK stores the server's commit time, and until then
    // its snapshots read the field as null by default.
    FieldValue.ServerTimestamp -> Timestamp.now()
    is FieldValue.Increment -> value.operand.let { n ->
        when {
            current is Long && n is Long -> current + n
            current is Long || current is Double -> (current as Number).toDouble() + n.toDouble()
            else -> n
        }
    }
    is FieldValue.ArrayUnion -> value.elements.fold((current as? List<*>).orEmpty().toMutableList()) { list, e ->
        list.apply { if (none { same(it, e) }) add(e) }
    }
    is Map<*, *> -> value.entries.associateTo(HashMap<Any?, Any?>()) { (k, v) -> k to resolve(v, Missing) }
    else -> value
}

private fun mergeInto(target: MutableMap<String, Any?>, data: Map<String, Any?>): MutableMap<String, Any?> {
    for ((key, value) in data) when {
        value === FieldValue.Delete -> target.remove(key)
        value is Map<*, *> -> target[key] = mergeInto(
            (target[key] as? Map<String, Any?>)?.let { HashMap(it) } ?: HashMap(), value as Map<String, Any?>
        )
        else -> target[key] = resolve(value, if (key in target) target[key] else Missing)
    }
    return target
}

internal fun setWrite(ref: DocumentReference, data: Any, merge: Boolean): Write {
    val fields = encode(data) as? Map<String, Any?> ?: throw IllegalArgumentException("Data must be a map or an object")
    require(merge || !hasDelete(fields)) {
        "FieldValue.delete() can only be used with update() and set() with SetOptions.merge()"
    }
    return Write(ref.path) { current ->
        if (merge) mergeInto(copyOut(current.orEmpty()) as MutableMap<String, Any?>, fields)
        else resolve(fields, Missing) as Map<String, Any?>
    }
}

/** Keys of [data] are dotted field paths; a map value replaces the field rather than merging into it. */
internal fun updateWrite(ref: DocumentReference, data: Map<String, Any?>): Write {
    val fields = data.mapValues { encode(it.value) }
    require(fields.values.none { it is Map<*, *> && hasDelete(it) }) { "FieldValue.delete() must be at a field's top level" }
    return Write(ref.path) { current ->
        current ?: throw FirebaseFirestoreException("NOT_FOUND: No document to update: ${ref.path}")
        val doc = copyOut(current) as MutableMap<String, Any?>
        for ((path, value) in fields) {
            val keys = path.split('.')
            val parent = keys.dropLast(1).fold<String, MutableMap<String, Any?>?>(doc) { map, key ->
                map?.let {
                    it[key] as? MutableMap<String, Any?>
                        ?: if (value === FieldValue.Delete) null else HashMap<String, Any?>().also { child -> it[key] = child }
                }
            } ?: continue
            val key = keys.last()
            if (value === FieldValue.Delete) parent.remove(key)
            else parent[key] = resolve(value, if (key in parent) parent[key] else Missing)
        }
        doc
    }
}

/** Firestore's order of types: null, booleans, numbers, timestamps, strings, references, geo points, arrays, maps. */
private fun typeOrder(v: Any?): Int = when (v) {
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is Timestamp -> 3
    is String -> 4
    is DocumentReference -> 5
    is GeoPoint -> 6
    is List<*> -> 7
    is Map<*, *> -> 8
    else -> 9
}

internal fun same(a: Any?, b: Any?) = typeOrder(a) == typeOrder(b) && compareFs(a, b) == 0

internal fun compareFs(a: Any?, b: Any?): Int {
    val types = typeOrder(a).compareTo(typeOrder(b))
    if (types != 0) return types
    // NaN sorts above all numbers here, as Double.compareTo places it, while Firestore orders NaN
    // below every other number.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
        is GeoPoint -> compareValuesBy(a, b as GeoPoint, { it.latitude }, { it.longitude })
        is List<*> -> (b as List<*>).let { other ->
            a.zip(other).map { (x, y) -> compareFs(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(other.size)
        }
        is Map<*, *> -> {
            val x = a.entries.sortedBy { it.key.toString() }
            val y = (b as Map<*, *>).entries.sortedBy { it.key.toString() }
            x.zip(y).map { (p, q) -> p.key.toString().compareTo(q.key.toString()).takeIf { it != 0 } ?: compareFs(p.value, q.value) }
                .firstOrNull { it != 0 } ?: x.size.compareTo(y.size)
        }
        else -> 0
    }
}
