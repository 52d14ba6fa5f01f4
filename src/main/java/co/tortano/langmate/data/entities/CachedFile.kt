/*
 * Wraps two callback-style URI lookups, one for a local copy and one for a remote location, and
 * exposes each as a suspending call that resumes with whatever Result its callback delivers.
 */
package co.tortano.langmate.data.entities

import co.tortano.langmate.core.Result
import java.net.URI
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

data class CachedFile(
        private val localFileCallback: ((Result<URI>) -> Unit) -> Unit,
        private val remoteFileCallback: ((Result<URI>) -> Unit) -> Unit
) {
    suspend fun localFileUri() = suspendCoroutine<Result<URI>> { continuation ->
        localFileCallback { continuation.resume(it) }
    }

    suspend fun remoteFileUri() = suspendCoroutine<Result<URI>> { continuation ->
        remoteFileCallback { continuation.resume(it) }
    }
}
