// Stand-in for the Algolia Kotlin client (not served): the indices live in this process
// (LocalAlgolia), shared by every ClientSearch and by the Cloud Functions stand-in that fills them.
// search() applies filters, facetFilters, the geo radius and paging to the stored records.
package com.algolia.search.client

import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.response.ResponseObjects
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.AroundRadius
import com.algolia.search.model.search.Point
import com.algolia.search.model.search.Query
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ClientSearch(val applicationID: ApplicationID, val apiKey: APIKey) {
    fun initIndex(indexName: IndexName): Index = Index(indexName)
}

/** The in-process indices: index name -> objectID -> record, in the order records were first saved. */
object LocalAlgolia {
    private val indices = HashMap<String, LinkedHashMap<String, JsonObject>>()

    @Synchronized
    fun save(index: String, record: JsonObject) {
        indices.getOrPut(index) { LinkedHashMap() }[record.getValue("objectID").jsonPrimitive.content] = record
    }

    @Synchronized
    fun delete(index: String, objectID: String) = indices[index]?.remove(objectID) != null

    @Synchronized
    fun get(index: String, objectID: String): JsonObject? = indices[index]?.get(objectID)

    @Synchronized
    fun records(index: String): List<JsonObject> = indices[index]?.values?.toList().orEmpty()
}

class Index internal constructor(val indexName: IndexName) {
    /**
     * There is no text query here, so every record that passes the filters is a hit, and it is
     * returned in save order; Algolia ranks hits by text relevance and the index's ranking
     * settings. attributesToHighlight is ignored, so hits carry no highlight data.
     */
    suspend fun search(query: Query = Query()): ResponseSearch {
        // Any attribute can be filtered here, whereas Algolia accepts facet filters only on
        // attributes declared in attributesForFaceting.
        val filter = query.filters?.takeIf { it.isNotBlank() }?.let { FilterParser(it).parse() }
        var found = LocalAlgolia.records(indexName.raw).filter { record ->
            (filter == null || filter(record)) &&
                query.facetFilters.orEmpty().all { group -> group.any { facetFilter(record, it) } }
        }
        query.aroundLatLng?.let { center ->
            val radius = (query.aroundRadius as? AroundRadius.InMeters)?.radius
            found = found.mapNotNull { record -> distance(record, center)?.let { record to it } }
                .filter { radius == null || it.second <= radius }
                .sortedBy { it.second }
                .map { it.first }
        }
        val perPage = query.hitsPerPage ?: 20
        val hits = found.drop((query.page ?: 0) * perPage).take(perPage)
            .map { ResponseSearch.Hit(retrieve(it, query.attributesToRetrieve)) }
        // Every match is paged here, whereas Algolia by default stops at 1000 hits
        // (paginationLimitedTo), so its nbPages can be smaller.
        return ResponseSearch(hits, (found.size + perPage - 1) / perPage)
    }

    suspend fun getObjects(objectIDs: List<ObjectID>): ResponseObjects =
        ResponseObjects(objectIDs.map { LocalAlgolia.get(indexName.raw, it.raw) })

    private fun retrieve(record: JsonObject, attributes: List<Attribute>?): JsonObject {
        val names = attributes?.map { it.raw } ?: return record
        return if ("*" in names) record else JsonObject(record.filterKeys { it == "objectID" || it in names })
    }

    /** "attr:value", or "attr:-value" for records without that value ("\-" keeps a leading minus). */
    private fun facetFilter(record: JsonObject, filter: String): Boolean {
        val attribute = filter.substringBefore(':')
        val value = filter.substringAfter(':')
        return when {
            value.startsWith("-") -> leaves(record, attribute).none { facetEquals(it, value.drop(1)) }
            else -> leaves(record, attribute).any { facetEquals(it, value.removePrefix("\\")) }
        }
    }

    /** Metres from [center] to the nearest point in _geoloc ({lat, lng} or a list of them); null without one. */
    private fun distance(record: JsonObject, center: Point): Double? {
        val points = flat(record["_geoloc"] ?: return null).mapNotNull { point ->
            val lat = (point as? JsonObject)?.get("lat")?.jsonPrimitive?.doubleOrNull
            val lng = (point as? JsonObject)?.get("lng")?.jsonPrimitive?.doubleOrNull
            if (lat == null || lng == null) null else lat to lng
        }
        return points.minOfOrNull { (lat, lng) ->
            val dLat = Math.toRadians(lat - center.latitude)
            val dLng = Math.toRadians(lng - center.longitude)
            val a = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(center.latitude.toDouble())) * cos(Math.toRadians(lat)) * sin(dLng / 2).pow(2)
            2 * 6_371_000.0 * asin(sqrt(a))
        }
    }
}

