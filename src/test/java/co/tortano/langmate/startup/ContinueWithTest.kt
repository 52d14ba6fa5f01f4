/*
 * Drives the start-up screens under Robolectric to check the continue-with screen. It covers three
 * paths: the intro's two buttons reach the screen with a sign-up or log-in flag, an identity that
 * already has an account is started straight into LandingActivity, and a Facebook login page
 * result is fed back into the app's sign-in. Each test opens the app through the shared startup
 * helpers and waits on idleUntil until navigation settles. tearDown calls resetApp after every
 * test so no signed-in state or stored data carries over.
 */
package co.tortano.langmate.startup

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.loggedIn.LandingActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContinueWithTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun introButtonsOpenContinueWithForSignUpOrLogIn() {
        val activity = openIntro()

        click(activity, R.id.createAccountButton)
        // Navigation happens after the click returns, so the destination is re-checked until it
        // changes and the assertion fails if it never does.
        assertTrue(idleUntil { activity.destination() == R.id.continueWith })
        assertTrue(activity.isCreateAccount())

        // Back returns to the intro so the same activity can take the other entry. The flag is an
        // argument of the newest back-stack entry, so it is read only after the new navigation has
        // settled.
        click(activity, R.id.backButton)
        assertTrue(idleUntil { activity.destination() == R.id.intro })
        click(activity, R.id.loginButton)
        assertTrue(idleUntil { activity.destination() == R.id.continueWith })
        assertFalse(activity.isCreateAccount())
    }

    @Test
    fun identityWithAnAccountGoesStraightToLanding() {
        // signUpAndLogIn gives back the intent it started, or null. For an identity that already
        // has an account, its component must be LandingActivity.
        assertEquals(LandingActivity::class.java.name, signUpAndLogIn("apple-returning")?.component?.className)
    }

    @Test
    fun facebookLoginPageResultReachesTheAppsSignIn() {
        val activity = openIntro()
        click(activity, R.id.loginButton)
        assertTrue(idleUntil { activity.destination() == R.id.continueWith })

        click(activity, R.id.facebookLoginButton)
        lateinit var page: Intent
        // The Facebook button starts the SDK's login page for a result. Its intent is captured so
        // the answer can be returned against the same request later.
        assertTrue(idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { page = it } != null })
        assertEquals(FacebookActivity::class.java.name, page.component?.className)

        // What the SDK's login page hands back: the request it was given, answered with a token of its user.
        val request = page.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // The token reuses the request's application id and permissions so it answers that exact
        // request. The nulls leave declined and expired permissions and the expiry and refresh
        // times unset.
        val token = AccessToken("facebook-token", request.applicationId, "facebook-new", request.permissions, null, null,
            AccessTokenSource.CHROME_CUSTOM_TAB, null, null, null)
        val result = Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
        // Hands the result to the activity as if the login page had finished with RESULT_OK.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, result)
        // Signed in, but the identity has no account: the log-in screen says so (an unanswered login shows the error popup).
        assertTrue(idleUntil { activity.shownPopups().any { it.titleText == activity.getString(R.string.authorize_couldnt_log_in_title) } })
    }

    /**
     * Reads the isCreateAccount argument of the current back-stack entry. The !! assumes
     * continueWith was reached with arguments.
     */
    private fun AppCompatActivity.isCreateAccount() =
        navController.currentBackStackEntry!!.arguments!!.getBoolean("isCreateAccount")
}
