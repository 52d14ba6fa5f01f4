/*
 * Runs a chat backup to Google Drive and then a restore from it, against the local test server.
 * The Drive client is pointed at LocalServer and given a credential function that signs each
 * request with the account name, so no real Google sign-in is needed. BackupViewModel's sign-in
 * events are consumed with next() and answered by calling loggedInWithAccount. tearDown restores
 * both static BackupProvider overrides before resetting the app, so they do not carry into later
 * tests.
 */
package co.tortano.langmate.myPage.settings.backup

import co.tortano.langmate.R
import android.accounts.Account
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.database.StoredMessage
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.providers.BackupProvider
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.launchApp
import co.tortano.langmate.startup.resetApp
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.services.drive.Drive
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @After
    fun tearDown() {
        BackupProvider.driveRootUrl = Drive.DEFAULT_ROOT_URL
        BackupProvider.driveCredential = null
        resetApp()
    }

    /**
     * Waits for the event to carry an unhandled value and takes it, which marks it handled, so a
     * later call waits for a new event. Returns null when nothing arrives within idleUntil's
     * timeout.
     */
    private fun <T> LiveDataEvent<T>.next(): T? = if (idleUntil { value?.isHandled() == false }) value!!.getValueIfNotHandled() else null

    @Test
    fun backupThenRestoreBringsBackAClearedChatMessage() {
        launchApp()
        BackupProvider.driveRootUrl = LocalServer.baseUrl + "/"
        // Google sign-in's part: the account it hands back signs the Drive requests.
        BackupProvider.driveCredential = { account -> HttpRequestInitializer { it.headers.authorization = "Bearer ${account.name}" } }
        val account = Account("aiko@example.com", "com.google")
        // A message is stored in the local database first so the backup has content to carry.
        val messages = StoredMessagesDatabase.create().storedMessageDao()
        val message = StoredMessage("chat-1", "1765750000.5", null, null, null, "msg-1", "user-a", "Aiko", "sent", "Hello", "text")
        messages.insert(message)

        val model = GlobalContext.get().get<BackupViewModel>()
        // The model asks for sign-in before its first check. Once it gets the account, the wait
        // expects backup enabled and restore disabled, since nothing has been uploaded yet.
        model.googleSignInEvent.next()!!
        model.loggedInWithAccount(account)
        assertTrue(idleUntil { model.isBackupEnabled.value == true && model.isRestoreEnabled.value == false })

        // backupPressed raises a second sign-in request. After it is answered the upload runs, and
        // restore becomes enabled.
        model.backupPressed()
        model.googleSignInEvent.next()!!
        model.loggedInWithAccount(account)
        assertTrue(idleUntil { model.isRestoreEnabled.value == true })
        // The size shown is the uploaded backup file's (a small one, in bytes): the zip the backup wrote, named without extension.
        val backup = RuntimeEnvironment.getApplication().cacheDir.listFiles()!!.single { it.isFile && '.' !in it.name }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.my_page_settings_backup_backup_size, "${backup.length()} B"),
            model.lastBackupSizeString.value)

        // Deleting the chat empties the table, so the message can only come back from the backup.
        messages.delete("chat-1")
        assertEquals(emptyList<StoredMessage>(), messages.messages())
        model.restore()
        // restore() must already have written the messages by the time its confirmation popup
        // event can be read. Only the event's presence is checked, and then the rows must equal
        // the original.
        assertTrue(model.showRestoreConfirmationPopupEvent.next() != null)
        assertEquals(listOf(message), messages.messages())
    }
}
