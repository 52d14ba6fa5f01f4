/*
 * Serves as the shared ConstraintLayout base of every row view. Through the companion's invoke
 * operator, callers can write ListItemView(context, item) to get the subclass that matches the
 * item.
 */
package co.tortano.langmate.utils.views.list

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

abstract class ListItemView(context: Context) : ConstraintLayout(context)
{
    companion object
    {
        operator fun invoke(context: Context, item: ListItem): ListItemView
        {
            // The when is exhaustive over the sealed ListItem, so adding a subtype without a
            // branch here stops the build.
            return when (item)
            {
                is ListItem.Header -> ListItemHeaderView(context, item)
                is ListItem.Entry -> ListItemEntryView(context, item)
                is ListItem.OptionToggle -> ListItemOptionToggleView(context, item)
                is ListItem.BasicEntry -> ListItemBasicView(context, item)
                is ListItem.SwitchToggle -> ListItemSwitchToggleView(context, item)
                is ListItem.NewEntry -> ListItemNewEntryView(context, item)
            }
        }
    }
}
