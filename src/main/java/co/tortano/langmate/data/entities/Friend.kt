/*
 * Holds a matched user with an optional chat and match date. Equality and hashing use only user
 * and chat, so two entries with different dates or placeholder flags still compare equal.
 */
package co.tortano.langmate.data.entities

import java.util.Date

data class Friend(
    var user: User,
    var chat: Chat?,
    var machDate: Date,
    var isPlaceHolder: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (other is Friend &&
            other.user == user &&
            other.chat == chat
        ) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return 31 * user.hashCode() + (chat?.hashCode() ?: 0)
    }

    /**
     * Overwrites all four fields in place, so existing references to this object see the new
     * values.
     */
    fun copy(other: Friend) {
        this.user = other.user
        this.chat = other.chat
        this.machDate = other.machDate
        this.isPlaceHolder = other.isPlaceHolder
    }
}
