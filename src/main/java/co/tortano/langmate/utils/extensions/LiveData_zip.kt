/*
 * Merges two LiveData into one that emits a pair of their latest values. The pair is emitted only
 * once both sources have delivered a non-null value, and again on each later change of either
 * source.
 */
package co.tortano.langmate.utils.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T, S> LiveData<T>.zip(second: LiveData<S>): LiveData<Pair<T, S>> {
    val data: MediatorLiveData<Pair<T, S>> = MediatorLiveData()
    // The latest values live in the closure; after either source sends null, no pair is emitted
    // until it sends a non-null value again.
    var t : T?  = null
    var s : S? = null

    fun combine() {
        val tValue = t
        val sValue = s

        if (tValue != null && sValue != null) {
            data.value = Pair(tValue, sValue)
        }
    }

    data.addSource(this) {
        t = it
        combine()
    }

    data.addSource(second) {
        s = it
        combine()
    }

    return data
}
