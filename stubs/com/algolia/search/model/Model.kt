// Stand-in for the Algolia Kotlin client's model types (not served): plain value holders.
package com.algolia.search.model

data class ApplicationID(val raw: String)

data class APIKey(val raw: String)

data class IndexName(val raw: String)

data class ObjectID(val raw: String)

data class Attribute(val raw: String)
