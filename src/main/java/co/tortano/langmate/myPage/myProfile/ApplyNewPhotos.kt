/*
 * Applies an edited image list to the profile: it uploads a changed primary image and every
 * secondary image, appends matching Photo entries to the passed list, re-subscribes the photos
 * provider to the new primary, and publishes the result as image items.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.managers.UserManagerInterface

import java.util.Date

suspend fun applyNewPhotos(
    viewModel: MyProfileViewModelImpl,
    newList: List<ImageItem>,
    photo: Photo,
    umi: UserManagerInterface,
    photos: MutableList<Photo>,
    ) {
    val primary = newList.filterIsInstance<ImageItem.Primary>().firstOrNull()
    val secondaries = newList.filterIsInstance<ImageItem.Secondary>()
    primary?.let {
        val uri = it.uri
        // Only upload the primary image when it actually changed
        if (photo.uri.toString() != uri.toString()) {
            umi.updatePrimaryImage(uri)
        }
        // The primary entry gets an empty id and the current time, whether or not it was uploaded.
        photos.add(Photo("", uri, Date()))
    }
    for (photoItem in secondaries) {
        umi.updateImage(photoItem.uri, photoItem.id)
        photos.add(Photo(photoItem.id, photoItem.uri, photoItem.date))
    }

    viewModel.photosProvider.removeObserver(viewModel)
    primary?.let {
        viewModel.photosProvider.observerPhotos(umi.user, viewModel, it.uri)
    }
    viewModel.photosCache = photos
    viewModel.myProfileImageItems.postValue(viewModel.myProfileImageItems(viewModel.photosCache))
}
