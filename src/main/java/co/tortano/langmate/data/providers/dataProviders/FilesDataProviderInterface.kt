package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.core.Result
import java.net.URI

/**
 * Remote file storage contract: upload returns the remote URI, download returns the local
 * destination, and every error comes back as Result.
 */
interface FilesDataProviderInterface {
    suspend fun uploadFile(fileUri: URI, userId: String, fileType: FileType): Result<URI>
    suspend fun downloadFile(fromUri: URI, toUri: URI): Result<URI>
    suspend fun removeFile(remoteUri: URI): Result<Unit>
}
