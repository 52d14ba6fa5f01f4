/*
 * Shows a picked image as the primary profile photo and pads the grid with empty slots; with no
 * selection, it restores the grid from photosCache and does not re-register the observer.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.OnboardingManagerInterface

import java.net.URI
import java.util.Date

import kotlin.collections.listOf

internal fun MyProfileViewModelImpl.handlePickedImage(selectionData: Pair<URI, User>?) {
    selectionData?.also { (uri, user) ->
        photosProvider.removeObserver(this)
        photosProvider.observerPhotos(user, this, uri)
        // The cache is replaced by just the picked photo, so a later fallback shows only it.
        photosCache = listOf(Photo("", uri, Date()))
        val imageItems = mutableListOf<ImageItem>()
        imageItems.add(ImageItem.Primary(user.placeholder, getObjIdByURI(uri), uri))
        // Fill the remaining slots up to six with placeholders carrying negative ids
        var emptySlotId = -1
        while (imageItems.size < OnboardingManagerInterface.MAX_IMAGES_COUNT) {
            imageItems.add(ImageItem.Empty(user.placeholder, emptySlotId))
            // Ids run -1, -2, -3, so each empty slot stays distinct.
            emptySlotId--
        }
        myProfileImageItems.postValue(imageItems)
    } ?: myProfileImageItems.postValue(myProfileImageItems(photosCache))
}
