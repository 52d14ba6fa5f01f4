/*
 * Resumes a waiting coroutine with the access token returned by a Firebase callable function, and
 * turns missing or blank token data into a failure.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result

import com.google.firebase.functions.HttpsCallableResult

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AccessTokenResultHandler(
    private val continuation: Continuation<Result<String>>
) : (HttpsCallableResult?) -> Unit {
    override fun invoke(result: HttpsCallableResult?) {
        try {
            // A null result or a payload that is not a String both yield null here. A map
            // response, for example, becomes an Unknown failure instead of a cast error.
            val accessToken = result?.data as? String
            if (accessToken.isNullOrBlank()) {
                continuation.resume(Result.Failure.Unknown())
            } else {
                continuation.resume(Result.Success(accessToken))
            }
        } catch (error: Exception) {
            continuation.resume(Result.Failure(error))
        }
    }
}
