// Stand-in for the Algolia Kotlin client's responses (not served).
package com.algolia.search.model.response

import kotlinx.serialization.json.JsonObject

/**
 * Unlike Algolia's response, this has no nbHits, page or hitsPerPage fields.
 */
class ResponseSearch internal constructor(val hits: List<Hit>, val nbPages: Int) {
    class Hit internal constructor(val json: JsonObject)
}

class ResponseObjects internal constructor(val results: List<JsonObject?>)
