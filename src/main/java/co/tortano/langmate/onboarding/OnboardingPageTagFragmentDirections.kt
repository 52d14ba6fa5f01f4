/*
 * Supplies the navigation action leaving the tag onboarding page, using an id with no arguments.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPageTagFragmentDirections private constructor() {
  companion object {
    fun actionOnboardingPage4(): NavDirections = ActionOnlyNavDirections(R.id.actionOnboardingPage4)
  }
}
