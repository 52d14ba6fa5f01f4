/*
 * Recursively turns a JSONArray into a List: nested arrays become lists, nested objects become
 * maps, and other values, including JSONObject.NULL, are kept as they are.
 */
package co.tortano.langmate.utils.extensions

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.list(): List<Any> = ArrayList<Any>().apply {
    for (i in 0 until length()) {
        when (val value = get(i)) {
            is JSONArray -> add(value.list())
            is JSONObject -> add(value.map())
            else -> add(value)
        }
    }
}
