/*
 * Builds the navigation actions that leave the first onboarding page, each an
 * ActionOnlyNavDirections holding just an action id and no arguments.
 */
package co.tortano.langmate.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class OnboardingPage1FragmentDirections private constructor() {
    companion object {
        fun actionOnboardingPage2(): NavDirections = ActionOnlyNavDirections(R.id.actionOnboardingPage2)
        fun actionBackToIntro(): NavDirections = ActionOnlyNavDirections(R.id.actionBackToIntro)
    }
}
