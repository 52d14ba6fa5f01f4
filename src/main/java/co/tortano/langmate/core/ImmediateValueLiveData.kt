/*
 * A MutableLiveData whose getValue sees a posted value at once, not only after the main thread
 * dispatches it.
 */
package co.tortano.langmate.core

import androidx.lifecycle.MutableLiveData

class ImmediateValueLiveData<T> : MutableLiveData<T>() {

    private var cachedValue: T? = null

    override fun setValue(value: T?) {
        cachedValue = value
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        cachedValue = value
        super.postValue(value)
    }

    /**
     * A non-null cached value wins, so a read right after postValue returns the new value.
     */
    override fun getValue(): T? = cachedValue ?: super.getValue()
}
