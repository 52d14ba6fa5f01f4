/*
 * Contract for translating text asynchronously, with the result delivered through a callback.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result

interface TranslateManagerInterface {
    fun translate(text: String, callback: (result: Result<String>) -> Unit)
}
