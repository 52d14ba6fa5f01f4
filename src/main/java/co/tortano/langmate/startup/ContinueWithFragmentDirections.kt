/*
 * Builds the argument-free NavDirections for the actionOnboardingPage1 action; the private
 * constructor leaves the companion function as the only entry point.
 */
package co.tortano.langmate.startup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class ContinueWithFragmentDirections private constructor() {
  companion object {
    fun actionOnboardingPage1(): NavDirections = ActionOnlyNavDirections(R.id.actionOnboardingPage1)
  }
}
