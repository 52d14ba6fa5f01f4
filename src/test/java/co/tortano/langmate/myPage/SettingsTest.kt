package co.tortano.langmate.myPage

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageSettingsBinding
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.loggedIn.LandingFragment
import co.tortano.langmate.myPage.settings.SettingsFragment
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.signUpAndLogIn
import com.google.firebase.auth.FirebaseAuth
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

    @After
    fun tearDown() = resetApp()

    @Test
    fun logOutFromSettingsSignsOutAndRestartsAtLauncher() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java, signUpAndLogIn("apple-settings")).setup().get()
        fun shown(): Fragment? =
            activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
        assertTrue(idleUntil { shown() is LandingFragment })
        val landing = shown() as LandingFragment
        FragmentLoggedInBinding.bind(landing.requireView()).tabLayout.getTabAt(4)!!.view.performClick()
        lateinit var myPage: Fragment
        assertTrue(idleUntil {
            landing.childFragmentManager.findFragmentByTag("f4")?.takeIf { it.isResumed }?.also { myPage = it } != null
        })
        FragmentMyPageBinding.bind(myPage.requireView()).settingsButton.performClick()
        assertTrue(idleUntil { (shown() as? SettingsFragment)?.isResumed == true })

        val list = FragmentMyPageSettingsBinding.bind(shown()!!.requireView()).listView
        val logOut = activity.getString(R.string.my_page_settings_logout)
        lateinit var row: View
        assertTrue(idleUntil {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.hasText(logOut) }?.also { row = it } != null
        })
        row.performClick()
        lateinit var alert: AlertDialog
        assertTrue(idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.also { alert = it } != null })
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        val started = shadowOf(RuntimeEnvironment.getApplication())
        var phoenix: Intent? = null
        assertTrue(idleUntil {
            generateSequence { started.nextStartedActivity }
                .firstOrNull { it.component?.className == PhoenixActivity::class.java.name }?.also { phoenix = it } != null
        })
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(GlobalContext.get().get<LoginManagerInterface>().isLoggedIn())
        @Suppress("DEPRECATION")
        val restart = phoenix!!.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!.single()
        assertEquals(StartupActivity::class.java.name, restart.component?.className)
    }

    private fun View.hasText(text: String): Boolean =
        this is TextView && this.text.toString() == text ||
            this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) }
}
