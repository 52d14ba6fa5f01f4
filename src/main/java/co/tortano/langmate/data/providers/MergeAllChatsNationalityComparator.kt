/*
 * Sorts friends by nationality name in ascending order, substituting "zzz" for a missing
 * nationality so those tend to sort late.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

class MergeAllChatsNationalityComparator<T>: Comparator<Friend> {
    override fun compare(a: Friend, b: Friend) = compareValues(a.user.nationality?.name ?: "zzz", b.user.nationality?.name ?: "zzz")
}
