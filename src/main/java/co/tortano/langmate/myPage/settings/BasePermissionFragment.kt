package co.tortano.langmate.myPage.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import co.tortano.langmate.core.MainApplication

abstract class BasePermissionFragment : Fragment(){

    /**
     * Registered at construction, because result launchers must be registered before the fragment
     * is started.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGrant ->
            // A result this quick means no system dialog was shown, so send the user to the app settings
            if ((System.currentTimeMillis() - timeStartRequestPermission) < 200)
                openSetting()
            else
                reload(isGrant)
        }

    /**
     * Set by the subclass just before launching a request; the result callback compares it with
     * the current time against a 200 ms threshold.
     */
    abstract val timeStartRequestPermission: Long

    private fun startInstalledAppDetailsActivity() {
        // Let the user enable the permission from the app details settings
        val settingsIntent = Intent()
        settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
        settingsIntent.data = Uri.parse("package:${MainApplication.context.packageName}")
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        MainApplication.context.startActivity(settingsIntent)
    }

    // region Permissions

    abstract fun reload(isGrant: Boolean)

    protected var currentRequestPermission: String? = null

    // region Check Permission and Request Permission

    protected fun requestSpecificPermission(permission: String) = currentRequestPermission.let {
        currentRequestPermission = permission
        requestPermissionLauncher.launch(permission)
    }

    protected fun openSetting() {
        startInstalledAppDetailsActivity()
        // Settings opens in its own task, and then every activity in this task is finished.
        requireActivity().finishAffinity()
    }

    // endregion

    // endregion
}
