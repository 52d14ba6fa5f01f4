/*
 * On Task failure, resumes the waiting coroutine with Result.Failure.Unknown holding the
 * exception's toString text, so the error reaches the caller as a value.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

import com.google.android.gms.tasks.OnFailureListener

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UpdateAlgoliaFailureListener(private val continuation: Continuation<Result<Unit>>) :
    OnFailureListener {
    override fun onFailure(it: Exception) {
        continuation.resume(Result.Failure.Unknown(it.toString()))
    }
}
