/*
 * Posts each value wrapped in a LiveEvent so that observers handle it only once.
 */
package co.tortano.langmate.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class LiveDataEvent<T> : MutableLiveData<LiveEvent<T>?> () {

    fun postEvent(value: T) {
        postValue(LiveEvent(value))
    }

    fun observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) {
        observe(owner, Observer {
            // The first observer to read the event marks it handled, so later observers and
            // re-subscriptions get nothing.
            it?.getValueIfNotHandled()?.let(observer)
        })
    }
}
