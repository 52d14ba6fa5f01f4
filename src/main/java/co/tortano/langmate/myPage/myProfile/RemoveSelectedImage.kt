/*
 * Deletes a selected secondary image by its URI and sends any failure to the view model's error
 * handler.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.managers.UserManagerInterface

internal suspend fun UserManagerInterface.removeSelectedImage(selectedImage: ImageItem, viewModel: MyProfileViewModelImpl) {
    removeImage((selectedImage as ImageItem.Secondary).uri).failure { viewModel.handleError(it) }
}
