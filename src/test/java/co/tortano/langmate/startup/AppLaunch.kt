package co.tortano.langmate.startup

import android.content.Intent
import android.provider.Settings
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

/** Starts the app from the manifest's launcher entry (found as StartApp finds it). */
internal fun launchApp(): AppCompatActivity {
    val app = RuntimeEnvironment.getApplication()
    // Robolectric creates none of the manifest's providers; a device runs Firebase's and Facebook's before any activity.
    if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    if (!FacebookSdk.isInitialized()) Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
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
