/*
 * Builds the Google sign-in intent with email and Drive file access and turns its result into the
 * signed-in Account. Any failure or cancel gives null, so callers have a single case to check.
 */
package co.tortano.langmate.myPage.settings.backup

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

/**
 * Google sign-in with access to the app's Drive files. Gives the signed-in account, or null when
 * sign-in failed or was cancelled.
 */
class GoogleSignInContract : ActivityResultContract<Unit, Account?>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        // Default sign-in plus email and the drive.file scope, which only covers Drive files this
        // app creates or opens.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .build()
        return GoogleSignIn.getClient(context, gso).signInIntent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Account? {
        // A cancel or a missing result intent gives null before the sign-in API is consulted.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        // Reads result only after isSuccessful, so a failed task is never unwrapped; a missing
        // account also gives null.
        return if (task.isSuccessful) task.result?.account else null
    }
}
