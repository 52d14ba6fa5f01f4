/*
 * Resumes the waiting coroutine with Unit once the Task succeeds, and ignores the Void? result it
 * is given.
 */
package co.tortano.langmate.data.providers.dataProviders

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CreateNationalitiesSuccessCallback(
    val continuation: Continuation<Unit>
) : (Void?) -> Unit {
    override operator fun invoke(result: Void?) {
        continuation.resume(Unit)
    }
}
