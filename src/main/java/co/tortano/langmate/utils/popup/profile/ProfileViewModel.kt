/*
 * Backs a profile popup by turning one User into display values and LiveData streams that a view
 * observes. The plain fields are read from the user once, at construction, while photos gets a
 * value only when loadUserPhotos runs. That method takes photos either straight from the user or
 * from a photos provider found in the current activity's Koin scope. sendUserReport wraps a report
 * call with progress, success and error events. Every other action only posts a one-off event for
 * the view to handle.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.providers.PhotosProviderInterface
import java.net.URI
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ProfileViewModel(
    override val user: User,
    override val isFriend: Boolean,
    override val shouldShowLikeDislikeButtons: Boolean,
    override val showLikeButtonCoinTag: Boolean,
    override val shouldShowReportUser: Boolean,
    override val shouldShowPreviewActionButtons: Boolean
) : ProfileViewModelInterface(), KoinComponent {
    /**
     * Holds no value until loadUserPhotos posts one, and each path there posts a list with at
     * least one element.
     */
    override val photos: MutableLiveData<List<Photo>> = MutableLiveData<List<Photo>>()
    override val name: String = user.name
    /**
     * The first value is the star display as a Float and the second is the ratings count as text,
     * so a count of 12 becomes "12".
     */
    override val rating: Pair<Float, String> = Pair(
        user.rating.starDisplay.toFloat(),
        user.rating.ratingsCount.toString()
    )
    /**
     * joinToString's default ", " separator joins each language's toString, so two languages give
     * "A, B".
     */
    override val teachingLanguages: String = user.teachingLanguages.joinToString { it.toString() }
    override val learningLanguages: String = user.learningLanguages.joinToString { it.toString() }
    override val description: String = user.description
    override val nationality: Nationality? = user.nationality
    override val countryOfResidence: Country? = user.countryOfResidence
    override val myTags: List<Tag> = user.tags
    override val occupation: Occupation? = user.occupation
    override val education: Education? = user.education
    override val zodiacSign: ZodiacSign? = user.zodiacSign
    override val status: Status? = user.status
    override val height: Height? = user.height

    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()
    override val showReportSuccessfulPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showImagePopupEvent: LiveDataEvent<URI> = LiveDataEvent()
    override val backPressedEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val likePressedEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val dislikePressedEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val reportConfirmationEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val blockConfirmationEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val previewConfirmPressedEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override fun loadUserPhotos() {
        // In preview mode the user's own photos are used as they are and no provider is consulted.
        if (shouldShowPreviewActionButtons) {
            // An empty photo list is replaced by a one-element list, so observers never receive an
            // empty list.
            if (user.photos.isEmpty()) {
                photos.postValue(
                    listOf(
                        Photo("", URI(""), Date())
                    )
                )
                return
            }
            photos.postValue(user.photos)
            return
        }
        // The photos provider is resolved from the current activity's Koin scope.
        viewModelScope.launch {
            // This is null when there is no current activity or its scope cannot supply the
            // binding.
            val photosProvider = MainApplication.currentActivity?.getKoinScope()?.get<PhotosProviderInterface>()
            // Any null in this chain, whether the provider or its photos result, turns into an
            // empty list.
            var list = photosProvider?.run { photos(user)?.valueOrDefault(emptyList()) } ?: listOf()
            if (list.isEmpty()) {
                // The list is empty here, so this produces exactly one Photo, the same as the
                // preview branch.
                list = list.toMutableList().apply { add(Photo("", URI(""), Date())) }.toList()
            }
            photos.postValue(list)
        }
    }

    override fun sendUserReport(userReport: UserReport) {
        // Posted before the coroutine starts, so the progress popup shows while the report call is
        // still pending.
        showProgressPopupEvent.postValue(LiveEvent(Unit))
        // The delegate is lazy, so the manager, built with this user as its parameter, is only
        // resolved when the coroutine first uses it.
        val otherUserManager by inject<UserManagerInterface> { parametersOf(user) }
        viewModelScope.launch {
            val result = otherUserManager.report(userReport)
            hideProgressPopupEvent.postValue(LiveEvent(Unit))
            // Progress is hidden before branching, so it closes on either Result; a Failure with a
            // null failureReason shows a fixed message instead.
            when (result) {
                is Result.Success ->
                    showReportSuccessfulPopupEvent.postValue(LiveEvent(Unit))
                is Result.Failure ->
                    showErrorPopupEvent.postValue(
                        LiveEvent(result.failureReason ?: "An unknown error occurred")
                    )
            }
        }
    }

    /**
     * This calls no manager; it only asks the view for confirmation through
     * blockConfirmationEvent.
     */
    override fun sendUserBlock() {
        blockConfirmationEvent.postEvent(Unit)
    }

    override fun backPressed() {
        backPressedEvent.postEvent(Unit)
    }

    override fun likePressed() {
        likePressedEvent.postEvent(Unit)
    }

    override fun dislikePressed() {
        dislikePressedEvent.postEvent(Unit)
    }

    override fun previewConfirmPressed() {
        previewConfirmPressedEvent.postEvent(Unit)
    }

    /**
     * This reuses backPressedEvent, so observers cannot tell a cancel from a back press.
     */
    override fun previewCancelPressed() {
        backPressedEvent.postEvent(Unit)
    }

    override fun reportConfirmationClosed() {
        reportConfirmationEvent.postEvent(Unit)
    }

    /**
     * The tapped image's URI goes to showImagePopupEvent for the view to open.
     */
    override fun selectedImageUri(uri: URI) {
        showImagePopupEvent.postEvent(uri)
    }
}
