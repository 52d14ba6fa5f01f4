/*
 * Hooks for showing the location and advanced filters; every body is empty, so implementers
 * override only what they need.
 */
package co.tortano.langmate.loggedIn

interface LandingFragmentObserverInterface {
    fun showLocationFilter() {}
    fun showAdvancedFilters() {}
}
