/*
 * Sorts friends by their chat's lastMessageDate in descending order; a missing chat or date sorts
 * last.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

class MergeActiveChatsComparator<T>: Comparator<Friend> {
    override fun compare(a: Friend, b: Friend) = compareValues(b.chat?.lastMessageDate, a.chat?.lastMessageDate)
}
