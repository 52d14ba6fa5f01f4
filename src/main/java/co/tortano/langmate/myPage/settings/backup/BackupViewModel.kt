/*
 * Declares the state a backup settings screen observes, the one-off events it reacts to, and the
 * user actions it reports back. A concrete subclass supplies every value and decides when each
 * event fires.
 */
package co.tortano.langmate.myPage.settings.backup

import android.accounts.Account
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent

abstract class BackupViewModel : ViewModel() {
    abstract val isLastBackupVisible: LiveData<Boolean>
    abstract val isAccountVisible: LiveData<Boolean>
    abstract val isBackupEnabled: LiveData<Boolean>
    abstract val isRestoreEnabled: LiveData<Boolean>
    abstract val accountName: LiveData<String>
    abstract val lastBackupDateString: LiveData<String>
    abstract val lastBackupSizeString: LiveData<String>
    /**
     * Everything from here down is a LiveDataEvent rather than plain LiveData, the same kind the
     * language fragment consumes with observeEvent.
     */
    abstract val googleSignInEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showRestorePopupEvent: LiveDataEvent<Unit>
    abstract val showRestoreConfirmationPopupEvent: LiveDataEvent<Unit>
    abstract val showLogoutPopupEvent: LiveDataEvent<Unit>
    abstract val popBackEvent: LiveDataEvent<Unit>
    abstract val authorizationRequired: LiveDataEvent<Intent>

    abstract fun loginPressed()
    abstract fun logoutPressed()
    /**
     * The account is nullable, so implementations must handle a sign-in that returns no account.
     */
    abstract fun loggedInWithAccount(account: Account?)
    abstract fun backPressed()
    abstract fun backupPressed()
    abstract fun restorePressed()
    /**
     * Only a yes/no outcome comes back, so an implementation must itself remember what it was
     * authorizing.
     */
    abstract fun authorized(isAuthorized: Boolean)
    abstract fun restore()
    abstract fun logout()
}
