/*
 * Checks that NetworkManager reports no connection when a network is registered but the check URL
 * can't be reached.
 */
package co.tortano.langmate.data.managers

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetwork
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    @After
    fun stopApp() = stopKoin()

    @Test
    fun checkNetworkFailsWhenTheSystemHasANetworkButTheCheckPageDoesNotAnswer() = runBlocking {
        val manager = NetworkManager(RuntimeEnvironment.getApplication())
        // A fake network is reported as available, so the manager's system-level state says
        // connected.
        manager.onAvailable(ShadowNetwork.newInstance(1))
        // Nothing listens on the discard port.
        NetworkManager.checkUrl = "http://127.0.0.1:9/"

        // Only the failed request to checkUrl can make the result false here.
        assertFalse(manager.checkNetwork())
    }
}
