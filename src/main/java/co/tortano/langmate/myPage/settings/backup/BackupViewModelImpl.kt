/*
 * Drives a settings screen that backs up app data to Google Drive and restores it, through a
 * backup provider. Construction posts a logged-out state and asks the view to sign in; the view
 * reports the account through loggedInWithAccount, which loads the available backups and fills the
 * LiveData for date, size, account and button states. Backup and restore run in viewModelScope
 * coroutines that chain provider calls with mapResultSuspend and send every failure to
 * handleError. An authorization-required failure sends one authorization intent per session,
 * tracked by shouldReauthorize, and authorized(true) starts sign-in again.
 */
package co.tortano.langmate.myPage.settings.backup

import android.accounts.Account
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.BackupProviderInterface

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.services.drive.model.File

import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Date

import kotlin.math.floor
import kotlin.math.pow

import kotlinx.coroutines.launch

class BackupViewModelImpl(private val backupProvider: BackupProviderInterface) : BackupViewModel() {

    override val isBackupEnabled = MutableLiveData<Boolean>()
    override val isRestoreEnabled = MutableLiveData<Boolean>()

    override val isLastBackupVisible = MutableLiveData<Boolean>()
    override val lastBackupDateString = MutableLiveData<String>()
    override val lastBackupSizeString = MutableLiveData<String>()

    override val isAccountVisible = MutableLiveData<Boolean>()
    override val accountName = MutableLiveData<String>()


    override val googleSignInEvent = LiveDataEvent<Unit>()
    override val authorizationRequired = LiveDataEvent<Intent>()

    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val showErrorPopupEvent = LiveDataEvent<String>()
    override val showLogoutPopupEvent = LiveDataEvent<Unit>()
    override val showRestorePopupEvent = LiveDataEvent<Unit>()

    override val showRestoreConfirmationPopupEvent = LiveDataEvent<Unit>()
    override val popBackEvent = LiveDataEvent<Unit>()


    /**
     * The backup picked by the last loggedInWithAccount call; restore downloads it and
     * setupForBackup reads its size, and while it is null restore fails with
     * Result.Failure.Unknown.
     */
    private var backupFile: com.google.api.services.drive.model.File? = null


    /**
     * Allows one authorization request; after that, authorization-required failures show an error
     * popup instead. logoutPressed sets it back to true.
     */
    private var shouldReauthorize = true

    init {
        // Controls start disabled until the sign-in result arrives.
        setupForLoggedOut()

        loginPressed()
    }


    private fun handleError(error: Result.Failure<*>) {
        // Every path hides the progress popup except the first authorization request, where the
        // flow goes on through authorized() and the popup stays up.
        when (error) {
            is Result.Failure.GoogleAuthorizationRequired -> {
                if (shouldReauthorize) {
                    shouldReauthorize = false
                    authorizationRequired.postEvent(error.intent)
                } else {
                    hideProgressPopupEvent.postEvent(Unit)
                    showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
                }
            }

            else -> {
                showErrorPopupEvent.postEvent(error.failureReason ?: "An unknown error occurred")
                hideProgressPopupEvent.postEvent(Unit)
            }
        }
    }


    private fun setupForLoggedOut() {
        isBackupEnabled.postValue(false)
        isRestoreEnabled.postValue(false)
        isLastBackupVisible.postValue(false)

        isAccountVisible.postValue(false)
    }

    private fun setupForNoBackups(name: String) {
        isBackupEnabled.postValue(true)
        isRestoreEnabled.postValue(false)
        isLastBackupVisible.postValue(true)
        // With no backup, the date label shows the no-backup text in the same format string, and
        // the size shows "-".
        lastBackupDateString.postValue(
            MainApplication.context.getString(
                R.string.my_page_settings_backup_backup_date,
                MainApplication.context.getString(R.string.my_page_settings_backup_no_backup)
            )
        )
        lastBackupSizeString.postValue(
            MainApplication.context.getString(
                R.string.my_page_settings_backup_backup_size,
                "-"
            )
        )

        accountName.postValue(name)
        isAccountVisible.postValue(true)
    }

    /**
     * Reads backupFile for the size, so backupFile must be assigned before this is called, as
     * loggedInWithAccount does.
     */
    private fun setupForBackup(name: String, date: Date) {
        isBackupEnabled.postValue(true)
        isRestoreEnabled.postValue(true)

        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        lastBackupDateString.postValue(
            MainApplication.context.getString(
                R.string.my_page_settings_backup_backup_date,
                dateFormat.format(date)
            )
        )
        lastBackupSizeString.postValue(
            MainApplication.context.getString(
                R.string.my_page_settings_backup_backup_size,
                fileSizeString(backupFile)
            )
        )
        isLastBackupVisible.postValue(true)

        accountName.postValue(name)
        isAccountVisible.postValue(true)
    }


