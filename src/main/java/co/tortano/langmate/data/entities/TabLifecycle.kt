/*
 * Declares one callback, onTabSelected, for implementers notified of tab selection.
 */
package co.tortano.langmate.data.entities

interface TabLifecycle {
    fun onTabSelected()
}
