package co.tortano.langmate.data.managers

import co.tortano.langmate.data.entities.Photo

// Removes the previous primary photo file, if there was one
internal suspend fun removeOldPrimaryImage(
    oldPhoto: Photo?,
    manager: UserManager,
) {
    // An empty URI string means no stored file, so nothing is removed.
    if (oldPhoto != null && oldPhoto.uri.toString().isNotEmpty()) {
        manager.dataProvider.removeFile(remoteUri = oldPhoto.uri)
    }
}
