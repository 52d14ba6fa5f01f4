/*
 * Bridges a Google Play services task failure into a suspended coroutine by resuming it with the
 * exception wrapped as a failed Result.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result

import com.google.android.gms.tasks.OnFailureListener

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AccessTokenFailureListener(
    private val continuation: Continuation<Result<String>>
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        continuation.resume(Result.Failure(exception))
    }
}
