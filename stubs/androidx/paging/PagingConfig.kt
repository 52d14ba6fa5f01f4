// Stand-in for androidx.paging PagingConfig (Paging 3, not served).
package androidx.paging

/**
 * No enablePlaceholders, maxSize or jumpThreshold, unlike the library's PagingConfig.
 */
class PagingConfig(
    val pageSize: Int,
    /** The next page is asked for once no more than this many loaded items follow the last one bound. */
    val prefetchDistance: Int = pageSize,
    val initialLoadSize: Int = pageSize * 3
)
