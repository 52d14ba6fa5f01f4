/*
 * Groups a report's reason, description and optional image location.
 */
package co.tortano.langmate.data.entities

import java.net.URI

data class UserReport(
    val reason: String,
    val description: String,
    val imageFileUri: URI?,
)
