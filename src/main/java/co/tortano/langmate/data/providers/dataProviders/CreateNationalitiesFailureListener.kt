/*
 * Resumes the suspended caller with Unit when a Task fails, so the awaiting coroutine carries on
 * without seeing the exception.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.android.gms.tasks.OnFailureListener

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CreateNationalitiesFailureListener(private val continuation: Continuation<Unit>) :
    OnFailureListener {
    override fun onFailure(it: Exception) {
        continuation.resume(Unit)
    }
}
