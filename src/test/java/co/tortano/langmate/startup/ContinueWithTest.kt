package co.tortano.langmate.startup

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.FragmentNavigator
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.onboarding.OnboardingPage1Fragment
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
    fun newIdentityGoesOnToOnboardingPage1() {
        val activity = continueWith(R.id.createAccountButton, "apple.com", "apple-new")
        click(activity, R.id.appleLoginButton)

        assertTrue(idleUntil { activity.destinationFragment() == OnboardingPage1Fragment::class.java.name })
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, onboarding().userId.value)
    }

    @Test
    fun identityWithAnAccountGoesStraightToLanding() {
        val signUp = continueWith(R.id.createAccountButton, "apple.com", "apple-returning")
        click(signUp, R.id.appleLoginButton)
        assertTrue(idleUntil { signUp.destinationFragment() == OnboardingPage1Fragment::class.java.name })
        assertTrue(createAccountFromOnboarding() is Result.Success)
        FirebaseAuth.getInstance().signOut()

        val activity = continueWith(R.id.loginButton, "apple.com", "apple-returning")
        click(activity, R.id.appleLoginButton)

        val started = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil { started.peekNextStartedActivity()?.component?.className == LandingActivity::class.java.name })
    }

    private fun onboarding() = GlobalContext.get().get<OnboardingManagerInterface>()

    /** The answers the onboarding pages collect, then the account creation page 8 runs. */
    private fun createAccountFromOnboarding(): Result<Unit>? {
        val onboarding = onboarding()
        onboarding.name.value = "Aiko"
        onboarding.speakingLanguages.value = listOf(Language("en"))
        onboarding.learningLanguages.value = listOf(Language("ja"))
        onboarding.description.value = "Hello"
        onboarding.tags.value = listOf(Tag.other)
        var created: Result<Unit>? = null
        CoroutineScope(Dispatchers.Main).launch { created = onboarding.createNewUser() }
        idleUntil { created != null }
        return created
    }

    private fun openIntro(): AppCompatActivity = launchApp().also { activity ->
        assertTrue(idleUntil { activity.destination() == R.id.intro })
    }

    private fun continueWith(introButton: Int, provider: String, identity: String): AppCompatActivity {
        FirebaseAuth.providerPageIdentities[provider] = identity
        val activity = openIntro()
        click(activity, introButton)
        assertTrue(idleUntil { activity.destination() == R.id.continueWith })
        return activity
    }

    private fun click(activity: AppCompatActivity, id: Int) {
        val view = activity.findViewById<View>(id)
        assertTrue(view.isShown)
        view.performClick()
    }

    private fun AppCompatActivity.destination() = navController.currentDestination?.id

    private fun AppCompatActivity.destinationFragment() =
        (navController.currentDestination as? FragmentNavigator.Destination)?.className

    private fun AppCompatActivity.isCreateAccount() =
        navController.currentBackStackEntry!!.arguments!!.getBoolean("isCreateAccount")
}
