package co.tortano.langmate.myPage

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.database.StoredMessage
import co.tortano.langmate.data.database.StoredMessagesDatabase
import co.tortano.langmate.data.managers.awaitApp
import co.tortano.langmate.data.providers.BackupProviderInterface
import co.tortano.langmate.startup.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The backup file half of Settings > Backup (the Drive half needs Google sign-in and Drive, which cannot run here). */
@RunWith(RobolectricTestRunner::class)
class BackupTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun backedUpChatHistoryComesBackAfterItWasCleared() {
        val messages = StoredMessagesDatabase.create().storedMessageDao()
        val message = StoredMessage("chat-1", "1765706400", null, null, null, "m1", "u1", "Aiko", "sent", "See you tomorrow", "text")
        messages.insert(message)
        val backups = GlobalContext.get().get<BackupProviderInterface>()

        val file = awaitApp { backups.backupToFile() }
        messages.delete("chat-1")
        assertTrue(messages.messages().isEmpty())
        assertTrue(awaitApp { backups.restoreFromFile((file as Result.Success).valueData) } is Result.Success)
        assertEquals(listOf(message), messages.messages())
    }
}
