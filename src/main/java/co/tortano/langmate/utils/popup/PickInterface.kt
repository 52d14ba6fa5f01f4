/*
 * Contract for pickable items that expose an integer popularOrder value.
 */
package co.tortano.langmate.utils.popup

interface PickInterface {
    val popularOrder: Int
}
