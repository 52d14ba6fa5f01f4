/*
 * Shared helpers that start the app under Robolectric and drive it through sign-up, login and
 * onboarding for the tests. launchApp prepares what a device would have: the content providers, an
 * ANDROID_ID, and a network pointed at LocalServer. It then starts the manifest's launcher
 * activity. The flow helpers build on each other, from openIntro to continueWith, logIn,
 * signUpAndLogIn and newUser. State shared across tests lives in Koin's global context,
 * FirebaseAuth, Firestore and LocalAlgolia; resetApp clears it, while newProcess restarts Koin as
 * a fresh process would.
 */
package co.tortano.langmate.startup

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.NetworkManager
import co.tortano.langmate.data.providers.NotificationsProvider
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
import org.robolectric.shadows.ShadowPopupMenu
import co.tortano.langmate.utils.popup.profile.ProfileFragment
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.loggedIn.LandingFragment
import co.tortano.langmate.utils.popup.PopupDialog
import com.algolia.search.client.LocalAlgolia
import com.google.firebase.Timestamp
import kotlinx.serialization.json.jsonPrimitive
import com.google.firebase.firestore.DocumentReference
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/** Starts the app from the manifest's launcher entry (the start command, StartApp, starts it the same way). */
internal fun launchApp(networkUp: Boolean = true): AppCompatActivity {
    val app = RuntimeEnvironment.getApplication()
    // Robolectric creates none of the manifest's providers; a device runs Firebase's and Facebook's before any activity.
    if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    if (!FacebookSdk.isInitialized()) Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    // When networkUp is false, no network is reported and no URL points at the local server.
    if (networkUp) {
        // The internet check asks the local server; the system reports a network to the manager's callback.
        NetworkManager.checkUrl = LocalServer.start().baseUrl
        // Notification sends go to the same local server.
        NotificationsProvider.sendUrl = LocalServer.baseUrl + "/v1/projects/local-project-id/messages:send"
        // Fetching the network manager from Koin creates it, which registers its callback; that
        // callback must exist before onAvailable can reach it.
        GlobalContext.get().get<NetworkManagerInterface>()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }
    // The activity class is read from the manifest's launcher intent, so the test starts whichever
    // activity is the launcher.
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(launcher.component!!.className) as Class<out AppCompatActivity>
    // setup() takes the activity through create, start and resume.
    return Robolectric.buildActivity(type, Intent(launcher)).setup().get()
}

/** Idles the main looper until [condition] holds, for up to 5 s (work on IO threads runs meanwhile). */
internal fun idleUntil(condition: () -> Boolean): Boolean {
    // Each pass idles the main looper before checking, so the condition sees the work the looper
    // ran. At the deadline it returns false rather than failing, and callers decide whether to
    // assert.
    val end = System.currentTimeMillis() + 5_000
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(10)
    }
}

/**
 * fragmentContainerView must hold a NavHostFragment, or the cast throws.
 */
internal val AppCompatActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController

/** What outlives one test in the JVM: Koin's global context, the signed-in user (and Facebook token), stored documents, the search index. */
internal fun resetApp() {
    // Koin is stopped here, and the next application startup starts it again.
    stopKoin()
    FirebaseAuth.getInstance().signOut()
    if (FacebookSdk.isInitialized()) com.facebook.login.LoginManager.getInstance().logOut()
    // providerPageIdentities maps each provider to the identity its sign-in page hands back.
    // Clearing it keeps one test's identity from answering another test's login.
    FirebaseAuth.providerPageIdentities.clear()
    FirebaseFirestore.resetForTesting()
    // Every record in the blueUsers index is deleted by its objectID, since logging in adds users
    // there.
    LocalAlgolia.records("blueUsers").forEach { LocalAlgolia.delete("blueUsers", it.getValue("objectID").jsonPrimitive.content) }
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
    // createNewUser suspends, so it runs in a coroutine on the main dispatcher while idleUntil
    // drives the looper. The result stays null if none arrives within 5 s.
    CoroutineScope(Dispatchers.Main).launch { created = onboarding.createNewUser() }
    idleUntil { created != null }
    return created
}

