package co.tortano.langmate.startup

import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.loggedIn.LandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContinueWithTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun introButtonsOpenContinueWithForSignUpOrLogIn() {
        val activity = openIntro()

        click(activity, R.id.createAccountButton)
        assertTrue(idleUntil { activity.destination() == R.id.continueWith })
        assertTrue(activity.isCreateAccount())

        click(activity, R.id.backButton)
        assertTrue(idleUntil { activity.destination() == R.id.intro })
        click(activity, R.id.loginButton)
        assertTrue(idleUntil { activity.destination() == R.id.continueWith })
        assertFalse(activity.isCreateAccount())
    }

    @Test
    fun identityWithAnAccountGoesStraightToLanding() {
        assertEquals(LandingActivity::class.java.name, signUpAndLogIn("apple-returning")?.component?.className)
    }

    private fun AppCompatActivity.isCreateAccount() =
        navController.currentBackStackEntry!!.arguments!!.getBoolean("isCreateAccount")
}
