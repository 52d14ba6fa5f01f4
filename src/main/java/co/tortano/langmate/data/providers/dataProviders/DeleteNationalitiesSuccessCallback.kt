/*
 * Resumes the waiting coroutine with true once the Task succeeds, and ignores the Void? result it
 * is given.
 */
package co.tortano.langmate.data.providers.dataProviders

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteNationalitiesSuccessCallback(
    private val continuation: Continuation<Boolean>
) : (Void?) -> Unit {
    override operator fun invoke(result: Void?) {
        continuation.resume(true)
    }
}
