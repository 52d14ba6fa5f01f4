/*
 * Helpers for manager tests: run the app's suspend code to completion, read stored documents,
 * create an account through OnboardingManager, and build user and wallet managers from Koin.
 * awaitApp and waitUntil pump the main looper while they wait, because Tasks and Firestore
 * listeners complete there. signUp resets Firestore and needs Koin already started.
 */
package co.tortano.langmate.data.managers

import android.provider.Settings
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Runs app suspend code off the main thread while idling the main looper (where Task and Firestore listeners run), up to 5 s. */
internal fun <T> awaitApp(block: suspend () -> T): T {
    // The block runs on IO, not main, so main-thread callbacks can still run while waitUntil idles
    // the looper.
    val deferred = CoroutineScope(Dispatchers.IO).async { block() }
    waitUntil { deferred.isCompleted }
    // By this point the block has finished, so this returns at once with its value or rethrows its
    // exception.
    return runBlocking { deferred.await() }
}

/** Idles the main looper until [condition] holds, up to 5 s. */
internal fun waitUntil(condition: () -> Boolean) {
    // The condition is tested first, so one that already holds returns without idling; after 5 s
    // check throws "timed out".
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}

internal fun dataProvider() = GlobalContext.get().get<DataProviderInterface>()

/** The stored document blueUsers/<id>. */
internal fun storedUser(id: String): Map<String, Any?> =
    FirebaseFirestore.getInstance().collection("blueUsers").document(id).get().result.data!!

/** Signs in with a Google credential and creates the account through onboarding; returns its id. */
internal fun signUp(identity: String): String {
    val app = RuntimeEnvironment.getApplication()
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    // Firestore is reset before the new user is written, so earlier tests' data doesn't carry
    // over.
    FirebaseFirestore.resetForTesting()
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(identity, null))
    val onboarding = GlobalContext.get().get<OnboardingManagerInterface>()
    // The onboarding data is cleared and tied to the Google identity before the fields are filled.
    onboarding.resetUserData(OnboardingManager.Provider.Google(identity))
    onboarding.userId.value = FirebaseAuth.getInstance().currentUser!!.uid
    onboarding.name.value = "Aiko"
    onboarding.speakingLanguages.value = listOf(Language("ja"))
    onboarding.learningLanguages.value = listOf(Language("en"))
    onboarding.description.value = "Hello"
    onboarding.tags.value = listOf(Tag("travel"))
    // createNewUser writes the user from these fields; anything but Success fails the test.
    assertTrue(awaitApp { onboarding.createNewUser() } is Result.Success)
    return onboarding.userId.value!!
}

// The stored user and wallet read and parsed as LoginManager.loginCurrentUser does (that call itself needs
// FirebaseCrashlytics, which does not start here), and their managers from MainApplication's Koin factories.
internal fun userManager(id: String): UserManagerInterface {
    val user = User((awaitApp { dataProvider().userData(id, true) } as Result.Success).valueData)!!
    return GlobalContext.get().get { parametersOf(user) }
}

internal fun walletManager(id: String): WalletManagerInterface {
    // The wallet is read and parsed as the user is above; the non-null assertion fails if parsing
    // yields nothing.
    val wallet = Wallet((awaitApp { dataProvider().walletData(id) } as Result.Success).valueData)!!
    return GlobalContext.get().get { parametersOf(wallet) }
}
