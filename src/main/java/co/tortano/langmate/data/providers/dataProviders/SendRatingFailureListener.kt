/*
 * When the rating Task fails, the exception is dropped and the waiting coroutine resumes with
 * Result.Success(Unit).
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

import com.google.android.gms.tasks.OnFailureListener

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SendRatingFailureListener(private val continuation: Continuation<Result<Unit>>) :
    OnFailureListener {
    override fun onFailure(it: Exception) {
        continuation.resume(Result.Success(Unit))
    }
}
