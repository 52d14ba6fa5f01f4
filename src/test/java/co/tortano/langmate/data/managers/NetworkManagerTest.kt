package co.tortano.langmate.data.managers

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    @After
    fun stopApp() = stopKoin()

    @Test
    fun checkNetworkFailsWhileTheSystemReportsNoNetwork() = runBlocking {
        val manager = NetworkManager(RuntimeEnvironment.getApplication())

        assertFalse(manager.checkNetwork())
    }
}
