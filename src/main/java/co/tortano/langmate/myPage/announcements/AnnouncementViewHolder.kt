/*
 * Binds one announcement into a list row: assigning announcement stores it and at once rewrites
 * the title, the date and the read and unread icons.
 */
package co.tortano.langmate.myPage.announcements

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.databinding.ListItemMyPageAnnouncementBinding
import java.text.DateFormat

class AnnouncementViewHolder(
    private val binding: ListItemMyPageAnnouncementBinding
) : RecyclerView.ViewHolder(binding.root) {
    var announcement: Announcement? = null
        set(value) {
            field = value

            setup(value)
        }

    private fun setup(announcement: Announcement?) {
        binding.titleLabel.text = announcement?.title

        // A null or unread announcement shows the unread icon. The read icon is removed from the
        // layout with GONE, while the hidden unread icon keeps its space with INVISIBLE.
        binding.readImageView.visibility = if (announcement?.isRead == true) View.VISIBLE else View.GONE
        binding.unreadImageView.visibility = if (announcement?.isRead == true) View.INVISIBLE else View.VISIBLE

        binding.dateLabel.text = announcement?.let {
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(announcement.date)
        }
    }
}
