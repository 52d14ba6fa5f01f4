/*
 * Wraps Firebase Storage's callback-based tasks as suspend functions that return Result instead of
 * using listeners. Upload builds a storage path from the file type and user id, download writes a
 * remote path to a local URI, and removal resolves a full storage URL. Each call resumes its
 * coroutine from whichever listener fires, so failures come back as Result.Failure rather than
 * exceptions.
 */
package co.tortano.langmate.data.providers.dataProviders

import android.net.Uri
import co.tortano.langmate.core.Result
import co.tortano.langmate.utils.extensions.unescapedUri
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.net.URI
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FilesDataProvider : FilesDataProviderInterface {
    override suspend fun uploadFile(fileUri: URI, userId: String, fileType: FileType): Result<URI> =
        suspendCoroutine { cont ->
            val fileUriParsed = Uri.parse(fileUri.toString())
            // If the local URI has no last path segment, the current time in milliseconds becomes
            // the file name so the upload still gets a name.
            val filename = fileUriParsed.lastPathSegment ?: Date().time.toString()
            val uploadTask = storageReference(userId, fileType, filename).putFile(fileUriParsed)
            uploadTask.addOnSuccessListener {
                try {
                    val downloadUri = URI(it.storage.toString())
                    cont.resume(Result.Success(downloadUri))
                }
                catch (e: Exception) {
                    cont.resume(Result.Failure(e))
                }
            } .addOnFailureListener { cont.resume(Result.Failure(it)) }
        }

    /**
     * Only the path of fromUri is used as the reference, so its scheme and host are ignored;
     * success returns the local destination.
     */
    override suspend fun downloadFile(fromUri: URI, toUri: URI): Result<URI> = suspendCoroutine {cont ->
        FirebaseStorage
            .getInstance()
            .getReference(fromUri.path)
            .getFile(Uri.parse(toUri.toString()))
            .addOnSuccessListener{ cont.resume(Result.Success(toUri)) }
            .addOnFailureListener { cont.resume(Result.Failure(it)) }
    }

    override suspend fun removeFile(remoteUri: URI): Result<Unit> = suspendCoroutine { cont ->
        FirebaseStorage
            .getInstance()
            .getReferenceFromUrl(remoteUri.unescapedUri.toString())
            .delete()
            .addOnSuccessListener { cont.resume(Result.Success(Unit)) }
            .addOnFailureListener { cont.resume(Result.Failure(it)) }
    }

    companion object {
        /**
         * Example: user "u1", ChatAudio and "a.m4a" give the path "newChat/u1/audio/a.m4a".
         */
        private fun storageReference(userId: String, fileType: FileType, fileName: String): StorageReference {
            val path = when (fileType) {
                FileType.UserReportImage -> "reportedUsers/$userId/$fileName"
                FileType.UserImage -> "BlueUsers/$userId/$fileName"
                FileType.ChatImage -> "newChat/$userId/photo/$fileName"
                FileType.ChatVideo -> "newChat/$userId/video/$fileName"
                FileType.ChatAudio -> "newChat/$userId/audio/$fileName"
            }
            return FirebaseStorage
                .getInstance()
                .getReference(path)
        }
    }
}
