/*
 * Declares how a URI becomes a cache-backed CachedFile and how its cache path is looked up, with
 * an optional group subdirectory and generated names.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.data.entities.CachedFile
import java.net.URI

interface CachedFilesProviderInterface {
    fun cachedFile(
        uri: URI,
        userId: String,
        cachedFileType: CachedFileType,
        groupName: String? = null,
        shouldGenerateName: Boolean = false
    ): CachedFile
    fun localFileUriIfCached(uri: URI, groupName: String?): URI?
    fun localFileUri(uri: URI, groupName: String?): URI?
}
