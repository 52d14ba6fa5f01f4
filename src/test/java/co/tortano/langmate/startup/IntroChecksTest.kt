/*
 * Robolectric tests of the app's startup checks, which decide which popup the launch shows. Each
 * test stores an active login message in popupToAndroidUsers and, in one case, a ban entry for the
 * device in BannedUsers. It then launches the app with launchApp, with the network up or down. The
 * checks: a network error popup when the network is down, the login message when the network is
 * up, and a ban popup in place of the login message for a banned device. popups() reads only
 * resumed PopupDialogs from the nested navigation host.
 */
package co.tortano.langmate.startup

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntroChecksTest {

    @After
    fun tearDown() = resetApp()

    /**
     * Goes two levels down the primary navigation fragments to reach the dialogs; either !! throws
     * if a level has no primary fragment yet.
     */
    private fun AppCompatActivity.popups() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        .primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<PopupDialog>().filter { it.isResumed }

    /**
     * The text is compared after toString, so a missing text becomes "null" and never matches.
     */
    private fun AppCompatActivity.showsPopup(text: (PopupDialog) -> CharSequence?, expected: String) =
        idleUntil { popups().any { text(it).toString() == expected } }

    /**
     * The write isn't awaited; launchApp is expected to see it when the check runs.
     */
    private fun loginMessage() = FirebaseFirestore.getInstance().collection("popupToAndroidUsers")
        .add(mapOf("active" to true, "msg_en" to "Maintenance tonight", "msg_ja" to "今夜メンテナンス"))

    @Test
    fun introTellsOfANetworkThatIsDown() {
        loginMessage()
        val activity = launchApp(networkUp = false)
        assertTrue(activity.showsPopup({ it.binding.titleLabel.text }, "Network Error"))
        // With the network down, the login message must not show alongside the error.
        assertTrue(activity.popups().none { it.binding.descriptionLabel.text == "Maintenance tonight" })
    }

    @Test
    fun introShowsTheLoginMessageWhenTheNetworkIsUpAndTheDeviceIsNotBanned() {
        loginMessage()
        val activity = launchApp()
        assertTrue(activity.showsPopup({ it.binding.descriptionLabel.text }, "Maintenance tonight"))
        // The ban check's and the login-message check's progress popups are both closed.
        assertTrue(activity.popups().none { it.customView?.findViewById<View>(R.id.progressBar) != null })
    }

    @Test
    fun bannedDeviceGetsTheBannedPopupInsteadOfTheLoginMessage() {
        FirebaseFirestore.getInstance().collection("BannedUsers")
            .add(mapOf("deviceUUID" to "robolectric-device", "UserId" to "banned-user"))
        loginMessage()
        val activity = launchApp()
        assertTrue(activity.showsPopup({ it.customView?.findViewById<TextView>(R.id.userIdText)?.text }, "User ID:\nbanned-user"))
        assertTrue(activity.popups().none { it.binding.descriptionLabel.text == "Maintenance tonight" })
    }
}
