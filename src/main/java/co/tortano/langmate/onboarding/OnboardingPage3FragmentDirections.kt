/*
 * Provides a navigation action with no arguments from the third onboarding page to the fourth.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPage3FragmentDirections private constructor() {
  companion object {
    fun actionOnboardingPage4(): NavDirections =
        ActionOnlyNavDirections(R.id.actionOnboardingPage4)
  }
}
