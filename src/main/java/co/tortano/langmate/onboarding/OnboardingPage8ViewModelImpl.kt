package co.tortano.langmate.onboarding

import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.AdjustManager
import co.tortano.langmate.data.managers.CensorManagerInterface
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.utils.extensions.compressImage
import co.tortano.langmate.utils.popup.SimpleNoticePayload
import java.net.URI
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Page 8 of the onboarding process.
 *
 * The person can now add images to their profile.
 */
class OnboardingPage8ViewModelImpl(
    /**
     * The onboarding manager.
     */
    private val onboardingManager: OnboardingManagerInterface,

    /**
     * The censor manager.
     */
    private val censorManager: CensorManagerInterface,

    /**
     * The login manager.
     */
    private val loginManager: LoginManagerInterface
) : OnboardingPage8ViewModel() {

    /**
     * The list lives in the onboarding manager and is fetched on every access, so it outlives this
     * ViewModel.
     */
    override val imageUris: MutableStateFlow<List<URI>>
        get() { return onboardingManager.imageUris }

    /**
     * Each event flow here has no replay and one extra buffer slot, so tryEmit never suspends. It
     * holds at most one pending value; further emissions return false and are dropped, and an
     * emission with no collector is lost.
     */
    override val pickImageEvent: MutableSharedFlow<(Result<URI>) -> Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    override val showImagePreviewPopupEvent: LiveDataEvent<URI> = LiveDataEvent()

    override val showImageBlockedPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val showProgressPopupEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    override val hideProgressPopupEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    override val showErrorPopupEvent: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 1)

    override val showPreviewPopupEvent: MutableSharedFlow<User> = MutableSharedFlow(extraBufferCapacity = 1)

    override val showSimpleNoticeEvent: MutableSharedFlow<SimpleNoticePayload> = MutableSharedFlow(extraBufferCapacity = 1)

    override val presentEvent: MutableSharedFlow<NavDirections> = MutableSharedFlow(extraBufferCapacity = 1)

    override val goBackEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    private fun handleError(failure: Result.Failure<*>) {
        // We hide the progress popup if it's shown
        hideProgressPopupEvent.tryEmit(Unit)
        // Blocked images get their own popup; any other failure shows its reason, with a fallback
        // text when it has none.
        when (failure) {
            // We display a bad image error
            is Result.Failure.BadImage -> showImageBlockedPopupEvent.postEvent(Unit)
            // We display any other error
            else -> showErrorPopupEvent.tryEmit(failure.failureReason ?: "An unknown error occurred")
        }
    }

    /**
     * Signals an image has been selected.
     *
     * @param imageUri The uri of the image selected. If it's null, we try to pick a new image.
     */
    override fun selectedImage(imageUri: URI?) {
        imageUri?.let { uri ->
            pickImageEvent.tryEmit { imageUriResult ->
                imageUriResult
                    // We compress the image locally
                    .mapResult { pickedUri -> pickedUri.compressImage(OnboardingManagerInterface.MAX_IMAGE_WIDTH, OnboardingManagerInterface.MAX_IMAGE_HEIGHT) }
                    // We set the image in memory
                    .success { compressedUri ->
                        val imageUris = imageUris.value.toMutableList()
                        // This replaces the entry holding the given uri. The uri must be in the
                        // list here, or the index assignment throws.
                        imageUris[imageUris.indexOf(uri)] = compressedUri
                        // A new list is assigned because a StateFlow only emits when the new value
                        // is unequal to the current one; mutating the held list in place would not
                        // notify collectors.
                        this.imageUris.value = imageUris
                    }
                    // We handle the failure
                    .failure { failure -> handleError(failure) }
            }
        } ?: run {
            // With no uri, a new image is checked by the censor before it is compressed and
            // appended, so blocked images never enter the list.
            pickImageEvent.tryEmit { uriResult ->
                viewModelScope.launch {
                    uriResult
                        .mapResultSuspend { pickedUri ->
                            // We check if the image is bad
                            censorManager.checkBadImage(pickedUri)
                                // We compress the image locally
                                .mapResult { pickedUri.compressImage(OnboardingManagerInterface.MAX_IMAGE_WIDTH, OnboardingManagerInterface.MAX_IMAGE_HEIGHT) }
                                // We set the image in memory
                                .success { compressedUri ->
                                    val imageUris = imageUris.value.toMutableList()
                                    imageUris.add(compressedUri)
                                    this@OnboardingPage8ViewModelImpl.imageUris.value = imageUris
                                }
                        }
                        // We handle the failure
                        .failure { failure -> handleError(failure) }
                }
            }
        }
    }

    /**
     * Signals that an image has been removed.
     *
     * @param imageUri The image to remove.
     */
    override fun removeImage(imageUri: URI?) {
        val imageUris = imageUris.value.toMutableList()
        // Only the first matching entry is removed. A null or unknown uri leaves the state
        // untouched and emits nothing.
        if (imageUris.remove(imageUri)) {
            this.imageUris.value = imageUris
        }
    }

    /**
     * Signal the preview image has been pressed.
     */
    override fun showPreviewImage(uri: URI) {
        showImagePreviewPopupEvent.postEvent(uri)
    }

    /**
     * Signal the preview button has been pressed. We want to preview the final profile.
     */
    override fun previewPressed() {
        onboardingManager.previewUser()
            .success { user -> showPreviewPopupEvent.tryEmit(user) }
            .failure { failure -> handleError(failure) }
    }

    /**
     * Signal the back action has been pressed.
     */
    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }

    /**
     * The progress popup is hidden only by handleError. On success it goes away when the task is
     * cleared by the new activity.
     */
    private fun createAccount() {
        // We show the progress popup
        showProgressPopupEvent.tryEmit(Unit)
        // We report a profile created
        AdjustManager.getInstance().profileCompleted()
        // We create the account
        viewModelScope.launch {
            onboardingManager.createNewUser()
                .successSuspend {
                    // We report the account creation
                    EventsManager.getInstance().createdNewAccount()
                    // The gender is read at the moment the account is reported.
                    AdjustManager.getInstance().createdNewAccount(onboardingManager.gender.value)
                    // We try to log the current user
                    loginManager.loginCurrentUser()
                }
                // The account creation is a success
                .success { loginAccount() }
                // We handle the error
                .failure { failure -> handleError(failure) }
        }
    }

    /**
     * Signal the create account button has been pressed. The account will be created and we'll be logged on
     */
    override fun createAccountPressed() {
        // We display an alert if no image was selected
        if (imageUris.value.isEmpty()) {
            // The user can dismiss the notice and add a photo, or continue and create the account
            // with no images.
            showSimpleNoticeEvent.tryEmit(SimpleNoticePayload(
                R.string.onboarding_no_images,
                {},
                R.string.onboarding_page8_add_photo,
                R.string.onboarding_page8_add_continue) {
                    createAccount()
                })
        } else {
            createAccount()
        }
    }

    /**
     * Logs in the new account.
     */
    private fun loginAccount() {
        // We want to launch the main activity with the new account
        val intent = Intent(MainApplication.context, LandingActivity::class.java).apply {
            // NEW_TASK is required when starting an activity from the application context.
            // CLEAR_TASK drops the onboarding screens so Back cannot return to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        MainApplication.context.startActivity(intent)
    }
}
