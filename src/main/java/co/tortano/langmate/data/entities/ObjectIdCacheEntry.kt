/*
 * Mutable paging state: gathered id strings, next page index and whether more pages remain.
 */
package co.tortano.langmate.data.entities

data class ObjectIdCacheEntry(
    val ids: MutableList<String> = mutableListOf(),
    var nextPage: Int = 0,
    var hasMorePages: Boolean = true
)
