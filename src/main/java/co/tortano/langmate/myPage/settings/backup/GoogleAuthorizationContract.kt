/*
 * Wraps a ready-made authorization intent as an activity-result contract and reduces its result to
 * granted or not.
 */
package co.tortano.langmate.myPage.settings.backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Launches the consent screen Drive asked for (the intent of a GoogleAuthorizationRequired
 * failure) and tells whether the user granted access.
 */
class GoogleAuthorizationContract : ActivityResultContract<Intent, Boolean?>() {

    /**
     * The input is already the consent intent, so it is launched unchanged.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * Any result code other than RESULT_OK, cancel included, gives false; the value is never null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean? =
        resultCode == Activity.RESULT_OK
}
