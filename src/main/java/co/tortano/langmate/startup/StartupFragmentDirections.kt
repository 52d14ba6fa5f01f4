/*
 * Builds the only navigation action the startup screen offers, as argument-free directions.
 */
package co.tortano.langmate.startup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import co.tortano.langmate.R

class StartupFragmentDirections private constructor() {
    companion object {
        fun actionIntro(): NavDirections = ActionOnlyNavDirections(R.id.actionIntro)
    }
}
