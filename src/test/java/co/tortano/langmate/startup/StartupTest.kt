/*
 * Launches the app with nobody signed in and checks that navigation settles on the intro with both
 * the create-account and log-in buttons shown; resetApp clears state after the test.
 */
package co.tortano.langmate.startup

import android.view.View
import co.tortano.langmate.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun launcherOpensTheIntroWhenNobodyIsSignedIn() {
        val activity = launchApp()

        assertTrue(idleUntil { activity.navController.currentDestination?.id == R.id.intro })
        assertTrue(activity.findViewById<View>(R.id.createAccountButton).isShown)
        assertTrue(activity.findViewById<View>(R.id.loginButton).isShown)
    }
}