    private fun fileSizeString(file: com.google.api.services.drive.model.File?): String {
        // getSize() is the file's byte count; Drive's File is also a Map, whose size counts its fields.
        return file?.getSize()?.let { value ->
            val byteCount = value.toDouble()
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            // Gives the power of 1024 to use: for 1536 bytes, log10(1536)/log10(1024) is about
            // 1.06, floor 1, so the unit is KB; 500 bytes gives 0 and B.
            val digitGroup = floor(Math.log10(byteCount) / Math.log10(1024.0))

            // Adds grouping separators and at most one decimal digit, so 1536 bytes prints as "1.5
            // KB".
            val formatter = DecimalFormat("#,##0.#")

            // This return leaves fileSizeString directly; "-" is used only when the file or its
            // size is null.
            return "${formatter.format(byteCount / 1024.0.pow(digitGroup))} ${units[digitGroup.toInt()]}"

        } ?: "-"
    }



    override fun backPressed() {
        popBackEvent.postEvent(Unit)
    }

    override fun loginPressed() {
        showProgressPopupEvent.postEvent(Unit)
        googleSignInEvent.postEvent(Unit)
    }

    override fun logoutPressed() {
        // Lets the next session request authorization again; the actual sign-out waits for logout,
        // called after the popup.
        shouldReauthorize = true
        showLogoutPopupEvent.postEvent(Unit)
    }

    override fun logout() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .build()

        val googleSignInClient = GoogleSignIn.getClient(MainApplication.context, gso)
        googleSignInClient.signOut()
            .addOnSuccessListener {
                // Sign-out is asynchronous, and the screen resets only when it succeeds.
                setupForLoggedOut()
            }
    }

    override fun backupPressed() {
        showProgressPopupEvent.postEvent(Unit)

        viewModelScope.launch {
            // The upload runs only if writing the local backup file succeeded; either failure
            // reaches handleError.
            backupProvider.backupToFile().mapResultSuspend { file ->
                backupProvider.uploadBackupFile(file)
            }.success {
                EventsManager.getInstance().myPageSettingsBackUp();
                // Runs sign-in again so the screen reloads the backup list and shows the new date
                // and size; the progress popup stays up until loggedInWithAccount hides it.
                loginPressed()
            }.failure { error ->
                handleError(error)
            }
        }
    }

    override fun restorePressed() {
        showRestorePopupEvent.postEvent(Unit)
    }

    override fun restore() {
        showProgressPopupEvent.postEvent(Unit)

        // Downloads backupFile, then restores from the downloaded file; with no backupFile the
        // chain starts as a failure.
        viewModelScope.launch {
            (backupFile?.let { backup ->
                backupProvider.downloadBackupFile(backup).mapResultSuspend { file ->
                    backupProvider.restoreFromFile(file)
                }
            } ?: Result.Failure.Unknown<Unit>()).success {
                hideProgressPopupEvent.postEvent(Unit)
                showRestoreConfirmationPopupEvent.postEvent(Unit)
            }.failure { error ->
                handleError(error)
            }
        }
    }


    override fun loggedInWithAccount(account: Account?) {
        // No account means sign-in gave no result, so only the progress popup is closed.
        if (account == null) {
            hideProgressPopupEvent.postEvent(Unit)
            return
        }

        viewModelScope.launch {
            backupProvider.availableBackups(account).success { backups ->
                val backup = backups.lastOrNull()
                backup?.let { backup ->
                    backupFile = backup

                    // Drive's createdTime value is milliseconds since the epoch, which Date takes
                    // directly.
                    setupForBackup(account.name, Date(backup.createdTime.value))
                }

                if (backup == null) {
                    setupForNoBackups(account.name)
                }
            }.failure { error ->
                handleError(error)

            }
            // Runs after success or failure, so the progress popup is hidden even when handleError
            // left it open for authorization.
            hideProgressPopupEvent.postEvent(Unit)
        }
    }

    override fun authorized(isAuthorized: Boolean) {
        if (isAuthorized) {
            // Access was granted, so sign-in is started again to retry the backup query with the
            // new authorization.
            googleSignInEvent.postEvent(Unit)
        } else {
            hideProgressPopupEvent.postEvent(Unit)
            // Denied authorization ends the flow with an error.
            showErrorPopupEvent.postEvent("Authorization failed")
        }
    }
}
