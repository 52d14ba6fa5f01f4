// Stand-in for androidx.paging PagingDataAdapter (Paging 3, not served): keeps the submitted
// generation's items, diffs a new generation against the shown list with the given ItemCallback,
// and asks for the next page when an item near the end is bound.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private var items: List<T> = emptyList()
    private var current: PageFetcher<*, T>? = null
    private var presented: PageFetcher<*, T>? = null
    private val pagesUpdatedListeners = mutableListOf<() -> Unit>()
    private val loadStateListeners = mutableListOf<(CombinedLoadStates) -> Unit>()
    private val loadStates = MutableStateFlow<CombinedLoadStates?>(null)
    private val pagesUpdated =
        MutableSharedFlow<Unit>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val loadStateFlow: Flow<CombinedLoadStates> = loadStates.filterNotNull()

    val onPagesUpdatedFlow: Flow<Unit> = pagesUpdated.asSharedFlow()

    /**
     * Shows [pagingData] and loads its pages until it is invalidated or this call is cancelled
     * (by the next submitData under collectLatest).
     */
    suspend fun submitData(pagingData: PagingData<T>) {
        val fetcher = pagingData.fetcher
        current = fetcher
        val listener: (Boolean) -> Unit = { pagesChanged -> if (current === fetcher) present(fetcher, pagesChanged) }
        fetcher.listeners += listener
        try {
            coroutineScope {
                fetcher.start(this)
                present(fetcher, fetcher.refreshed)
                fetcher.invalidated.await()
            }
        } finally {
            fetcher.listeners -= listener
        }
    }

    private fun present(fetcher: PageFetcher<*, T>, pagesChanged: Boolean) {
        if (pagesChanged && fetcher.refreshed) {
            val old = items
            val new = fetcher.items
            items = new
            if (presented === fetcher && new.size >= old.size) {
                notifyItemRangeInserted(old.size, new.size - old.size)
            } else {
                presented = fetcher
                // The diff is computed synchronously on the calling thread here, unlike Paging 3,
                // which computes it on a background worker dispatcher.
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = old.size
                    override fun getNewListSize() = new.size
                    override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], new[n])
                    override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], new[n])
                    override fun getChangePayload(o: Int, n: Int) = diffCallback.getChangePayload(old[o], new[n])
                }).dispatchUpdatesTo(this)
                // An empty list binds nothing, so nothing would ever ask for the next page.
                if (new.isEmpty()) fetcher.access(0)
            }
            pagesUpdatedListeners.toList().forEach { it() }
            pagesUpdated.tryEmit(Unit)
        }
        val states = fetcher.loadStates
        if (states != loadStates.value) {
            loadStates.value = states
            loadStateListeners.toList().forEach { it(states) }
        }
    }

    protected fun getItem(position: Int): T? {
        // Never null here, because this stub shows no placeholders; Paging 3 returns null for a
        // placeholder position.
        val item = items[position]
        presented?.access(position)
        return item
    }

    override fun getItemCount(): Int = items.size

    fun snapshot(): ItemSnapshotList<T> = ItemSnapshotList(items.toList())

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        loadStateListeners += listener
        loadStates.value?.let(listener)
    }

    fun addOnPagesUpdatedListener(listener: () -> Unit) {
        pagesUpdatedListeners += listener
    }
}

/** Stand-in for androidx.paging ItemSnapshotList: the items the adapter shows. */
class ItemSnapshotList<T>(val items: List<T>)
