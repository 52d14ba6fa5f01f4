/*
 * Builds a popup that shows a TwitterAuthorizationFragment taken from the popup's Koin scope and
 * set up with the URL and scheme. Both closing paths dismiss the popup and then pass a result to
 * tokenCallback.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.graphics.Color
import android.view.KeyEvent

import co.tortano.langmate.core.Result
import co.tortano.langmate.utils.popup.twitterAuthorization.TwitterAuthorizationFragment

import java.net.URL

import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.twitterAuthorizationDialog(url: URL, scheme: String, tokenCallback: (Result<String>) -> Unit) = PopupDialog(false).also { popup ->
    popup.viewCreatedCallback = { context ->
        popup.view?.setBackgroundColor(Color.WHITE)
        val fragment = popup.getKoinScope().get<TwitterAuthorizationFragment>(TwitterAuthorizationFragment::class)
        fragment.setup(url, scheme) { tokenResult ->
            popup.dismiss()
            tokenCallback(tokenResult)
        }
        popup.customFragment = fragment

        popup.keyCallback = {
            if (it.keyCode == KeyEvent.KEYCODE_BACK) {
                popup.dismiss()
                // Back press reports Result.Failure.Unknown, so the caller still gets a result;
                // true is returned only for the back key.
                tokenCallback(Result.Failure.Unknown())
                true
            } else
                false
        }
    }
}
