/*
 * Builds the navigation action from the fourth onboarding page to the fifth, as an argument-free
 * NavDirections with a fixed action id.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPage4FragmentDirections private constructor() {
  companion object {
    fun actionOnboardingPage5(): NavDirections {
      return ActionOnlyNavDirections(R.id.actionOnboardingPage5)
    }
  }
}
