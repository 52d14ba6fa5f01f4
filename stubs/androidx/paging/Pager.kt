// Stand-in for androidx.paging Pager and cachedIn (Paging 3, not served): Pager.flow emits one
// PagingData per PagingSource generation; a new source is made once the current one is invalidated.
package androidx.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/**
 * The library's Pager also takes a RemoteMediator; this one has no remote source.
 */
class Pager<Key : Any, Value : Any>(
    config: PagingConfig,
    initialKey: Key? = null,
    pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    val flow: Flow<PagingData<Value>> = flow {
        var key = initialKey
        while (true) {
            val source = pagingSourceFactory()
            val fetcher = PageFetcher(source, config, key)
            emit(PagingData(fetcher))
            fetcher.invalidated.await()
            key = source.getRefreshKey(fetcher.state())
        }
    }
}

/**
 * Shares the PagingData in [scope], replaying the latest one to new collectors; its pages are then
 * loaded in [scope] and kept there, so an adapter that collects again shows what was loaded.
 */
fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope): Flow<PagingData<T>> =
    onEach { it.fetcher.cacheScope = scope }.shareIn(scope, SharingStarted.Lazily, replay = 1)
