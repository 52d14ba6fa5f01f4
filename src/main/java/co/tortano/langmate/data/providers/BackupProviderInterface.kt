/*
 * Declares the backup operations. They list an account's Drive backups, move files between Drive
 * and local storage, and write app data to or restore it from a local file.
 */
package co.tortano.langmate.data.providers

import android.accounts.Account

import co.tortano.langmate.core.Result

import com.google.api.services.drive.model.File

interface BackupProviderInterface {

    suspend fun availableBackups(
        account: Account
    ): Result<List<File>>

    suspend fun downloadBackupFile(
        driveFile: File
    ): Result<java.io.File>

    suspend fun uploadBackupFile(
        file: java.io.File
    ): Result<Unit>

    suspend fun backupToFile(): Result<java.io.File>

    suspend fun restoreFromFile(
        file: java.io.File
    ): Result<Unit>

}
