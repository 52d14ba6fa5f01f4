/*
 * Builds the notification settings list and applies the user's choices. The first switch mirrors
 * whether the system lets the app post notifications; tapping it opens a guide or the system
 * settings rather than changing anything here. The three category switches (messages, matches,
 * likes) are added only while that system switch is on. Each category change updates a local flag,
 * sends all three flags through the user manager, and then rebuilds the list.
 */
package co.tortano.langmate.myPage.settings.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.utils.views.list.ListItem
import kotlinx.coroutines.launch

class NotificationsViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface
) : NotificationsViewModel() {

    override var timeStartRequestPermission: Long = 0

    override val listItems = MutableLiveData<List<ListItem>>()
    override val requestEvent = LiveDataEvent<String>()
    override val openSettingEvent = LiveDataEvent<Unit>()
    override val showGuideEvent = LiveDataEvent<Unit>()
    override val showProgressPopupEvent = LiveDataEvent<Unit>()
    override val hideProgressPopupEvent = LiveDataEvent<Unit>()
    override val popBackEvent = LiveDataEvent<Unit>()

    /**
     * Seeded once from the user snapshot at construction, falling back to false when no user is
     * loaded; later changes are kept only in these fields.
     */
    private var isMessages = userSupervisor.user.value?.isMessagesNotificationEnabled ?: false
    private var isMatches = userSupervisor.user.value?.isMatchesNotificationEnabled ?: false
    private var isLikes = userSupervisor.user.value?.isLikesNotificationEnabled ?: false

    override fun backPressed() {
        popBackEvent.postValue(LiveEvent(Unit))
    }

    override fun reload() {
        listItems.postValue(generateItems())
    }

    /**
     * Records the current time in milliseconds as the start of a permission request.
     */
    override fun newTimeStartRequestPermission() {
        this.timeStartRequestPermission = System.currentTimeMillis()
    }

    override fun grantNotification() {
        // From Android 13 (TIRAMISU) posting notifications is a runtime permission that can be
        // requested; on older versions it can only be changed in system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestEvent.postValue(LiveEvent(Manifest.permission.POST_NOTIFICATIONS))
        } else {
            openSettingEvent.postEvent(Unit)
        }
    }

    private fun getNotificationEnabled(): Boolean {
        // Android 13+ checks the runtime permission, while older versions ask
        // NotificationManagerCompat whether the app's notifications are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return MainApplication.context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        }
        return NotificationManagerCompat.from(MainApplication.context).areNotificationsEnabled()
    }

    private fun generateItems(): List<ListItem> {
        val isEnabled = getNotificationEnabled()
        val list = mutableListOf<ListItem>()
        val permissionItem = ListItem.SwitchToggle(
            MainApplication.context.getString(R.string.my_page_settings_notifications_push_noti),
            MainApplication.context.getString(R.string.my_page_settings_notifications_push_noti_description),
            isEnabled
        ) {
            // Switching on shows the guide and switching off opens settings, because the app
            // cannot revoke or grant the system setting itself.
            if (it) {
                showGuideEvent.postEvent(Unit)
            } else {
                openSettingEvent.postEvent(Unit)
            }
            // Unlike the category toggles, this one returns false, so its displayed state follows
            // the system value read on the next reload.
            false
        }
        list.add(permissionItem)
        // With notifications disabled, the list holds only the permission switch.
        if (!isEnabled) return list

        list.add(
            ListItem.SwitchToggle(
                MainApplication.context.getString(R.string.my_page_settings_notifications_messages),
                null,
                isMessages
            ) {
                isMessages = it
                updateSettings()
                true
            }
        )
        list.add(
            ListItem.SwitchToggle(
                MainApplication.context.getString(R.string.my_page_settings_notifications_matches),
                null,
                isMatches
            ) {
                isMatches = it
                updateSettings()
                true
            }
        )
        list.add(
            ListItem.SwitchToggle(
                MainApplication.context.getString(R.string.my_page_settings_notifications_likes),
                null,
                isLikes
            ) {
                isLikes = it
                updateSettings()
                true
            }
        )
        return list
    }

    private fun updateSettings() {
        viewModelScope.launch {
            showProgressPopupEvent.postValue(LiveEvent(Unit))
            // All three flags are sent together, so changing one toggle also resends the current
            // values of the other two.
            userSupervisor.userManager.successSuspend {
                it.setNotificationsSettings(isMessages, isMatches, isLikes)
            }
            // The list is rebuilt after the call so every switch shows the latest flags and
            // permission state before the progress popup is hidden.
            listItems.postValue(generateItems())
            hideProgressPopupEvent.postValue(LiveEvent(Unit))
        }
    }
}
