/*
 * Pairs a user with a flag saying whether that user is hidden.
 */
package co.tortano.langmate.data.entities

data class AroundMeUser(
    val user: User,
    val isHidden: Boolean
)
