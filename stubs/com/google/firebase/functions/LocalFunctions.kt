// Stand-in for the app's Cloud Functions backend (not served): what each callable name does, worked
// out from its callers, on the shared in-memory Firestore (public API) and the in-process Algolia
// index; romanize through ICU4J's transliterators; translate hands on to Apertium (a language pair that
// isn't installed fails, and its callers keep the original text). getBillingAccessToken has no service
// here and fails, so billing stays unvalidated (nothing is ever bought).
package com.google.firebase.functions

import com.algolia.search.client.LocalAlgolia
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.ibm.icu.lang.UScript
import com.ibm.icu.text.Transliterator
import com.ibm.icu.util.ULocale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date

internal object LocalFunctions {
    /** The Algolia index the app searches (DataProvider.ALGOLIA_USERS_INDEX). */
    private const val USERS_INDEX = "blueUsers"
    private const val DELETION_TIMES = "accountDeletionTimes"
    /** The sub-collections the app keeps under a user (and under otherData documents). */
    private val SUBCOLLECTIONS = listOf(
        "LikedMe_users", "MyLikes_users", "MyViews_users", "RatedMe_users", "myPhotos", "myReports", "topPicks",
        "offerWall", "read_news", "MyChats", "otherData", "nationalities", "items"
    )

    private val db get() = FirebaseFirestore.getInstance()

    fun run(name: String, data: Map<*, *>): Any? = when (name) {
        "updateAlgoliaUserDataV2" -> updateAlgoliaUserData(data.text("uid"), data["isGoodUser"])
        "deleteFromAlgoliaV2" -> LocalAlgolia.delete(USERS_INDEX, data.text("objectId")).let { null }
        "recursiveDeleteV2" -> {
            deleteTree(db.collection("blueUsers").document(data.text("path")))
            LocalAlgolia.delete(USERS_INDEX, data.text("path"))
            null
        }
        "updateAccountDeletionTimeV2" -> (data["deviceIds"] as? List<*>).orEmpty().filterIsInstance<String>().forEach {
            db.collection(DELETION_TIMES).document(it).set(mapOf("date" to Timestamp.now())).await()
        }.let { null }
        // A device that has had an account deleted may not sign up a new one.
        "checkValidSignUpAccountV2" -> !db.collection(DELETION_TIMES).document(data.text("deviceId")).get().await().exists()
        "checkNigeriaSpammerV2" -> checkNigeriaSpammer(data).let { null }
        "getBillingAccessToken" -> throw IllegalStateException("functions/unavailable: no billing server here")
        "translate" -> translate(data.text("text"), data.text("sourceLanguageCode"), data.text("targetLanguageCode"))
        "romanize" -> romanize(data.text("text"), data.text("sourceLanguageCode"))
        else -> throw IllegalArgumentException("functions/not-found: $name")
    }

    /** Puts the user's document into the search index, with the derived fields the app's filters read. */
    private fun updateAlgoliaUserData(uid: String, isGoodUser: Any?): Any? {
        val fields = db.collection("blueUsers").document(uid).get().await().data
            ?: throw IllegalStateException("functions/not-found: no user $uid")
        val record = fields.mapValuesTo(LinkedHashMap()) { json(it.value) }
        record["objectID"] = JsonPrimitive(uid)
        if (isGoodUser is Boolean) record["isGoodUser"] = JsonPrimitive(isGoodUser)
        millis(fields["Register Date"])?.let { record["RegisterDateS"] = JsonPrimitive(it) }
        millis(fields["Last login"])?.let { record["LastLoginS"] = JsonPrimitive(it) }
        millis(fields["BoostExpirationDate"])?.let { record["BoostExpirationDateS"] = JsonPrimitive(it) }
        (fields["Birthday"] as? String)?.let { runCatching { SimpleDateFormat("MM/dd/yyyy").parse(it) }.getOrNull() }
            ?.let { record["BirthdayS"] = JsonPrimitive(it.time) }
        (fields["Lives in"] as? GeoPoint)?.let {
            record["_geoloc"] = JsonObject(mapOf("lat" to JsonPrimitive(it.latitude), "lng" to JsonPrimitive(it.longitude)))
        }
        LocalAlgolia.save(USERS_INDEX, JsonObject(record))
        return null
    }

    /** [text] in Latin letters, through ICU's transliterators from each script [language] is written in. */
    private fun romanize(text: String, language: String): String =
        Transliterator.getInstance(UScript.getCode(ULocale(language)).joinToString(";") { UScript.getName(it) + "-Latin" })
            .transliterate(text)

    /** [text] from [from] into [to] by Apertium's pair mode (e.g. spa-eng); -u passes unknown words unmarked. */
    private fun translate(text: String, from: String, to: String): String {
        val mode = ULocale(from).isO3Language + "-" + ULocale(to).isO3Language
        val process = ProcessBuilder("apertium", "-u", mode).redirectErrorStream(true).start()
        process.outputStream.bufferedWriter().use { it.write(text) }
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "functions/unavailable: no apertium $mode here" }
        return output.trim()
    }

    /** A device whose locale or location is Nigeria ("ng") gets the user banned, as the app's own ban does. */
    private fun checkNigeriaSpammer(data: Map<*, *>) {
        if (listOf(data["localeCountryCode"], data["locationCountryCode"]).none { it == "ng" }) return
        val uid = data.text("uid")
        val ban = mapOf("UserId" to uid, "deviceUUID" to data["deviceUUID"], "date" to Timestamp.now(), "os" to data["os"], "reason" to "checkNigeriaSpammer")
        db.collection("BannedUsers").document(uid).set(ban.filterValues { it != null }, SetOptions.merge()).await()
        db.collection("blueUsers").document(uid).set(mapOf("isBlocked" to true), SetOptions.merge()).await()
    }

    private fun deleteTree(document: DocumentReference) {
        for (name in SUBCOLLECTIONS) {
            val collection = document.collection(name)
            collection.get().await().documents.forEach { deleteTree(collection.document(it.id)) }
        }
        document.delete().await()
    }

    private fun Map<*, *>.text(key: String) =
        this[key] as? String ?: throw IllegalArgumentException("functions/invalid-argument: $key missing")

    private fun millis(value: Any?): Long? = when (value) {
        is Timestamp -> value.toDate().time
        is Date -> value.time
        else -> null
    }

    /** Firestore values as the Admin SDK writes them to JSON (timestamps as _seconds, points as _latitude). */
    private fun json(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Timestamp -> JsonObject(mapOf("_seconds" to JsonPrimitive(value.seconds), "_nanoseconds" to JsonPrimitive(value.nanoseconds)))
        is Date -> json(Timestamp(value))
        is GeoPoint -> JsonObject(mapOf("_latitude" to JsonPrimitive(value.latitude), "_longitude" to JsonPrimitive(value.longitude)))
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
        is List<*> -> JsonArray(value.map(::json))
        else -> JsonPrimitive(value.toString())
    }

    /** Firestore's Tasks here are already complete; one that is not is waited for (off the main thread). */
    private fun <T> Task<T>.await(): T {
        if (!isComplete) return Tasks.await(this)
        exception?.let { throw it }
        return result
    }
}
