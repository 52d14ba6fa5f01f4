/*
 * Defines the contract that a profile popup view binds to, so the view works with ProfileViewModel
 * or any other subclass. Flags set how the popup behaves, and the display values come from a User.
 * LiveDataEvent fields carry one-off UI signals, and the action methods are what the view calls to
 * trigger them.
 */
package co.tortano.langmate.utils.popup.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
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
import java.net.URI

/**
 * This is an abstract class rather than an interface, so implementations inherit ViewModel and its
 * viewModelScope.
 */
abstract class ProfileViewModelInterface : ViewModel() {
    abstract val user: User
    abstract val isFriend: Boolean
    abstract val shouldShowLikeDislikeButtons: Boolean
    abstract val showLikeButtonCoinTag: Boolean
    abstract val shouldShowReportUser: Boolean

    /**
     * In ProfileViewModel this also picks the photo source: when true, user.photos is used
     * directly instead of a provider.
     */
    abstract val shouldShowPreviewActionButtons: Boolean

    /**
     * Observers can only read this; ProfileViewModel narrows it to MutableLiveData and fills it
     * only from loadUserPhotos.
     */
    abstract val photos: LiveData<List<Photo>>
    abstract val name: String
    /**
     * The first value is the star rating and the second is the ratings count, already formatted as
     * text.
     */
    abstract val rating: Pair<Float, String>
    abstract val teachingLanguages: String
    abstract val learningLanguages: String
    abstract val description: String
    abstract val nationality: Nationality?
    abstract val countryOfResidence: Country?
    abstract val myTags: List<Tag>
    abstract val occupation: Occupation?
    abstract val education: Education?
    abstract val zodiacSign: ZodiacSign?
    abstract val status: Status?
    abstract val height: Height?

    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    /**
     * Paired with showProgressPopupEvent around the asynchronous call in sendUserReport.
     */
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val showReportSuccessfulPopupEvent: LiveDataEvent<Unit>
    abstract val showImagePopupEvent: LiveDataEvent<URI>
    abstract val backPressedEvent: LiveDataEvent<Unit>
    abstract val likePressedEvent: LiveDataEvent<Unit>
    abstract val dislikePressedEvent: LiveDataEvent<Unit>
    abstract val reportConfirmationEvent: LiveDataEvent<Unit>
    abstract val blockConfirmationEvent: LiveDataEvent<Unit>
    abstract val previewConfirmPressedEvent: LiveDataEvent<Unit>

    /**
     * Must be called before photos holds any value.
     */
    abstract fun loadUserPhotos()
    abstract fun sendUserReport(userReport: UserReport)
    abstract fun sendUserBlock()
    abstract fun backPressed()
    abstract fun likePressed()
    abstract fun dislikePressed()
    abstract fun previewConfirmPressed()
    abstract fun previewCancelPressed()
    abstract fun reportConfirmationClosed()

    /**
     * Forwards the chosen image to showImagePopupEvent.
     */
    abstract fun selectedImageUri(uri: URI)
}
