/*
 * Callback for photo updates. The default body ignores them, so implementers override it.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Photo

interface PhotosProviderObserverInterface {
    fun receivedPhotos(photos: Result<List<Photo>>) {}
}
