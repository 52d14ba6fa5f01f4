/*
 * Declares asynchronous romanization that delivers a Result string through a callback.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result

interface RomanizeManagerInterface {
    fun romanize(text: String, callback: (Result<String>) -> Unit)
}
