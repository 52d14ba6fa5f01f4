/*
 * Contract for pages whose scroll position can be reset to the start.
 */
package co.tortano.langmate.utils.popup.smile

interface ScrollResettable {
    fun resetScroll()
}
