package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.User

import java.net.URI
import java.util.Date

import kotlin.collections.listOf

/**
 * A null selection rebuilds the tiles from photosCache instead.
 */
internal fun MyProfileViewModelImpl.handlePickedImage(selectionData: Pair<URI, User>?) {
    selectionData?.also { (uri, user) ->
        photosProvider.removeObserver(this)
        photosProvider.observerPhotos(user, this, uri)
        // The cache now holds only the picked photo, with an empty id.
        photosCache = listOf(Photo("", uri, Date()))
        val tmp = mutableListOf<ImageItem>()
        tmp.add(ImageItem.Primary(user.placeholder, getObjIdByURI(uri), uri))
        // Fill the remaining slots up to six with placeholders carrying negative ids
        var idx = -1
        // This yields one Primary plus Empty ids -1 through -5.
        while (tmp.size < 6) {
            tmp.add(ImageItem.Empty(user.placeholder, idx))
            idx--
        }
        myProfileImageItems.postValue(tmp)
    } ?: myProfileImageItems.postValue(myProfileImageItems(photosCache))
}
