/*
 * Builds the permission rows for the settings list and turns taps on them into one-shot events for
 * the screen. At creation and on each permissionsUpdated call, generateItems reads the current
 * grant state of camera, coarse location, microphone and, below Android 13, external storage read,
 * then posts a fresh list. Turning a switch on posts that permission's name on requestEvent, and
 * turning it off posts openSettingEvent. The notifications row navigates with the current user
 * through presentEvent, and backPressed posts popBackEvent.
 */
package co.tortano.langmate.myPage.settings.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.utils.views.list.ListItem

class PermissionsViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface
) : PermissionsViewModel() {

    // --- LiveData ----------------------------------------------------------

    override val listItems = MutableLiveData<List<ListItem>>()

    /**
     * Carries the manifest permission name that the screen should request at runtime.
     */
    override val requestEvent = LiveDataEvent<String>()

    override val presentEvent = LiveDataEvent<NavDirections>()

    /**
     * Fired when a switch is turned off, asking the screen to open the system settings.
     */
    override val openSettingEvent = LiveDataEvent<Unit>()

    override val popBackEvent = LiveDataEvent<Unit>()

    // --- Properties --------------------------------------------------------

    // Time in milliseconds at which the last permission request was started.
    override var timeStartRequestPermission: Long = 0

    // --- Initialization ----------------------------------------------------

    init {
        // postValue can be called off the main thread; observers get the list on the main thread.
        listItems.postValue(generateItems())
    }

    // --- Methods -----------------------------------------------------------

    override fun backPressed() {
        popBackEvent.postValue(LiveEvent(Unit))
    }

    /**
     * Rebuilds every row so each switch starts from the grant state as it is now, for example
     * after returning from a request or from settings.
     */
    override fun permissionsUpdated() {
        listItems.postValue(generateItems())
    }

    /**
     * Records the current wall-clock time in milliseconds into timeStartRequestPermission.
     */
    override fun newTimeStartRequestPermission() {
        timeStartRequestPermission = System.currentTimeMillis()
    }

    private fun generateItems(): List<ListItem> {
        val notificationsItem = ListItem.NewEntry(
            title = MainApplication.context.getString(R.string.my_page_settings_permissions_push_noti),
            details = MainApplication.context.getString(R.string.my_page_settings_permissions_push_noti_description)
        ) { notificationsPressed() }

        // The grant state is read fresh on each build, so a new list shows any change made since
        // the last one.
        val cameraGranted = MainApplication.context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val cameraPermission = ListItem.SwitchToggle(
            title = MainApplication.context.getString(R.string.my_page_settings_permissions_camera),
            description = MainApplication.context.getString(R.string.my_page_settings_permissions_camera_description),
            defaultValue = cameraGranted
        ) {
            // On posts the permission for a runtime request, off sends the user to settings
            // instead, and the callback returns false on both paths.
            if (it) requestEvent.postValue(LiveEvent(Manifest.permission.CAMERA))
            else openSettingEvent.postEvent(Unit)

            false
        }

        val locationGranted = MainApplication.context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val locationPermission = ListItem.SwitchToggle(
            title = MainApplication.context.getString(R.string.my_page_settings_permissions_location),
            description = MainApplication.context.getString(R.string.my_page_settings_permissions_location_description),
            defaultValue = locationGranted
        ) {
            if (it) requestEvent.postValue(LiveEvent(Manifest.permission.ACCESS_COARSE_LOCATION))
            else openSettingEvent.postEvent(Unit)

            false
        }

        // Stays null on Android 13 and later, where READ_EXTERNAL_STORAGE no longer grants photo
        // access and the row is left out.
        var photoLibraryPermission: ListItem? = null

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val photoLibraryGranted = MainApplication.context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            photoLibraryPermission = ListItem.SwitchToggle(
                title = MainApplication.context.getString(R.string.my_page_settings_permissions_photo_library),
                description = MainApplication.context.getString(R.string.my_page_settings_permissions_photo_library_description),
                defaultValue = photoLibraryGranted
            ) {
                if (it) requestEvent.postValue(LiveEvent(Manifest.permission.READ_EXTERNAL_STORAGE))
                else openSettingEvent.postEvent(Unit)

                false
            }
        }

        val microphoneGranted = MainApplication.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val microphonePermission = ListItem.SwitchToggle(
            title = MainApplication.context.getString(R.string.my_page_settings_permissions_microphone),
            description = MainApplication.context.getString(R.string.my_page_settings_permissions_microphone_description),
            defaultValue = microphoneGranted
        ) {
            if (it) requestEvent.postValue(LiveEvent(Manifest.permission.RECORD_AUDIO))
            else openSettingEvent.postEvent(Unit)

            false
        }

        // The row order is notifications, microphone, camera, photo library (below Android 13
        // only), then location. The non-null assertion holds because that row was built under the
        // same SDK check.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            listOf(notificationsItem, microphonePermission, cameraPermission, photoLibraryPermission!!, locationPermission)
        else listOf(notificationsItem, microphonePermission, cameraPermission, locationPermission)
    }

    private fun notificationsPressed() {
        // With no loaded user this does nothing, since the notifications destination needs the
        // user as its argument.
        val user = userSupervisor.user.value ?: return
        val directions = PermissionsFragmentDirections.actionMyPageSettingsPermissionsNotifications(user)
        presentEvent.postEvent(directions)
    }
}
