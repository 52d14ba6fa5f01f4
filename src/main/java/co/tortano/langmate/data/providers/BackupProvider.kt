/*
 * Builds, uploads, lists, downloads and restores chat backups kept as password-protected zip
 * archives on Google Drive. backupToFile writes every stored message as JSON, plus its cached
 * media, into an AES-encrypted zip in the cache directory, and restoreFromFile reverses this by
 * inserting messages and copying media back through the cached-files provider. The Drive calls
 * share the driveService field, which only availableBackups builds, so it must run before
 * downloadBackupFile or uploadBackupFile; until then their safe calls do nothing. Each public
 * method runs on the IO dispatcher inside appScope, awaits the result and turns any exception into
 * Result.Failure.
 */
package co.tortano.langmate.data.providers

import android.accounts.Account
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessage
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.utils.extensions.uri
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.DateTime
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.json.JSONArray
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID

class BackupProvider(private val cachedFilesProvider: CachedFilesProviderInterface,
                     private val appScope: CoroutineScope) :
    BackupProviderInterface {
    /**
     * The three directory names are both the top-level folders inside the archive and the prefixes
     * written into each message's fileURL, so restore can resolve them against its extraction
     * directory.
     */
    companion object {
        private const val PARENT_FOLDER_NAME = "Langmate"
        private const val TYPE_PHOTO = "photo"
        private const val TYPE_VIDEO = "video"
        private const val TYPE_AUDIO = "audio"
        private const val JSON_FILE_NAME = "msgPart1.json"
        private const val PHOTOS_DIR = "newChatphoto"
        private const val VIDEOS_DIR = "newChatvideo"
        private const val AUDIO_DIR = "newChataudio"
        /**
         * The same fixed password encrypts in backupToFile and decrypts in restoreFromFile, so
         * backups from other installs of this code open too.
         */
        private const val DEFAULT_PASSWORD = "password"

        /** Drive's root URL (the client's default, Google's host). */
        var driveRootUrl: String = Drive.DEFAULT_ROOT_URL

        /** What signs Drive requests for the account; null uses Google's account credential (Play services' token). */
        var driveCredential: ((Account) -> HttpRequestInitializer)? = null
    }

    /**
     * Replaced on every availableBackups call and read by download and upload; null until the
     * first listing.
     */
    private var driveService: Drive? = null

    override suspend fun availableBackups(account: Account): Result<List<File>> =
        appScope.async(Dispatchers.IO) {
            try {
                // The drive.file scope limits access to files this app created or opened, so the
                // listing only sees its own backups.
                val credential = driveCredential?.invoke(account) ?: GoogleAccountCredential.usingOAuth2(
                    MainApplication.context,
                    Collections.singleton("https://www.googleapis.com/auth/drive.file")
                ).apply { selectedAccount = account }

                // Rebuilt on each call so changes to driveRootUrl or driveCredential take effect
                // on the next listing.
                driveService = Drive.Builder(
                    NetHttpTransport(),
                    GsonFactory(),
                    credential
                ).setRootUrl(driveRootUrl).setApplicationName("Langmate").build()

                val result = driveService?.files()?.list()?.apply {
                    q = "mimeType='application/zip' and trashed=false"
                    // Only these four fields are requested, so other metadata on the returned File
                    // objects stays null.
                    fields = "files(id, name, createdTime, size)"
                }?.execute()?.files?.apply {
                    // Sorts the returned list in place, oldest first, by the createdTime that
                    // uploadBackupFile sets.
                    sortBy { file -> file.createdTime.value }
                }

                // A null result means driveService or the response's file list was null, which is
                // reported as an unknown failure.
                if (result != null) {
                    Result.Success(result)
                } else {
                    Result.Failure.Unknown()
                }
            } catch (ex: Exception) {
                Result.Failure(ex)
            }
        }.await()

    override suspend fun downloadBackupFile(driveFile: File): Result<java.io.File> =
        appScope.async(Dispatchers.IO) {
            try {
                // A random name keeps repeated downloads from colliding; the file stays in the
                // cache directory for the caller.
                val destinationFile = java.io.File(
                    MainApplication.context.cacheDir, UUID.randomUUID().toString()
                )
                // Because of the safe calls, the output stream is opened only when the get request
                // exists; otherwise success is returned for a file that was never written.
                driveService?.files()?.get(driveFile.id)?.executeMediaAndDownloadTo(FileOutputStream(destinationFile))
                Result.Success(destinationFile)
            } catch (ex: Exception) {
                Result.Failure(ex)
            }
        }.await()

    override suspend fun uploadBackupFile(file: java.io.File): Result<Unit> =
        appScope.async(Dispatchers.IO) {
            try {
                // If several non-trashed folders share the name, the first one Drive lists is
                // used.
                var parentFolderId = driveService?.files()?.list()?.apply {
                    q = "mimeType='application/vnd.google-apps.folder' and " +
                            "name='$PARENT_FOLDER_NAME' and trashed=false"
                }?.execute()?.files?.map { it.id }?.firstOrNull()

                if (parentFolderId == null) {
                    val directory = File().apply {
                        name = PARENT_FOLDER_NAME
                        mimeType = "application/vnd.google-apps.folder"
                    }

                    // The new folder is created at the Drive root because no parents are set.
                    parentFolderId = driveService?.files()?.create(directory)?.execute()?.id
                }

                val createdTime = Date()
                val driveFile = File().apply {
                    parents = listOf(parentFolderId)
                    // The name has minute precision and no separator, for example "backup"
                    // followed by the formatted time and ".zip". Two uploads in the same minute
                    // get the same name, and Drive keeps both as separate files.
                    name = "backup" + SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(createdTime)
                        .toString() + ".zip"
                    // Set explicitly from the same instant used in the name, so the sort in
                    // availableBackups follows upload order.
                    setCreatedTime(DateTime(createdTime))
                }

                val fileContent = FileContent("application/zip", file)

                driveService?.files()?.create(driveFile, fileContent)?.execute()

                Result.Success(Unit)
            } catch (ex: Exception) {
                Result.Failure(ex)
            }
        }.await()

    override suspend fun backupToFile(): Result<java.io.File> =
        appScope.async(Dispatchers.IO) {
            try {
                // Scratch tree for media copies; the three subfolders are created even when empty,
                // so every archive contains them.
                val zipDirectory = java.io.File(
                    MainApplication.context.cacheDir, UUID.randomUUID().toString()
                )
                zipDirectory.mkdir()

                val photosDir = java.io.File(zipDirectory, PHOTOS_DIR)
                photosDir.mkdir()
                val videosDir = java.io.File(zipDirectory, VIDEOS_DIR)
                videosDir.mkdir()
                val audioDir = java.io.File(zipDirectory, AUDIO_DIR)
                audioDir.mkdir()

                val jsonArray = JSONArray()

                // Every message is added to the array; its fileURL is rewritten only when its URL
                // parses, has a last path segment and a locally cached copy exists.
                StoredMessagesDatabase.create().storedMessageDao().messages().forEach { message ->
                    val jsonObject = message.jsonObject
                    message.fileUrlString?.let { stringUrl ->
                        stringUrl.uri?.let { url ->
                            url.path.split("/").lastOrNull()?.let { fileName ->
                                cachedFilesProvider.localFileUriIfCached(url, message.chatId)
                                    ?.let { srcLocalFilePath ->
                                        val relativePath = when (message.type.lowercase(Locale.ROOT)) {
                                            TYPE_PHOTO -> {
                                                java.io.File(srcLocalFilePath)
                                                    .copyTo(
                                                        java.io.File(photosDir, fileName),
                                                        overwrite = true
                                                    )
                                                "$PHOTOS_DIR/$fileName"
                                            }
                                            TYPE_VIDEO -> {
                                                java.io.File(srcLocalFilePath)
                                                    .copyTo(
                                                        java.io.File(videosDir, fileName),
                                                        overwrite = true
                                                    )
                                                "$VIDEOS_DIR/$fileName"
                                            }
                                            TYPE_AUDIO -> {
                                                java.io.File(srcLocalFilePath)
                                                    .copyTo(
                                                        java.io.File(audioDir, fileName),
                                                        overwrite = true
                                                    )
                                                "$AUDIO_DIR/$fileName"
                                            }
                                            else -> ""
                                        }
                                        // For example, a cached photo whose URL path ends in
                                        // "abc.jpg" gets the fileURL "newChatphoto/abc.jpg", which
                                        // matches where addFolder places it in the archive.
                                        jsonObject.put("fileURL", relativePath)
                                    }
                            }
                        }
                    }
                    jsonArray.put(jsonObject)
                }

                // The name is fixed and the file is overwritten on each backup; restore expects
                // this exact name at the archive root.
                val jsonFile = java.io.File(MainApplication.context.cacheDir, JSON_FILE_NAME)
                val fileWriter = FileWriter(jsonFile)
                fileWriter.write(jsonArray.toString())
                fileWriter.close()

                val zipFile = java.io.File(
                    MainApplication.context.cacheDir, UUID.randomUUID().toString()
                )
                // The zip file is created under a fresh random name when the first entry is added.
                val zip = ZipFile(zipFile, DEFAULT_PASSWORD.toCharArray())
                val zipParameters = ZipParameters()
                zipParameters.isEncryptFiles = true
                zipParameters.encryptionMethod = EncryptionMethod.AES

                zip.addFile(jsonFile, zipParameters)
                // Each folder is added under its own name at the archive root, next to the JSON
                // file.
                zip.addFolder(photosDir, zipParameters)
                zip.addFolder(videosDir, zipParameters)
                zip.addFolder(audioDir, zipParameters)

                Result.Success(zipFile)
            } catch (ex: Exception) {
                Result.Failure(ex)
            }
        }.await()

    override suspend fun restoreFromFile(file: java.io.File): Result<Unit> =
        appScope.async(Dispatchers.IO) {
            try {
                val zipDirectory = java.io.File(
                    MainApplication.context.cacheDir, UUID.randomUUID().toString()
                )

                val zip = ZipFile(file)

                // Unencrypted archives are accepted as well; the password is set only when it is
                // needed.
                if (zip.isEncrypted) {
                    zip.setPassword(DEFAULT_PASSWORD.toCharArray())
                }

                // Extraction goes into a fresh random directory, so the extracted tree matches the
                // layout built by backupToFile.
                zip.extractAll(zipDirectory.toString())

                val jsonFile = java.io.File(zipDirectory, JSON_FILE_NAME)

                val fileReader = FileReader(jsonFile)
                val content = fileReader.readText()
                fileReader.close()

                val jsonArray = JSONArray(content)

                val db = StoredMessagesDatabase.create()

                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // Objects for which StoredMessage yields null are skipped. The message is
                    // inserted before its media is copied, so it stays in the database even if the
                    // copy fails.
                    StoredMessage(jsonObject)?.let {
                        db.storedMessageDao().insert(it)
                        // Media errors are caught for each message, so one missing or
                        // already-present file does not fail the whole restore.
                        try {
                            it.fileUrlString?.uri?.let { url ->
                                val src = java.io.File(zipDirectory, url.toString())
                                // Only copies when the resolved path stays inside the extraction
                                // directory, so a fileURL like "../x" is ignored.
                                if (isInsideDirectory(zipDirectory, src)) {
                                    val dstPath = cachedFilesProvider.localFileUri(url, it.chatId)
                                    // With overwrite false, an already-cached file makes copyTo
                                    // throw; the inner catch handles this and leaves the existing
                                    // file unchanged.
                                    src.copyTo(java.io.File(dstPath), overwrite = false)
                                }
                            }
                        } catch (ex: Exception) {
                            //Unable to copy media file
                        }
                    }
                }

                Result.Success(Unit)
            } catch (ex: Exception) {
                Result.Failure(ex)
            }
        }.await()

    private fun isInsideDirectory(directory: java.io.File, file: java.io.File): Boolean {
        // The trailing separator stops sibling directories from matching. For "/c/abc", the file
        // "/c/abcd/f" fails because the prefix compared is "/c/abc/". Canonical paths also resolve
        // ".." and symbolic links before the comparison.
        val directoryPath = directory.canonicalPath + java.io.File.separator
        return file.canonicalPath.startsWith(directoryPath)
    }
}
