/*
 * Supplies the navigation action from onboarding page 6 to page 7 as an action-only direction with
 * no arguments.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPage6FragmentDirections private constructor() {
    companion object {
        fun actionOnboardingPage7(): NavDirections = ActionOnlyNavDirections(R.id.actionOnboardingPage7)
    }
}
