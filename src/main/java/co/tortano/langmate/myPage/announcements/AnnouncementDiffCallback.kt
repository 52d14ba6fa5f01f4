/*
 * Tells a RecyclerView list adapter how two versions of the announcement list line up, so DiffUtil
 * can redraw, move or animate only the rows that really changed.
 */
package co.tortano.langmate.myPage.announcements

import androidx.recyclerview.widget.DiffUtil
import co.tortano.langmate.data.entities.Announcement

internal class AnnouncementDiffCallback : DiffUtil.ItemCallback<Announcement>() {

    /**
     * Rows match on the announcement id; a row rebinds when any field, such as the read flag,
     * changes.
     */
    override fun areItemsTheSame(oldItem: Announcement, newItem: Announcement): Boolean =
        oldItem.id == newItem.id

    /**
     * Uses Announcement's own equals, so whatever equals compares decides when a row rebinds.
     */
    override fun areContentsTheSame(oldItem: Announcement, newItem: Announcement): Boolean =
        oldItem == newItem
}
