/*
 * A Robolectric test checks that turning off message notifications in My page's settings is
 * written to the user's stored Settings map. The notification permission is granted first. The
 * test then walks from settings to notifications, then to push notifications, and finds the switch
 * in the messages row. It turns the switch off and waits for the stored map to match.
 */
package co.tortano.langmate.myPage

import android.Manifest
import androidx.appcompat.widget.SwitchCompat
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageSettingsBinding
import co.tortano.langmate.databinding.FragmentMyPageSettingsNotificationsBinding
import co.tortano.langmate.databinding.FragmentMyPageSettingsPermissionsBinding
import co.tortano.langmate.myPage.settings.SettingsFragment
import co.tortano.langmate.myPage.settings.notifications.NotificationsFragment
import co.tortano.langmate.myPage.settings.permissions.PermissionsFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun messagesToggleIsStoredInUserSettings() {
        // Granted before the app starts, so the permission is already held whenever the settings
        // screens check it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val app = MyPageApp("apple-notifications")
        val settings = app.open<SettingsFragment>(FragmentMyPageBinding.bind(app.home().requireView()).settingsButton)
        val notificationsText = app.activity.getString(R.string.my_page_settings_notifications)
        val permissions = app.open<PermissionsFragment>(
            rowWith(FragmentMyPageSettingsBinding.bind(settings.requireView()).listView, notificationsText))
        val pushText = app.activity.getString(R.string.my_page_settings_permissions_push_noti)
        val notifications = app.open<NotificationsFragment>(
            rowWith(FragmentMyPageSettingsPermissionsBinding.bind(permissions.requireView()).listView, pushText))

        val messages = rowWith(FragmentMyPageSettingsNotificationsBinding.bind(notifications.requireView()).listView,
            app.activity.getString(R.string.my_page_settings_notifications_messages))
            .findViewById<SwitchCompat>(R.id.switchCompat)
        // A new account starts with message notifications on, so one click turns them off.
        assertTrue(messages.isChecked)
        messages.performClick()

        val user = FirebaseFirestore.getInstance().collection("blueUsers").document(FirebaseAuth.getInstance().currentUser!!.uid)
        assertTrue(idleUntil {
            // The whole map is compared, so the other two flags must stay true and no other key
            // may be present.
            user.get().result.data!!["Settings"] == mapOf("ChatNotifi" to false, "MatchNotifi" to true, "LikeNotifi" to true)
        })
    }
}
