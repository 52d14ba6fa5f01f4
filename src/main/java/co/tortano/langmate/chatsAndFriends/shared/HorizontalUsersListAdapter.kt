/*
 * Feeds a horizontal RecyclerView of Friend rows through a ListAdapter, which diffs submitted
 * lists with UserDiffCallback. The adapter copies its shouldBlur and lock flags onto each holder
 * at bind time. Taps go to lockCallback while locked, and to selectedUserCallback with the tapped
 * friend otherwise.
 */
package co.tortano.langmate.chatsAndFriends.shared

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Friend

class HorizontalUsersListAdapter : ListAdapter<Friend, HorizontalUserViewHolder>(UserDiffCallback()) {

    /**
     * This flag has no setter that rebinds, so a change only reaches rows bound afterwards.
     */
    var shouldBlur: Boolean = false
    var selectedUserCallback: ((Friend) -> Unit)? = null
    var lockCallback: (() -> Unit)? = null

    /**
     * Every row is rebound because holders receive the lock flag only in onBindViewHolder.
     */
    var lock: Boolean = false
        set(newLock) {
            field = newLock
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalUserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_chats_and_friends_user, parent, false)
        return HorizontalUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: HorizontalUserViewHolder, position: Int) {
        val friend = getItem(position)
        holder.shouldBlur = shouldBlur
        holder.friend = friend
        // The lambda reads lock when pressed, so it follows the adapter's current value, not the
        // value at bind time.
        holder.pressedCallback = {
            if (lock) {
                lockCallback?.invoke()
            } else {
                selectedUserCallback?.invoke(it)
            }
        }
        holder.lock = lock
    }
}
