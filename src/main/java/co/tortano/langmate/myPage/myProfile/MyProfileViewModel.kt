/*
 * Sets out what the my-profile screen expects from its view model. It exposes current profile
 * state as LiveData lists, one-shot UI requests as LiveDataEvent or SharedFlow streams, and
 * methods the screen calls in reaction to user input. Implementations decide how each input method
 * updates the state and which event it fires. Observers read the state and react to the events.
 */
package co.tortano.langmate.myPage.myProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.views.list.ListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import java.net.URI
import java.util.Date

abstract class MyProfileViewModel : ViewModel() {


    abstract val basicListItems: LiveData<List<ListItem>>
    abstract val informationListItems: LiveData<List<ListItem>>


    abstract val myProfileImageItems: LiveData<List<ImageItem>>

    abstract val languages: LiveData<Pair<List<Language>, List<Language>>>


    abstract val aboutMe: LiveData<String>


    abstract val tags: LiveData<List<Tag>>
    /**
     * Unlike the other state, this is a MutableStateFlow, so anything holding the view model can
     * write the selection as well as observe it.
     */
    abstract val selectedTags: MutableStateFlow<List<Tag>>


    abstract val popBackEvent: LiveDataEvent<Unit>
    abstract val showProfilePopupEvent: LiveDataEvent<User>
    abstract val presentEvent: LiveDataEvent<NavDirections>

    abstract val showImagePreviewPopupEvent: LiveDataEvent<URI>
    /**
     * The event carries a function rather than a value. Whoever handles it must call that function
     * with the picked URI or a failure Result.
     */
    abstract val pickImageEvent: LiveDataEvent<((Result<URI>) -> Unit)>
    abstract val showChangeTextPopupEvent: LiveDataEvent<ChangeTextData>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showBirthdayEvent: LiveDataEvent<User>
    abstract val showZodiacSignEvent: LiveDataEvent<Unit>
    abstract val showNationalityEvent: LiveDataEvent<Unit>
    /**
     * Emitted through a SharedFlow instead of LiveDataEvent, so the screen must collect it within
     * a coroutine.
     */
    abstract val showPickCountryOfResidencePopupEvent: SharedFlow<List<Country.NewCountry>>
    abstract val showImageBlockedPopupEvent: LiveDataEvent<Unit>
    abstract val showTextCensoredPopupEvent: LiveDataEvent<Unit>
    abstract val showGenderEvent: LiveDataEvent<Unit>
    abstract val showStatusEvent: LiveDataEvent<Unit>
    abstract val showHeightEvent: LiveDataEvent<Unit>
    abstract val showOccupationEvent: LiveDataEvent<Unit>
    abstract val showEducationEvent: LiveDataEvent<Unit>

    /**
     * Like the country popup, it is delivered as a SharedFlow and carries the tag list to offer.
     */
    abstract val showPickTagsPopupEvent: SharedFlow<List<Tag>>
    abstract val showShouldUpdateNamePopupEvent: LiveDataEvent<Unit>
    abstract val showAccountBannedPopupEvent: LiveDataEvent<Pair<User, String>>
    /**
     * Answers synchronously, returning a Result, so callers have to handle a failure as well as
     * the true or false value.
     */
    abstract fun isExistMainPhoto(): Result<Boolean>


    abstract fun selectedLearningLanguage(languages: List<Language>)

    abstract fun selectedSpeakingLanguages(languages: List<Language>)

    abstract fun closePressed()

    abstract fun updateName()
    abstract fun updateDescription()
    /**
     * Being suspend, this can be called only from a coroutine.
     */
    abstract suspend fun fetchMinAgeDate(): Date
    abstract fun updateBirthday(date: Date)

    abstract fun updateNationality(nationality: Nationality)

    abstract fun updateCountryOfResidence(country: Country)

    abstract fun previewPressed()

    abstract fun showPreviewImage(uri: URI)
    /**
     * Takes a full List<ImageItem>, the same shape that the adapter's movedItemCallback delivers
     * after a drag.
     */
    abstract fun updateNewPhoto(newList: List<ImageItem>)

    abstract fun selectedImage(imageItem: ImageItem)

    abstract fun updateGender(gender: Gender)

    abstract fun showPickTagsPopup()
    abstract fun updateTags(tags: List<Tag>)


    /**
     * The select methods take a nullable PickInterface, so implementations must handle a null
     * pick.
     */
    abstract fun selectHeight(item: PickInterface?)

    abstract fun selectZodiacSign(item: PickInterface?)

    abstract fun selectOccupation(item: PickInterface?)

    abstract fun selectStatus(item: PickInterface?)

    abstract fun selectEducation(item: PickInterface?)

}
