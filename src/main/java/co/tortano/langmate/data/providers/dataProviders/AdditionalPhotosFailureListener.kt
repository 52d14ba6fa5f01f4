/*
 * Turns a failed Play services task into an empty photo list for the suspended caller.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdditionalPhotosFailureListener(
    private val continuation: Continuation<List<Map<String, Any>>>
) : OnFailureListener {
    /**
     * The exception is dropped, never rethrown.
     */
    override fun onFailure(exception: Exception) =
        continuation.resume(value = emptyList())
}
