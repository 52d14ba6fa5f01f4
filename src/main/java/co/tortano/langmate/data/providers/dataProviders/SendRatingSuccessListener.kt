/*
 * Completion listener for the rating Task: onComplete runs on success and on failure alike, and
 * each call resumes the waiting coroutine with Result.Success(Unit).
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SendRatingSuccessListener<TResult>(
    private val continuation: Continuation<Result<Unit>>
) : OnCompleteListener<TResult> {
    override fun onComplete(it: Task<TResult>) {
        continuation.resume(Result.Success(Unit))
    }
}
