/*
 * Drives the My Page settings screen under Robolectric through two flows, logging out and deleting
 * the account. Each test builds a MyPageApp signed in under its own identity and opens the
 * settings fragment from the home page's settings button. It clicks a list row found by its string
 * resource, then waits for the dialog or started activity that the click produces. The helpers
 * poll with idleUntil so that asynchronous Firebase and navigation work finishes before any
 * assertion runs. tearDown resets global state so each test starts from a clean app.
 */
package co.tortano.langmate.myPage

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import co.tortano.langmate.databinding.FragmentDeleteAccountBinding
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageSettingsBinding
import co.tortano.langmate.myPage.settings.SettingsFragment
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.startup.destination
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.deleteAccount.DeleteAccountFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.PhoenixActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * resetApp stops Koin and clears the signed-in user, the stored documents and the search
     * index. Without it, the next test's MyPageApp would still see this test's account.
     */
    @After
    fun tearDown() = resetApp()

    /**
     * The settings button on the home page's My Page binding opens SettingsFragment through
     * app.open, which returns the fragment it opened.
     */
    private fun openSettings(app: MyPageApp): SettingsFragment =
        app.open(FragmentMyPageBinding.bind(app.home().requireView()).settingsButton)

    /**
     * The string resource is resolved through the activity, so the text matches the label the row
     * actually displays.
     */
    private fun settingsRow(app: MyPageApp, settings: SettingsFragment, text: Int) =
        rowWith(FragmentMyPageSettingsBinding.bind(settings.requireView()).listView, app.activity.getString(text))

    private fun latestDialog(): Dialog {
        var dialog: Dialog? = null
        // Polls until Robolectric's most recent dialog exists and is showing, capturing it on the
        // way, so an earlier dialog that was dismissed does not count. The assertion fails the
        // test if no dialog shows within idleUntil's five seconds.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.also { dialog = it } != null })
        return dialog!!
    }

    /** The activities started since the last call, first [className] among them. */
    private fun started(className: String): Intent {
        // The application's shadow records every activity started through it. nextStartedActivity
        // removes each entry from that queue, so entries before the match are consumed and a later
        // call sees only newer starts.
        val started = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        assertTrue(idleUntil {
            // generateSequence stops when nextStartedActivity returns null, so one poll drains
            // every queued start and keeps the first one whose component class matches.
            generateSequence { started.nextStartedActivity }.firstOrNull { it.component?.className == className }
                ?.also { intent = it } != null
        })
        return intent!!
    }

    @Test
    fun logOutFromSettingsSignsOutAndRestartsAtLauncher() {
        val app = MyPageApp("apple-settings")
        val settings = openSettings(app)
        // The logout row asks for confirmation in an AlertDialog. The negative button is the one
        // that goes ahead with the logout, as the checks below expect.
        settingsRow(app, settings, R.string.my_page_settings_logout).performClick()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // Logout restarts the process through ProcessPhoenix, which shows up here as a started
        // PhoenixActivity.
        val phoenix = started(PhoenixActivity::class.java.name)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(GlobalContext.get().get<LoginManagerInterface>().isLoggedIn())
        @Suppress("DEPRECATION")
        val restart = phoenix.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!.single()
        assertEquals(StartupActivity::class.java.name, restart.component?.className)
    }

    @Test
    fun deletedAccountIsGoneWithItsReasonAndAppIsBackAtIntro() {
        val app = MyPageApp("apple-delete")
        // The uid is read before deletion because currentUser is null afterwards, and the checks
        // below need the uid.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val settings = openSettings(app)
        settingsRow(app, settings, R.string.my_page_settings_delete_account).performClick()
        // The delete row opens a PopupDialog as a child of settings, and that popup in turn hosts
        // DeleteAccountFragment.
        val deletion = childOf<DeleteAccountFragment>(childOf<PopupDialog>(settings))
        val views = FragmentDeleteAccountBinding.bind(deletion.requireView())
        // The delete button stays hidden until a reason has been chosen.
        assertFalse(views.btnDelete.isShown)
        views.selection.performClick()
        // Takes the fifth entry of delete_reasons. The same string is then tapped in the chooser
        // and expected in the stored record.
        val reason = app.activity.resources.getStringArray(R.array.delete_reasons)[4]
        // The selection opens a dialog listing the reasons, and the wanted one is found by its
        // text inside that dialog's window.
        latestDialog().window!!.decorView.textView(reason)!!.performClick()
        views.btnDelete.performClick()

        // Deletion ends by starting StartupActivity directly, and its intent is reused below.
        val restart = started(StartupActivity::class.java.name)
        // The user document in blueUsers is gone, while a separate deletion record keyed by the
        // same uid keeps the chosen reason.
        assertFalse(FirebaseFirestore.getInstance().collection("blueUsers").document(uid).get().result.exists())
        assertEquals(reason, UserManagementDataProvider.accountDeletionReference(uid).get().result.data!!["reason"])
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Building the activity from the captured intent checks that a fresh start, with no user
        // signed in, lands on the intro destination.
        val startup = Robolectric.buildActivity(StartupActivity::class.java, restart).setup().get()
        assertTrue(idleUntil { startup.destination() == R.id.intro })
    }
}
