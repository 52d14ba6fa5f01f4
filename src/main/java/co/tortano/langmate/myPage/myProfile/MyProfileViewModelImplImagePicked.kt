/*
 * Handles an image the user picked for their profile, inside a coroutine on the view model's scope
 * that shows a progress popup for the duration. The picked URI, the current user manager, a
 * censorship check, compression and caching are chained as Result steps, and a failure at any step
 * goes to handleError. When the user already has photos, the cached image replaces the primary one
 * or is added; otherwise it becomes the first, primary photo. On success the outcome goes to
 * handlePickedImage and the user is reloaded.
 */
package co.tortano.langmate.myPage.myProfile

import androidx.lifecycle.viewModelScope
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.providers.CachedFileType
import co.tortano.langmate.utils.extensions.compressImage
import java.net.URI
import java.util.Date
import kotlinx.coroutines.launch

fun MyProfileViewModelImpl.imagePicked(resultUri: Result<URI>, imageItem: ImageItem) =
    viewModelScope.launch {
        showProgressPopupEvent.postValue(LiveEvent(Unit))

        resultUri
            .mapResultSuspend { uri ->
                userSupervisor.userManager
                    .mapResultSuspend { umi ->
                        Result.Success(Unit)
                            .mapResultSuspend {
                                //check image censoring here
                                censorManager.checkBadImage(uri)
                                    .mapResult { uri.compressImage(1500, 1000) }
                                    .mapResultSuspend { compressedUri ->
                                        EventsManager.getInstance().myPageMyProfileUploadPhoto()
                                        // The cached copy of the compressed image, keyed by the
                                        // user's id, is what gets stored, not the picked URI.
                                        val cachedFile = cachedFilesProvider.cachedFile(
                                            compressedUri,
                                            umi.user.id,
                                            CachedFileType.UserImage,
                                            null,
                                            true
                                        )
                                        if (umi.user.photos.isNotEmpty()) {
                                            // Only Primary and Empty items are handled here; any
                                            // other ImageItem yields a DataInconsistency failure,
                                            // which ends up in handleError.
                                            when (imageItem) {
                                                is ImageItem.Primary -> umi.setPrimaryImage(cachedFile)
                                                is ImageItem.Empty -> umi.addImage(cachedFile, Date())
                                                else -> Result.Failure.DataInconsistency<Unit>()
                                            }.mapResult {
                                                // Null tells handlePickedImage there is no new first
                                                // photo to process.
                                                Result.Success<Pair<URI, User>?>(null)
                                            }
                                        } else {
                                            // first photo of the user becomes the primary one
                                            umi.setPrimaryImage(cachedFile).mapResult {
                                                // Only a first photo passes the compressed URI and
                                                // user on to handlePickedImage.
                                                Result.Success<Pair<URI, User>?>(compressedUri to umi.user)
                                            }
                                        }
                                    }
                            }
                    }
            }
            .successSuspend {
                // it is null unless the user had no photos before this pick.
                handlePickedImage(it)
                userSupervisor.reloadUser(userSupervisor.userManager.value!!.user)
            }
            .failure { failure ->
                handleError(failure)
            }

        // Runs after either the success or the failure branch, so the popup is hidden in both
        // cases.
        hideProgressPopupEvent.postValue(LiveEvent(Unit))
    }
