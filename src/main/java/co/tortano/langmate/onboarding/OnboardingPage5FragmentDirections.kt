/*
 * Supplies the navigation action from onboarding page 5 to page 6 as an action-only direction with
 * no arguments.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPage5FragmentDirections private constructor() {
    companion object {
        fun actionOnboardingPage6(): NavDirections = ActionOnlyNavDirections(R.id.actionOnboardingPage6)
    }
}
