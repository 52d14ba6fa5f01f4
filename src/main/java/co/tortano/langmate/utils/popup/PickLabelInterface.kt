/*
 * Contract for pick items that expose a name string.
 */
package co.tortano.langmate.utils.popup

interface PickLabelInterface {
    val name: String
}
