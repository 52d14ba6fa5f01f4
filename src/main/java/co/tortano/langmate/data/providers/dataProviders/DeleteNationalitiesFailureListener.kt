/*
 * Resumes the waiting coroutine with false when a Task fails, which turns the failure into a
 * Boolean result instead of an exception.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.android.gms.tasks.OnFailureListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteNationalitiesFailureListener(private val continuation: Continuation<Boolean>) :
    OnFailureListener {
    override fun onFailure(it: Exception) {
        continuation.resume(false)
    }
}
