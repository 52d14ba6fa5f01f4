/*
 * Maps a source URI to a file in the app cache directory and builds a CachedFile whose two
 * callbacks resolve that file asynchronously. cachedFile works out the local path with localUri.
 * It copies content-scheme, scheme-less (legacy external storage) and file-scheme sources into the
 * cache straight away if the cached file is missing, and treats any other scheme as remote. The
 * local callback downloads a remote source on demand, and the remote callback uploads the cached
 * file. Both run on the injected appScope and hand their Result to the caller's callback.
 */
package co.tortano.langmate.data.providers

import android.net.Uri
import android.os.Environment
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.CachedFile
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.FileType
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CachedFilesProvider(
    private val dataProvider: DataProviderInterface,
    private val appScope: CoroutineScope
) : CachedFilesProviderInterface {
    /**
     * The name is either the current time in milliseconds or the last path segment with ':'
     * replaced by '_'. For video and audio the extension is then forced, so "/media/clip.mov" as
     * Video becomes "clip.mp4", and a name with no dot such as "clip" also becomes "clip.mp4".
     */
    private fun localUri(
        uri: URI,
        groupName: String?,
        cachedFileType: CachedFileType?,
        shouldGenerateName: Boolean
    ): URI? {
        val name = if (shouldGenerateName) {
            Date().time.toString()
        } else {
            uri.path.split("/").lastOrNull()?.replace(":", "_") ?: return null
        }.let {
            when (cachedFileType) {
                CachedFileType.Video -> "${it.substringBeforeLast(".")}.mp4"
                CachedFileType.Audio -> "${it.substringBeforeLast(".")}.m4a"
                else -> it
            }
        }
        // groupName becomes a subdirectory of the cache directory, which is created here if
        // absent, so callers can write into it immediately.
        var directory = MainApplication.context.cacheDir
        if (groupName != null) {
            directory = File(directory, groupName)
        }
        if (!directory.exists()) {
            directory.mkdir()
        }
        return File(directory, name).toURI()
    }

    /**
     * Resolves the URI's string form as a relative path under a package-named folder at the root
     * of external storage.
     */
    private fun legacyLocalUri(uriSuffix: URI): URI {
        val sdCardDirectory = File(Environment.getExternalStorageDirectory(), MainApplication.context.packageName)
        return File(sdCardDirectory, uriSuffix.toString()).toURI()
    }

    /**
     * An existing cached file is returned without any network work. Otherwise the file is
     * downloaded into the cache path, and on success removeFile is called for the remote URI
     * through successSuspend. DataInconsistency is returned when there is no local path or no
     * remote source.
     */
    private suspend fun localFileUri(localUri: URI?, remoteUri: URI?): Result<URI> {
        localUri ?: return Result.Failure.DataInconsistency()
        if (File(localUri).exists()) {
            return Result.Success(localUri)
        }
        remoteUri ?: return Result.Failure.DataInconsistency()
        return dataProvider.downloadFile(remoteUri, localUri).successSuspend {
            dataProvider.removeFile(remoteUri)
        }
    }

    /**
     * Uploading requires the cached file to exist on disk; CachedFileType is mapped one-to-one
     * onto the data provider's FileType.
     */
    private suspend fun remoteFileUri(localUri: URI?, userId: String, cachedFileType: CachedFileType): Result<URI> {
        localUri ?: return Result.Failure.DataInconsistency()
        if (!File(localUri).exists()) {
            return Result.Failure.DataInconsistency()
        }
        val fileType = when (cachedFileType) {
            CachedFileType.UserImage -> FileType.UserImage
            CachedFileType.Image -> FileType.ChatImage
            CachedFileType.Video -> FileType.ChatVideo
            CachedFileType.Audio -> FileType.ChatAudio
        }
        return dataProvider.uploadFile(localUri, userId, fileType)
    }

    override fun cachedFile(
        uri: URI,
        userId: String,
        cachedFileType: CachedFileType,
        groupName: String?,
        shouldGenerateName: Boolean
    ): CachedFile {
        val localFile = localUri(uri, groupName, cachedFileType, shouldGenerateName)

        // A file scheme is local and a content scheme is external. Any other non-empty scheme,
        // such as https, counts as remote. A missing scheme matches none of these.
        val isLocalFile = uri.scheme == "file"
        val isExternalFile = uri.scheme == "content"
        val isRemoteFile = isLocalFile.not() && isExternalFile.not() && uri.scheme?.isEmpty() == false

        val isSchemed = uri.scheme?.isEmpty() == false

        val remoteFile = if (isRemoteFile) {
            uri
        } else {
            null
        }
        // Only non-remote sources are copied, and only when the cache file is missing and is not
        // the source itself.
        if (localFile != null && remoteFile == null && uri != localFile) {
            if (File(localFile).exists().not()) {
                try {
                    if (isExternalFile) {
                        val externalFileContentUri = Uri.parse(uri.toString())
                        val externalFileInputStream = MainApplication.context.contentResolver.openInputStream(
                            externalFileContentUri
                        )
                        val localFileOutputStream = FileOutputStream(File(localFile))
                        localFileOutputStream.use { output ->
                            externalFileInputStream?.use { it.copyTo(output) }
                        }
                    } else if (isSchemed.not()) {
                        // Files without a scheme are looked up in the old external storage location
                        val legacyFile = legacyLocalUri(uri)
                        File(legacyFile).copyTo(File(localFile), true)
                    } else {
                        File(uri).copyTo(File(localFile), true)
                    }
                } catch (e: Exception) {
                    // Deletes a partially written copy so that a failed copy is not later mistaken
                    // for a cached file by the exists checks.
                    File(localFile).delete()
                }
            }
        }

        // Each callback invocation launches a new coroutine, so every request re-checks the disk
        // and may download or upload again.
        return CachedFile(
            {
                appScope.launch {
                    it(localFileUri(localFile, remoteFile))
                }
            },
            {
                appScope.launch {
                    it(remoteFileUri(localFile, userId, cachedFileType))
                }
            }
        )
    }

    /**
     * Checks the cache location first, then the legacy external-storage location, and returns null
     * if neither file exists.
     */
    override fun localFileUriIfCached(uri: URI, groupName: String?): URI? {
        val localFile = localUri(uri, groupName, null, false)
        if (localFile != null && File(localFile).exists()) {
            return localFile
        }

        val legacyFile = legacyLocalUri(uri)
        if (File(legacyFile).exists()) {
            return legacyFile
        }

        return null
    }

    /**
     * Computes the cache path without checking whether the file exists, although the group
     * directory is still created.
     */
    override fun localFileUri(uri: URI, groupName: String?): URI? {
        return localUri(uri, groupName, null, false)
    }
}
