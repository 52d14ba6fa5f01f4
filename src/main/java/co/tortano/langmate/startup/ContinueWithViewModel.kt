/*
 * Defines what a sign-in screen observes and calls: button presses and external login results go
 * in as method calls, and outcomes come back as events. Some events are LiveDataEvent and others
 * SharedFlow, so an observer needs to collect both kinds, while isWelcomeBackVisible is a
 * StateFlow that holds current state instead of a one-off signal.
 */
package co.tortano.langmate.startup

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class ContinueWithViewModel: ViewModel() {
  abstract val startGoogleLoginEvent: LiveDataEvent<Unit>
  abstract val existingAccountEvent: LiveDataEvent<Unit>
  abstract val noAccountEvent: LiveDataEvent<Unit>
  abstract val bannedEvent: LiveDataEvent<String>
  abstract val showDeletionAccountError: LiveDataEvent<Unit>
  abstract val showErrorPopupEvent: SharedFlow<String>
  abstract val showProgressPopupEvent: SharedFlow<Unit>
  abstract val hideProgressPopupEvent: SharedFlow<Unit>
  abstract val startFacebookLoginEvent: SharedFlow<Unit>
  abstract val goBackEvent: SharedFlow<Unit>
  abstract val presentEvent: SharedFlow<NavDirections>
  abstract val isWelcomeBackVisible: StateFlow<Boolean>

  abstract fun backPressed()
  abstract fun googleLoginPressed()
  abstract fun facebookLoginPressed()
  abstract fun appleLoginPressed()
  abstract fun twitterLoginPressed()
  abstract fun privacyPolicyPressed()
  abstract fun termsOfServicePressed()
  /**
   * Google success reports both a token and a provider id, while Facebook success passes only a
   * token.
   */
  abstract fun googleLoggedIn(token: String, providerId: String)
  abstract fun facebookLoggedIn(token: String)
  abstract fun googleLoginFailed()
  abstract fun facebookLoginFailed()
}
