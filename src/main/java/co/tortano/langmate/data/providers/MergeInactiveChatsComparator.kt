/*
 * Sorts friends by machDate in descending order; a null machDate sorts last.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

class MergeInactiveChatsComparator<T>: Comparator<Friend> {
    override fun compare(a: Friend, b: Friend) = compareValues(b.machDate, a.machDate)
}
