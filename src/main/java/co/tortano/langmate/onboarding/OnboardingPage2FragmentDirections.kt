/*
 * Supplies the navigation from onboarding page 2 to page 3 as an action-only NavDirections that
 * carries no arguments.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPage2FragmentDirections private constructor() {
    companion object {
        fun actionOnboardingPage3(): NavDirections =
            ActionOnlyNavDirections(R.id.actionOnboardingPage3)
    }
}
