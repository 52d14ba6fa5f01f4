/*
 * Wraps a value that can be read only once: the first read returns it and later reads return null.
 */
package co.tortano.langmate.core

class LiveEvent<T> constructor(private val value: T) {

    private var isHandled = false

    fun isHandled(): Boolean = isHandled

    fun getValueIfNotHandled(): T? {
        if (isHandled) return null

        isHandled = true
        return value
    }
}
