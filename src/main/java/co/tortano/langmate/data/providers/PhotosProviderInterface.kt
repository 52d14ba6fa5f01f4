/*
 * Contract for fetching a user's photos once, or watching them through observers until
 * removeObserver ends the watch.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.User
import java.net.URI

interface PhotosProviderInterface {
    suspend fun photos(user: User): Result<List<Photo>>

    /**
     * exceptURI defaults to null.
     */
    fun observerPhotos(user: User, observer: PhotosProviderObserverInterface, exceptURI: URI? = null)

    fun removeObserver(observer: PhotosProviderObserverInterface)
}