/**
 * Launches the app and asserts that the start navigation reaches the intro destination.
 */
internal fun openIntro(): AppCompatActivity = launchApp().also { activity ->
    assertTrue(idleUntil { activity.destination() == R.id.intro })
}

internal fun continueWith(introButton: Int, provider: String, identity: String): AppCompatActivity {
    // The identity must be in place before the intro button leads to the page that starts sign-in.
    FirebaseAuth.providerPageIdentities[provider] = identity
    val activity = openIntro()
    click(activity, introButton)
    assertTrue(idleUntil { activity.destination() == R.id.continueWith })
    return activity
}

internal fun click(activity: AppCompatActivity, id: Int) {
    val view = activity.findViewById<View>(id)
    // A hidden view fails the test instead of being clicked anyway.
    assertTrue(view.isShown)
    view.performClick()
}

internal fun AppCompatActivity.destination() = navController.currentDestination?.id

/**
 * Null when the current destination is not a fragment destination.
 */
internal fun AppCompatActivity.destinationFragment() =
    (navController.currentDestination as? FragmentNavigator.Destination)?.className

/** Signs [identity] up through intro, continue-with and onboarding, signs out, logs in again; the intent login started. */
internal fun signUpAndLogIn(identity: String): Intent? {
    // createAccountButton leads to the continue-with page, where appleLoginButton signs in as the
    // given identity and lands on onboarding page 1.
    val signUp = continueWith(R.id.createAccountButton, "apple.com", identity)
    click(signUp, R.id.appleLoginButton)
    assertTrue(idleUntil { signUp.destinationFragment() == OnboardingPage1Fragment::class.java.name })
    assertTrue(createAccountFromOnboarding() is Result.Success)
    // Signing out first makes the second sign-in take the login path.
    FirebaseAuth.getInstance().signOut()
    return logIn(identity)
}

/** A new app process: Koin's singles (the current-user supervisor among them) start again. */
internal fun newProcess() {
    stopKoin()
    // onCreate runs the application's startup again, which starts Koin with fresh singles.
    RuntimeEnvironment.getApplication().onCreate()
}

/**
 * Signs [identity] up in a new process as a complete [gender] profile of [nationality], makes the account
 * (and its sign-up login reward) 4 days old: younger accounts see only well-rated users (UserDisplay.NewUser).
 * Logs it in once (login puts it in the search index) and signs out; its uid.
 */
internal fun newUser(identity: String, gender: Gender, nationality: Nationality = Nationality.other): String {
    newProcess()
    val signUp = continueWith(R.id.createAccountButton, "apple.com", identity)
    click(signUp, R.id.appleLoginButton)
    assertTrue(idleUntil { signUp.destinationFragment() == OnboardingPage1Fragment::class.java.name })
    onboarding().gender.value = gender
    // Going 25 years back keeps the birthday past the 18-year limit.
    onboarding().birthday.value = Calendar.getInstance().apply { add(Calendar.YEAR, -25) }.time
    onboarding().nationality.value = nationality
    onboarding().countryOfResidence.value = Country.LegacyCountry("JP")
    assertTrue(createAccountFromOnboarding() is Result.Success)
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    // Four days in milliseconds is 4 × 24 × 3600 × 1000 = 345,600,000, subtracted from now.
    val registered = Timestamp(Date(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L))
    val stored = FirebaseFirestore.getInstance().collection("blueUsers").document(uid)
    stored.update("Register Date", registered)
    // The daily login reward date is moved back together with the registration date, so both show
    // the same 4-day age.
    stored.collection("otherData").document("dailyLoginR").update("lastLoginRewardDate", registered)
    FirebaseAuth.getInstance().signOut()
    // The single login adds the user to the search index, and signing out afterwards leaves no
    // user behind for the next caller.
    logIn(identity)
    FirebaseAuth.getInstance().signOut()
    return uid
}

