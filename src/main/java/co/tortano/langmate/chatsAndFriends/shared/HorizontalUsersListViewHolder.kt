package co.tortano.langmate.chatsAndFriends.shared

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User
import kotlin.math.abs

class HorizontalUsersListViewHolder(
        view: View,
        initPagingAdapter: ((adapter: HorizontalUsersListPagingAdapter) -> Unit)? = null
) : RecyclerView.ViewHolder(view) {

    /**
     * A paging adapter is used only when an init callback is given. The users LiveData feeds only
     * the plain list adapter.
     */
    private val adapter: RecyclerView.Adapter<HorizontalUserViewHolder> = if (initPagingAdapter != null) {
        // The list holds the users who liked this one, the friend requests the lock rules apply to.
        HorizontalUsersListPagingAdapter(true)
    }
    else {
        HorizontalUsersListAdapter()
    }

    var users: LiveData<List<Friend>>? = null
        set(value) {
            field = value
            // The item view's context must be a LifecycleOwner, or this cast throws.
            value?.observe(itemView.context as LifecycleOwner, Observer {
                if (it.isNotEmpty()) {
                    // The first friend's flag stands for the whole list.
                    val isInteractionAllowed = it.first().isInteractionAllowed

                    // When the flag changes, submitting null first empties the list, so the next
                    // submit adds every row anew instead of diffing against the old rows.
                    if (isInteractionAllowedCached != isInteractionAllowed) {
                        (adapter as? HorizontalUsersListAdapter)?.submitList(null)
                    }

                    isInteractionAllowedCached = isInteractionAllowed
                }

                (adapter as? HorizontalUsersListAdapter)?.submitList(it)

                showEmptyView(it.isEmpty())
            })
        }

    private fun showEmptyView(show: Boolean) {
        itemView.findViewById<ImageView>(R.id.emptyView).visibility = if (show) View.VISIBLE else View.GONE
    }

    var shouldBlur: Boolean = false
        set(value) {
            field = value
            // The paging adapter's rows blur by their own friend-request lock.
            (adapter as? HorizontalUsersListAdapter)?.shouldBlur = value
        }

    var selectedUserCallback: ((Friend) -> Unit)? = null
        set(value) {
            field = value
            (adapter as? HorizontalUsersListAdapter)?.selectedUserCallback = value
            // The paging adapter passes each press with its row's lock; a locked press goes to
            // lockCallback, read at press time.
            (adapter as? HorizontalUsersListPagingAdapter)?.selectedUserCallback = { friend, isLocked ->
                if (isLocked) lockCallback?.invoke() else value?.invoke(friend)
            }
        }

    var lockCallback: (() -> Unit)? = null
        set(value) {
            field = value
            (adapter as? HorizontalUsersListAdapter)?.lockCallback = value
        }

    var friendLimitManagement: LiveData<User.FriendLimitation?>? = null
        set(value) {
            field = value
            value?.observe(itemView.context as LifecycleOwner, Observer {
                // The paging adapter's rows take their lock from the friend-request setting.
                (adapter as? HorizontalUsersListAdapter)?.lock = it?.isLimitReached ?: false
            })
        }

    init {
        itemView.findViewById<RecyclerView>(R.id.usersList).adapter = adapter

        (adapter as? HorizontalUsersListPagingAdapter)?.run {
            initPagingAdapter?.invoke(this)
            // For paging, load-state changes decide the empty view, since users never reaches this
            // adapter.
            addLoadStateListener { showEmptyView(itemCount == 0) }
        }

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Items inserted at the start are scrolled into view.
                if (positionStart == 0) {
                    itemView.findViewById<RecyclerView>(R.id.usersList).scrollToPosition(0)
                }
            }
        })

        // Keep mostly horizontal drags inside the list instead of letting the parent intercept them
        itemView.findViewById<RecyclerView>(R.id.usersList).addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownX = e.x
                        touchDownY = e.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The parent is told not to intercept only when the horizontal distance
                        // from the down point exceeds the vertical one.
                        if (abs(e.x - touchDownX) > abs(e.y - touchDownY)) {
                            val parent = rv.parent
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }

                // Returning false leaves the list handling the gesture itself.
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        })
    }

    /**
     * These initialise after the init block runs. The touch listener reads them only when touch
     * events arrive, which is later.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var isInteractionAllowedCached = false
}
