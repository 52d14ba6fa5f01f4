/*
 * Robolectric tests check that a signed-up user's manager writes profile edits to the stored
 * Firestore user document and reports the updated user to its observers. Each test signs up a
 * fresh account and builds a manager over it. It registers the shared observer before making the
 * change, then reads the stored document right after the awaited call. Because the observer may be
 * told only after the call returns, the test waits on the collected list rather than reading it
 * once.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {

    /**
     * Holds every successful user the observer is told of. All reads and writes lock on the list
     * itself, because waitUntil checks it while updates may arrive from other work.
     */
    private val told = mutableListOf<User>()
    private val observer = object : UserManagerObserverInterface {
        override fun userUpdated(user: Result<User>) {
            if (user is Result.Success) synchronized(told) { told += user.valueData }
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun descriptionChangeReachesStoredUserAndObservers() {
        val manager = userManager(signUp("user-description"))
        manager.addObserver(observer)

        assertTrue(awaitApp { manager.setDescription("Learning English") } is Result.Success)

        assertEquals("Learning English", storedUser(manager.user.id)["About me"])
        waitUntil { synchronized(told) { told.any { it.description == "Learning English" } } }
    }

    @Test
    fun nameChangeIsStoredCountedAndToldToObservers() {
        val manager = userManager(signUp("user-name"))
        manager.addObserver(observer)

        assertTrue(awaitApp { manager.setName("Haru") } is Result.Success)

        assertEquals("Haru", storedUser(manager.user.id)["Name"])
        // One rename leaves the edit counter at 1 in the in-memory setting. The same count must
        // also be stored in the settings document under otherData.
        assertEquals(1, manager.user.setting.nameEditedCount)
        val settings = FirebaseFirestore.getInstance().collection("blueUsers").document(manager.user.id)
            .collection("otherData").document("settings").get().result
        // Firestore returns whole numbers as Long, so the stored counter is compared with 1L
        // rather than the Int 1.
        assertEquals(1L, settings.data!!["nameEditedCount"])
        waitUntil { synchronized(told) { told.any { it.setting.nameEditedCount == 1 } } }
    }
}
