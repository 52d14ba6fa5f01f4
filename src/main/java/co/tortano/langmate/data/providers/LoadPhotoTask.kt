/*
 * Fetches photo data by user id and the first photo's URI string, or null when there is no photo
 * or URI.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

suspend fun CardsProvider.loadPhotoTask(user: User): Result<List<Map<String, Any?>>> {
    return dataProvider.photosData(
        user.id,
        user.photos.firstOrNull()?.uri?.toString()
    )
}