/** Logs [identity] in from the intro screen; the intent that starts the landing activity. */
internal fun logIn(identity: String): Intent {
    val activity = continueWith(R.id.loginButton, "apple.com", identity)
    click(activity, R.id.appleLoginButton)
    val started = shadowOf(RuntimeEnvironment.getApplication())
    // peek checks the queue without removing anything, so nextStartedActivity then returns that
    // same intent and removes it.
    assertTrue(idleUntil { started.peekNextStartedActivity()?.component?.className == LandingActivity::class.java.name })
    return started.nextStartedActivity
}

/** Logs [identity] in in a new process and opens the landing activity; it and its shown LandingFragment. */
internal fun openLanding(identity: String): Pair<AppCompatActivity, LandingFragment> {
    newProcess()
    // Signs out any user still held by FirebaseAuth, so the intro shows and logIn can go through
    // it.
    FirebaseAuth.getInstance().signOut()
    // Robolectric only records started activities, so the landing activity is built here from the
    // intent logIn captured.
    val activity = Robolectric.buildActivity(LandingActivity::class.java, logIn(identity)).setup().get()
    lateinit var landing: LandingFragment
    assertTrue(idleUntil {
        // LandingFragment sits two levels down: the activity's primary navigation fragment, then
        // that fragment's own primary one. It must also be resumed to count.
        val shown = activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
        (shown as? LandingFragment)?.takeIf { it.isResumed }?.also { landing = it } != null
    })
    return activity to landing
}

/** Whether the stored document exists (read through the app's backend). */
internal fun exists(document: DocumentReference): Boolean {
    var found: Boolean? = null
    // The read completes asynchronously, and the listener sets found while idleUntil runs the
    // looper. A failed read or a timeout leaves found null, which is reported as false.
    document.get().addOnSuccessListener { found = it.exists() }
    idleUntil { found != null }
    return found == true
}

/** Waits until the popup manager shows a popup that is [wanted], closing those queued before it (one shows at a time);
 *  [clockStepMs] moves the main looper's clock on at each check (for delayed polls and queued popups). */
internal fun awaitPopup(activity: AppCompatActivity, clockStepMs: Long = 0, wanted: (PopupDialog) -> Boolean) = idleUntil {
    // Advancing the clock by clockStepMs lets delayed posts run; with the default of 0, only work
    // already due runs.
    ShadowLooper.idleMainLooper(clockStepMs, TimeUnit.MILLISECONDS)
    // Only the last resumed popup held directly by the activity counts. If it is not wanted, it is
    // dismissed so the next queued popup can show.
    val shown = activity.supportFragmentManager.fragments.filterIsInstance<PopupDialog>().lastOrNull { it.isResumed }
    if (shown != null && !wanted(shown)) shown.dismiss()
    shown != null && wanted(shown)
}

/** The popups shown anywhere in the activity, nested ones after their hosts. */
internal fun AppCompatActivity.shownPopups(): List<PopupDialog> {
    // Recurses into each fragment's child manager, so popups hosted inside fragments are found,
    // each listed after its host.
    fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    return all(supportFragmentManager).filterIsInstance<PopupDialog>().filter { it.isResumed }
}

/** Waits until a shown popup shows [text], then taps it (the nearest view holding it that takes taps). */
internal fun AppCompatActivity.tapInPopup(text: String) = assertTrue("\"$text\" not shown", idleUntil {
    fun find(view: View): View? = if (view is TextView && view.text.toString() == text && view.isShown) view
        else (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
    // Popups are searched newest first, so a nested popup wins over its host. The matched TextView
    // may lack a click listener, so the loop below climbs to the nearest ancestor that has one.
    var view = shownPopups().asReversed().firstNotNullOfOrNull { popup -> popup.view?.let(::find) } ?: return@idleUntil false
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
})

/** Blocks the user of the shown [profile] popup through its menu and the block confirmation. */
internal fun AppCompatActivity.blockFromProfile(profile: ProfileFragment) {
    profile.requireView().findViewById<View>(R.id.menuImageView).performClick()
    // The menu click shows a PopupMenu; its shadow hands back the latest one, and the block item
    // is delivered straight to its listener.
    val menu = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.block))
    // Blocking asks for confirmation, and the tap is made by matching the positive button's text.
    tapInPopup(getString(R.string.popup_block_button_positive))
}
