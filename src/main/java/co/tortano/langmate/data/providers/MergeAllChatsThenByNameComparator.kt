/*
 * Wraps another comparator and breaks only its ties by user name in ascending order, so it can be
 * chained behind another comparator.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

class MergeAllChatsThenByNameComparator<T>(private val previous: Comparator<Friend>): Comparator<Friend> {
    override fun compare(a: Friend, b: Friend): Int {
        val prev = previous.compare(a, b)
        return if (prev != 0) prev else compareValues(a.user.name, b.user.name)
    }
}
