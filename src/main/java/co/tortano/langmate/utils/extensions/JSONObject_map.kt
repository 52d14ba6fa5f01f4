/*
 * Recursively turns a JSONObject into a map, passing nested arrays to list() and nested objects
 * back to this function.
 */
package co.tortano.langmate.utils.extensions

import org.json.JSONArray
import org.json.JSONObject

/**
 * LinkedHashMap keeps the entries in the order keys() returns them.
 */
fun JSONObject.map(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
    keys().forEach {
        val value = get(it)
        when (value) {
            is JSONArray -> put(it, value.list())
            is JSONObject -> put(it, value.map())
            else -> put(it, value)
        }
    }
}