private fun flat(element: JsonElement): List<JsonElement> =
    if (element is JsonArray) element.flatMap { flat(it) } else listOf(element)

/** The scalar values at a dotted attribute path; lists match by any element. */
private fun leaves(record: JsonObject, attribute: String): List<JsonPrimitive> {
    var nodes: List<JsonElement> = listOf(record)
    for (key in attribute.split('.')) nodes = nodes.flatMap { flat(it) }.mapNotNull { (it as? JsonObject)?.get(key) }
    return nodes.flatMap { flat(it) }.filterIsInstance<JsonPrimitive>().filter { it !is JsonNull }
}

/** Facet values compare without case; numbers and booleans by value. */
private fun facetEquals(leaf: JsonPrimitive, value: String): Boolean =
    leaf.content.equals(value, ignoreCase = true) ||
        (!leaf.isString && leaf.doubleOrNull != null && leaf.doubleOrNull == value.toDoubleOrNull())

private fun numbers(record: JsonObject, attribute: String) =
    leaves(record, attribute).filter { !it.isString }.mapNotNull { it.doubleOrNull }

/**
 * Parses Algolia's filter syntax. Filters are a conjunction of OR groups, so OR binds tighter than
 * AND: "a AND b OR c" is "a AND (b OR c)". NOT applies to one condition.
 */
private class FilterParser(text: String) {
    private class Token(val text: String, val quoted: Boolean)

    private val tokens = ArrayList<Token>()
    private var pos = 0

    init {
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                c.isWhitespace() -> i++
                c == '(' || c == ')' || c == ':' -> { tokens.add(Token(c.toString(), false)); i++ }
                c in "<>!=" -> {
                    val op = if (i + 1 < text.length && text[i + 1] == '=' && c != '=') text.substring(i, i + 2) else c.toString()
                    tokens.add(Token(op, false)); i += op.length
                }
                c == '"' || c == '\'' -> {
                    val sb = StringBuilder()
                    i++
                    while (i < text.length && text[i] != c) {
                        if (text[i] == '\\' && i + 1 < text.length) i++
                        sb.append(text[i++])
                    }
                    require(i < text.length) { "Unclosed quote in filters: $text" }
                    tokens.add(Token(sb.toString(), true)); i++
                }
                else -> {
                    val start = i
                    while (i < text.length && !text[i].isWhitespace() && text[i] !in "()\"':<>!=") i++
                    tokens.add(Token(text.substring(start, i), false))
                }
            }
        }
    }

    fun parse(): (JsonObject) -> Boolean {
        val filter = and()
        require(pos == tokens.size) { "Unexpected '${tokens[pos].text}' in filters" }
        return filter
    }

    private fun keyword(word: String) = tokens.getOrNull(pos)?.let { !it.quoted && it.text == word } == true

    private fun next(): Token = tokens.getOrNull(pos++) ?: throw IllegalArgumentException("Filters end too early")

    private fun and(): (JsonObject) -> Boolean {
        val parts = mutableListOf(or())
        while (keyword("AND")) { pos++; parts.add(or()) }
        return { record -> parts.all { it(record) } }
    }

    private fun or(): (JsonObject) -> Boolean {
        val parts = mutableListOf(unary())
        while (keyword("OR")) { pos++; parts.add(unary()) }
        return { record -> parts.any { it(record) } }
    }

    private fun unary(): (JsonObject) -> Boolean {
        if (keyword("NOT")) { pos++; val inner = unary(); return { !inner(it) } }
        // Parentheses may nest any expression here, such as (a AND b) OR c, which Algolia rejects
        // because its filters must be an AND of OR groups.
        if (keyword("(")) {
            pos++
            val inner = and()
            require(next().text == ")") { "Missing ')' in filters" }
            return inner
        }
        val attribute = next().text
        val op = next()
        require(!op.quoted) { "Expected an operator after $attribute" }
        if (op.text == ":") {
            val value = next().text
            if (!keyword("TO")) return { record -> leaves(record, attribute).any { facetEquals(it, value) } }
            pos++
            val low = value.toDouble()
            val high = next().text.toDouble()
            return { record -> numbers(record, attribute).any { it in low..high } }
        }
        val n = next().text.toDouble()
        val test: (Double) -> Boolean = when (op.text) {
            "<" -> { v -> v < n }
            "<=" -> { v -> v <= n }
            "=" -> { v -> v == n }
            "!=" -> { v -> v != n }
            ">=" -> { v -> v >= n }
            ">" -> { v -> v > n }
            else -> throw IllegalArgumentException("Unknown operator ${op.text} in filters")
        }
        return { record -> numbers(record, attribute).any(test) }
    }
}
