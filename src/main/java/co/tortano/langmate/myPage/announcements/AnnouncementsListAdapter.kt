/*
 * Shows announcements in a RecyclerView, using AnnouncementDiffCallback to work out row changes
 * when a new list is submitted. Each holder wraps an inflated item binding, and each bound row
 * gets a click listener that passes its announcement to the optional selectedAnnouncement
 * callback.
 */
package co.tortano.langmate.myPage.announcements

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.databinding.ListItemMyPageAnnouncementBinding

class AnnouncementsListAdapter : ListAdapter<Announcement, AnnouncementViewHolder>(AnnouncementDiffCallback()) {

    /**
     * While this is null, taps on rows do nothing.
     */
    var selectedAnnouncement: ((Announcement) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementViewHolder {
        val itemBinding = ListItemMyPageAnnouncementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AnnouncementViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: AnnouncementViewHolder, position: Int) {
        val announcement = getItem(position)
        holder.announcement = announcement

        // Setting a listener replaces the previous one, so a recycled row reports the item it was
        // last bound to.
        holder.itemView.setOnClickListener {
            selectedAnnouncement?.invoke(announcement)
        }
    }
}
