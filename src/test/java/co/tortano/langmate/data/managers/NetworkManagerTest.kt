package co.tortano.langmate.data.managers

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    @Test
    fun checkNetworkFailsWhileTheSystemReportsNoNetwork() = runBlocking {
        val manager = NetworkManager(RuntimeEnvironment.getApplication())

        assertFalse(manager.checkNetwork())
    }
}
