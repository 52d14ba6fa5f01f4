package co.tortano.langmate.startup

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.NetworkManager
import co.tortano.langmate.data.managers.NetworkManagerInterface
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.onboarding.OnboardingPage1Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import android.net.ConnectivityManager
import android.provider.Settings
import localserver.LocalServer
import org.robolectric.shadows.ShadowNetwork
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import co.tortano.langmate.R
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Starts the app from the manifest's launcher entry (the start command, StartApp, starts it the same way). */
internal fun launchApp(networkUp: Boolean = true): AppCompatActivity {
    val app = RuntimeEnvironment.getApplication()
    // Robolectric creates none of the manifest's providers; a device runs Firebase's and Facebook's before any activity.
    if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    if (!FacebookSdk.isInitialized()) Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    if (networkUp) {
        // The internet check asks the local server; the system reports a network to the manager's callback.
        NetworkManager.checkUrl = LocalServer.start().baseUrl
        GlobalContext.get().get<NetworkManagerInterface>()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(launcher.component!!.className) as Class<out AppCompatActivity>
    return Robolectric.buildActivity(type, Intent(launcher)).setup().get()
}

/** Idles the main looper until [condition] holds, for up to 5 s (work on IO threads runs meanwhile). */
internal fun idleUntil(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 5_000
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(10)
    }
}

internal val AppCompatActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController

/** What outlives one test in the JVM: Koin's global context, the signed-in user, stored documents. */
internal fun resetApp() {
    stopKoin()
    FirebaseAuth.getInstance().signOut()
    FirebaseAuth.providerPageIdentities.clear()
    FirebaseFirestore.resetForTesting()
}

internal fun onboarding() = GlobalContext.get().get<OnboardingManagerInterface>()

/** The answers the onboarding pages collect, then the account creation page 8 runs. */
internal fun createAccountFromOnboarding(): Result<Unit>? {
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

internal fun openIntro(): AppCompatActivity = launchApp().also { activity ->
    assertTrue(idleUntil { activity.destination() == R.id.intro })
}

internal fun continueWith(introButton: Int, provider: String, identity: String): AppCompatActivity {
    FirebaseAuth.providerPageIdentities[provider] = identity
    val activity = openIntro()
    click(activity, introButton)
    assertTrue(idleUntil { activity.destination() == R.id.continueWith })
    return activity
}

internal fun click(activity: AppCompatActivity, id: Int) {
    val view = activity.findViewById<View>(id)
    assertTrue(view.isShown)
    view.performClick()
}

internal fun AppCompatActivity.destination() = navController.currentDestination?.id

internal fun AppCompatActivity.destinationFragment() =
    (navController.currentDestination as? FragmentNavigator.Destination)?.className

/** Signs [identity] up through intro, continue-with and onboarding, signs out, logs in again; the intent login started. */
internal fun signUpAndLogIn(identity: String): Intent? {
    val signUp = continueWith(R.id.createAccountButton, "apple.com", identity)
    click(signUp, R.id.appleLoginButton)
    assertTrue(idleUntil { signUp.destinationFragment() == OnboardingPage1Fragment::class.java.name })
    assertTrue(createAccountFromOnboarding() is Result.Success)
    FirebaseAuth.getInstance().signOut()

    val activity = continueWith(R.id.loginButton, "apple.com", identity)
    click(activity, R.id.appleLoginButton)
    val started = shadowOf(RuntimeEnvironment.getApplication())
    idleUntil { started.peekNextStartedActivity()?.component?.className == LandingActivity::class.java.name }
    return started.nextStartedActivity
}
