// Stand-in for androidx.paging PagingState (Paging 3, not served): the pages loaded so far and the
// last accessed position, handed to PagingSource.getRefreshKey when a generation ends.
package androidx.paging

/**
 * Holds only these three values; Paging 3's PagingState also offers helpers such as
 * closestPageToPosition.
 */
class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: PagingConfig
)
