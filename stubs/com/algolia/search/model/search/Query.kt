// Stand-in for the Algolia Kotlin client's search parameters (not served); the in-process index
// (com.algolia.search.client.Index) applies them.
package com.algolia.search.model.search

import com.algolia.search.model.Attribute

/**
 * This Query has no search text, unlike Algolia's, so every search matches on filters alone.
 */
class Query {
    /** Filter expression: attr:value, attr:low TO high, attr >= n, AND / OR / NOT, parentheses, quotes. */
    var filters: String? = null
    /** Outer list AND, inner lists OR; "attr:-value" negates. */
    var facetFilters: List<List<String>>? = null
    var hitsPerPage: Int? = null
    var page: Int? = null
    var attributesToRetrieve: List<Attribute>? = null
    var attributesToHighlight: List<Attribute>? = null
    var aroundLatLng: Point? = null
    var aroundRadius: AroundRadius? = null
}

data class Point(val latitude: Float, val longitude: Float)

sealed class AroundRadius {
    data class InMeters(val radius: Int) : AroundRadius()
}
