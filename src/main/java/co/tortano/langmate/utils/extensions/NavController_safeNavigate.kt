/*
 * Navigates only when the current destination defines the direction's action, so nothing happens
 * when there is no current destination or the action is unknown there.
 */
package co.tortano.langmate.utils.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.safeNavigate(direction: NavDirections) {
    currentDestination?.also { currentDest ->
        if (currentDest.getAction(direction.actionId) != null) {
            navigate(direction)
        }
    }
}
