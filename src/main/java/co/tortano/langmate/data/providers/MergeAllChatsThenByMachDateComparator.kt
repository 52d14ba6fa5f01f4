/*
 * Wraps another comparator and breaks only its ties by machDate in ascending order, with a null
 * machDate sorting first.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.Friend

class MergeAllChatsThenByMachDateComparator<T>(private val previous: Comparator<Friend>): Comparator<Friend> {
    override fun compare(a: Friend, b: Friend): Int {
        val prev = previous.compare(a, b)
        return if (prev != 0) prev else compareValues(a.machDate, b.machDate)
    }
}
