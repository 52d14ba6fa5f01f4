/*
 * Builds the argument-free navigation action from onboarding page 7 to page 8.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import co.tortano.langmate.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class OnboardingPage7FragmentDirections private constructor() {
  companion object {
    fun actionOnboardingPage8(): NavDirections = ActionOnlyNavDirections(R.id.actionOnboardingPage8)
  }
}
