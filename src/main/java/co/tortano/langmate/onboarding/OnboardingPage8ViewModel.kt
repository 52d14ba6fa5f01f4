/*
 * Declares the contract for the onboarding step that gathers profile images and creates the
 * account. The selected image URIs are exposed as state, while popups, navigation, back and image
 * picking are one-shot requests the screen observes as it calls the abstract action methods.
 */
package co.tortano.langmate.onboarding

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.popup.SimpleNoticePayload
import java.net.URI
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class OnboardingPage8ViewModel: ViewModel() {
    abstract val imageUris: StateFlow<List<URI>>

    abstract fun selectedImage(imageUri: URI?)
    abstract fun removeImage(imageUri: URI?)

    abstract val goBackEvent: SharedFlow<Unit>
    abstract fun backPressed()

    abstract val showPreviewPopupEvent: SharedFlow<User>
    abstract val showProgressPopupEvent: SharedFlow<Unit>
    abstract val hideProgressPopupEvent: SharedFlow<Unit>
    abstract val presentEvent: SharedFlow<NavDirections>
    abstract val showErrorPopupEvent: SharedFlow<String>
    abstract val showSimpleNoticeEvent: SharedFlow<SimpleNoticePayload>
    /**
     * Each emission is a callback taking a Result of URI, so the screen can hand back either a
     * picked image or a failure.
     */
    abstract val pickImageEvent: SharedFlow<(Result<URI>) -> Unit>
    abstract fun createAccountPressed()

    /**
     * These two popups use LiveDataEvent rather than SharedFlow, so the screen observes them by a
     * different mechanism.
     */
    abstract val showImagePreviewPopupEvent: LiveDataEvent<URI>
    abstract fun showPreviewImage(uri: URI)

    abstract val showImageBlockedPopupEvent: LiveDataEvent<Unit>
    abstract fun previewPressed()
}
