// Stand-in for androidx.paging PagingData (Paging 3, not served): a handle on one generation of
// pages; the adapter that submits it starts the first load and asks for the next pages.
package androidx.paging

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Unlike the library's, this PagingData has no empty() or from() factories and no map, filter or
 * insertSeparators transforms.
 */
class PagingData<T : Any> internal constructor(internal val fetcher: PageFetcher<*, T>)

/** Loads the pages of one PagingSource: the first page on start, the next when asked for. */
internal class PageFetcher<Key : Any, Value : Any>(
    private val source: PagingSource<Key, Value>,
    private val config: PagingConfig,
    private val initialKey: Key?
) {
    val invalidated = CompletableDeferred<Unit>()
    var cacheScope: CoroutineScope? = null
    val pages = mutableListOf<PagingSource.LoadResult.Page<Key, Value>>()
    var refreshed = false
        private set
    var loadStates = CombinedLoadStates(
        LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false)
    )
        private set

    /** Told after each change; the flag says whether the pages changed (else only load states). */
    val listeners = mutableListOf<(Boolean) -> Unit>()

    private var scope: CoroutineScope? = null
    private var appendJob: Job? = null
    private var nextKey: Key? = null
    private var lastAccessed: Int? = null

    init {
        source.registerInvalidatedCallback { invalidated.complete(Unit) }
    }

    val items: List<Value> get() = pages.flatMap { it.data }

    fun state() = PagingState(pages.toList(), lastAccessed, config)

    /** The first load; it runs in the cachedIn scope if any, else in [presenterScope]. */
    fun start(presenterScope: CoroutineScope) {
        if (scope != null) return
        val loadScope = cacheScope ?: presenterScope
        scope = loadScope
        setLoadState(append = false, LoadState.Loading)
        // Dispatched, never run inside the caller (which may be a RecyclerView layout pass).
        loadScope.launch(Dispatchers.Main) { load(initialKey, append = false) }
    }

    /** The item at [index] was bound: load the next page if few enough items follow it. */
    fun access(index: Int) {
        // This stub only appends: the library also loads earlier pages through prevKey when items
        // near the start are bound, but here nothing is ever prepended.
        lastAccessed = index
        val loadScope = scope ?: return
        val key = nextKey ?: return
        if (!refreshed || source.invalid || appendJob?.isActive == true) return
        if (loadStates.append is LoadState.Error) return
        if (items.size - 1 - index > config.prefetchDistance) return
        appendJob = loadScope.launch(Dispatchers.Main) { load(key, append = true) }
    }

    private suspend fun load(key: Key?, append: Boolean) {
        setLoadState(append, LoadState.Loading)
        val params = if (append) PagingSource.LoadParams.Append(key!!, config.pageSize)
        else PagingSource.LoadParams.Refresh(key, config.initialLoadSize)
        val result = source.load(params)
        // A result from an invalidated source is dropped: the next generation takes over.
        if (source.invalid) return
        when (result) {
            is PagingSource.LoadResult.Page -> {
                check(!append || result.nextKey == null || result.nextKey != key) {
                    "The same value, $key, was passed as the nextKey in two sequential Pages loaded from a PagingSource."
                }
                pages += result
                nextKey = result.nextKey
                refreshed = true
                loadStates = CombinedLoadStates(
                    refresh = LoadState.NotLoading(false),
                    prepend = if (append) loadStates.prepend else LoadState.NotLoading(result.prevKey == null),
                    append = LoadState.NotLoading(result.nextKey == null)
                )
                listeners.toList().forEach { it(true) }
                appendJob = null
                // Keep loading while the last bound item is still within the prefetch distance.
                lastAccessed?.let { access(it) }
            }
            is PagingSource.LoadResult.Error -> setLoadState(append, LoadState.Error(result.throwable))
            is PagingSource.LoadResult.Invalid -> source.invalidate()
        }
    }

    private fun setLoadState(append: Boolean, state: LoadState) {
        loadStates = if (append) loadStates.copy(append = state) else loadStates.copy(refresh = state)
        listeners.toList().forEach { it(false) }
    }
}
