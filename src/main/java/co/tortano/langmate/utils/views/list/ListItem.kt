/*
 * Describes each kind of row the list can show as an immutable holder of text, flags and
 * callbacks. ListItemView's factory matches on the subtype to pick one view class per item. The
 * callbacks travel with the item, so each row view wires them up without knowing who handles them.
 */
package co.tortano.langmate.utils.views.list

sealed class ListItem
{
    class Header(val title: String) : ListItem()

    // The callback returns whether the new value is accepted, and ListItemSwitchToggleView flips
    // the switch back when it returns false.
    class SwitchToggle(val title: String,
                       val description: String?,
                       val defaultValue: Boolean,
                       val valueChangedCallback: (value: Boolean) -> Boolean) : ListItem()

    class OptionToggle(val title: String,
                       val defaultValue: Boolean,
                       val valueChangedCallback: (value: Boolean) -> Unit) : ListItem()

    class BasicEntry(val title: String,
                     val value: String?,
                     val icon: Int?,
                     val onReset: (() -> Unit)?,
                     val onTap: (() -> Unit)?,
                     val isSubmitOnce: Boolean = false,
                     val showBadge: Boolean = false) : ListItem()

    class Entry(val title: String,
                val details: String?,
                val icon: Int? = null,
                val callback: (() -> Unit)?) : ListItem()

    class NewEntry(val title: String,
                   val details: String?,
                   val icon: Int? = null,
                   val callback: (() -> Unit)?) : ListItem()
}
