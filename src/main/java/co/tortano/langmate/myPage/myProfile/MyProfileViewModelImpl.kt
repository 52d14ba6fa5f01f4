/*
 * Backs the screen where the signed-in user edits their own profile. It turns the user held by
 * userSupervisor into LiveData for photo tiles, the information and basic entry lists, languages,
 * tags and the about-me text. Most edits post a one-shot event so the screen opens a picker or
 * popup, and the picked value is written back through userManager in a viewModelScope coroutine.
 * The view model observes the user manager and the photos provider from construction until
 * onCleared, and rebuilds its lists from their callbacks. Name and description text passes through
 * censorManager, and any failure goes to handleError.
 */
package co.tortano.langmate.myPage.myProfile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Photo
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.CensorManagerInterface
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.data.managers.SntpManagerInterface
import co.tortano.langmate.data.managers.UserManagerObserverInterface
import co.tortano.langmate.data.providers.CachedFilesProviderInterface
import co.tortano.langmate.data.providers.PhotosProviderInterface
import co.tortano.langmate.data.providers.PhotosProviderObserverInterface
import co.tortano.langmate.myPage.myProfile.changeText.ChangeTextViewModel
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.views.list.ListItem
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The internal constructor properties can be reached by applyNameUpdate and applyNewPhotos, which
 * are passed this view model as their first argument.
 */
class MyProfileViewModelImpl(
    internal val userSupervisor: CurrentUserSupervisorInterface,
    internal val cachedFilesProvider: CachedFilesProviderInterface,
    internal val censorManager: CensorManagerInterface,
    internal val photosProvider: PhotosProviderInterface,
    private val sntpManager: SntpManagerInterface
) : MyProfileViewModel(), UserManagerObserverInterface, PhotosProviderObserverInterface, KoinComponent {

    companion object {
        private const val MAX_IMAGE_WIDTH = 1500
        private const val MAX_IMAGE_HEIGHT = 1000
        /**
         * These length bounds are only passed to the change-text popup as limits: names must be 1
         * to 20 characters and descriptions 1 to 250.
         */
        private const val NAME_MIN_LENGTH = 1
        private const val NAME_MAX_LENGTH = 20
        private const val DESCRIPTION_MIN_LENGTH = 1
        private const val DESCRIPTION_MAX_LENGTH = 250
    }

    /**
     * After each rebuild by myProfileImageItems, this list is padded with Empty tiles up to
     * OnboardingManagerInterface.MAX_IMAGES_COUNT.
     */
    override val myProfileImageItems: MutableLiveData<List<ImageItem>> = MutableLiveData()
    override val informationListItems: MutableLiveData<List<ListItem>> = MutableLiveData()
    override val basicListItems: MutableLiveData<List<ListItem>> = MutableLiveData()
    /**
     * The first list holds the teaching (speaking) languages and the second the learning
     * languages. Each language setter replaces one half of the pair and keeps the other.
     */
    override val languages: MutableLiveData<Pair<List<Language>, List<Language>>> = MutableLiveData()
    override val tags: MutableLiveData<List<Tag>> = MutableLiveData()
    override val aboutMe: MutableLiveData<String> = MutableLiveData()

    /**
     * The event carries a callback rather than data. The screen runs the picker and calls the
     * callback with the result, which leads to imagePicked together with the tile that was tapped.
     */
    override val pickImageEvent: LiveDataEvent<(result: Result<URI>) -> Unit> = LiveDataEvent()

    override val showOccupationEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showEducationEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showHeightEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showZodiacSignEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showStatusEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showNationalityEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showGenderEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showBirthdayEvent: LiveDataEvent<User> = LiveDataEvent()
    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showProfilePopupEvent: LiveDataEvent<User> = LiveDataEvent()
    override val showShouldUpdateNamePopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showTextCensoredPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showAccountBannedPopupEvent: LiveDataEvent<Pair<User, String>> = LiveDataEvent()
    override val showImageBlockedPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    /**
     * With extraBufferCapacity of 1, the tryEmit call in showPickTagsPopup can store one pending
     * value for a slow collector instead of failing. Because replay is zero, a value emitted while
     * no one is collecting is not kept.
     */
    override val showPickTagsPopupEvent: MutableSharedFlow<List<Tag>> = MutableSharedFlow(extraBufferCapacity = 1)
    override val showPickCountryOfResidencePopupEvent: MutableSharedFlow<List<Country.NewCountry>> = MutableSharedFlow(extraBufferCapacity = 1)
    override val showImagePreviewPopupEvent: LiveDataEvent<URI> = LiveDataEvent()
    override val showChangeTextPopupEvent: LiveDataEvent<ChangeTextData> = LiveDataEvent()
    override val popBackEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val presentEvent: LiveDataEvent<NavDirections> = LiveDataEvent()

    /**
     * Each read builds a new MutableStateFlow from the user's current tags, or from an empty list
     * when there is no user. A value written to one instance is not seen by a later read.
     */
    override val selectedTags: MutableStateFlow<List<Tag>>
        get() = userSupervisor.user.value?.let {
            MutableStateFlow(it.tags)
        } ?: MutableStateFlow(listOf())

    /**
     * Holds the last photo list accepted from the provider; a failed result is stored as an empty
     * list.
     */
    internal var photosCache: List<Photo> = listOf()
    /**
     * updateNewPhoto sets this to true and selectedImage sets it back to false. While it is true,
     * receivedPhotos ignores provider updates so they do not replace a reorder in progress.
     */
    private var isUpdatingPhoto = false

    /**
     * Maps a URI string to an id so that the same photo keeps the same objId each time the tiles
     * are rebuilt.
     */
    private val uriObjId by lazy {
        mutableMapOf<String, Int>()
    }

    /**
     * The lists are filled only if a user exists at construction. The user-manager observer is
     * added in either case, so a later userUpdated can still fill the entry lists.
     */
    init {
        userSupervisor.user.value?.let {
            photosProvider.observerPhotos(it, this)
            informationListItems.postValue(informationListItems(it))
            basicListItems.postValue(basicListItems(it))
            selectedTags.value = it.tags
            languages.postValue(Pair(it.teachingLanguages, it.learningLanguages))
            aboutMe.postValue(it.description)
            tags.postValue(it.tags)
        }
        userSupervisor.userManager.value?.addObserver(this)
    }

    /**
     * Both observers are removed here so the manager and the provider stop calling back into a
     * cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        userSupervisor.userManager.value?.removeObserver(this)
        photosProvider.removeObserver(this)
    }

    override fun receivedPhotos(photos: Result<List<Photo>>) {
        super<PhotosProviderObserverInterface>.receivedPhotos(photos)
        // Skipping here keeps a photo order being applied by updateNewPhoto from being overwritten
        // by an intermediate provider update.
        if (isUpdatingPhoto) return
        photosCache = photos.valueOrDefault(listOf())
        myProfileImageItems.postValue(myProfileImageItems(photosCache))
    }

    override fun closePressed() {
        popBackEvent.postValue(LiveEvent(Unit))
    }

    /**
     * This changes the user object held by userSupervisor, stamping lastLoginDate with the device
     * time, before that same object is handed to the preview popup.
     */
    override fun previewPressed() {
        userSupervisor.user.value?.let { user ->
            user.lastLoginDate = Date()
            showProfilePopupEvent.postValue(LiveEvent(user))
        }
    }

    /**
     * Only the information and basic lists are rebuilt here. Languages, tags and aboutMe keep the
     * values this view model posted when they were edited.
     */
    override fun userUpdated(user: Result<User>) {
        user.value?.let {
            informationListItems.postValue(informationListItems(it))
            basicListItems.postValue(basicListItems(it))
        }
    }

    /**
     * Tapping a Secondary tile removes that photo, with the progress popup shown before the call
     * and hidden after the suspending call returns. Tapping a Primary or Empty tile opens the
     * image picker instead.
     */
    override fun selectedImage(imageItem: ImageItem) {
        // Clearing the flag here lets provider updates reach the tiles again after a reorder.
        isUpdatingPhoto = false
        when (imageItem) {
            is ImageItem.Secondary -> viewModelScope.launch {
                showProgressPopupEvent.postValue(LiveEvent(Unit))
                userSupervisor.userManager.successSuspend { it.removeImage(imageItem.uri) }
                hideProgressPopupEvent.postValue(LiveEvent(Unit))
            }
            else -> pickImageEvent.postValue(LiveEvent { uriResult ->
                imagePicked(uriResult, imageItem)
            })
        }
    }

    /**
     * Returns without showing anything when there is no user. The callback is stored on
     * ChangeTextViewModel before the popup event is posted, so the popup can invoke it on submit.
     * If censorManager accepts the text, applyNameUpdate runs; if it rejects it, the failure goes
     * to handleError.
     */
    override fun updateName() {
        val name = MainApplication.context.getString(R.string.my_page_my_profile_update_name)
        val originalValue = userSupervisor.user.value?.name ?: return
        val userId = userSupervisor.user.value?.id ?: return
        ChangeTextViewModel.textChangedCallback = { value ->
            val validatedValue = censorManager.checkSpamBadWord(value, userId)
            validatedValue.successSuspend {
                applyNameUpdate(this@MyProfileViewModelImpl, value)
            }.failureSuspend { failure ->
                handleError(failure)
            }
        }
        showChangeTextPopupEvent.postEvent(
            ChangeTextData(
                title = name,
                description = null,
                defaultValue = originalValue,
                minLength = NAME_MIN_LENGTH,
                maxLength = NAME_MAX_LENGTH
            )
        )
    }

    /**
     * This setter and the similar ones below run the write in viewModelScope, so the write is
     * cancelled if the view model is cleared before it finishes.
     */
    override fun updateCountryOfResidence(country: Country) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setCountryOfResidence(country) }
        }
    }

    override fun updateNationality(nationality: Nationality) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setNationality(nationality) }
        }
    }

    /**
     * The value is set synchronously, so this must be called on the main thread. The tags LiveData
     * updates at once, before the write through userManager completes.
     */
    override fun updateTags(tags: List<Tag>) {
        this.tags.value = tags
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setTags(tags) }
        }
    }

    override fun updateBirthday(date: Date) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setBirthday(date) }
        }
    }

    override fun updateGender(gender: Gender) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setGender(gender) }
        }
    }

    override fun showPreviewImage(uri: URI) {
        showImagePreviewPopupEvent.postEvent(uri)
    }

    /**
     * Returns true only when the first photo's URI string is non-empty. For example, a user whose
     * first photo has an empty URI string gets false, the same as a user with no photos.
     */
    override fun isExistMainPhoto(): Result<Boolean> =
        userSupervisor.userResult.map { user ->
            user.photos.isNotEmpty() && user.photos.first().uri.toString().isNotEmpty()
        }

    override fun showPickTagsPopup() {
        showPickTagsPopupEvent.tryEmit(selectedTags.value)
    }

    /**
     * A null item, or an item that is not an Occupation, becomes null, which clears the field. The
     * onReset actions in basicListItems rely on this by passing null.
     */
    override fun selectOccupation(item: PickInterface?) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setOccupation(item as? Occupation) }
        }
    }

    override fun selectEducation(item: PickInterface?) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setEducation(item as? Education) }
        }
    }

    override fun selectHeight(item: PickInterface?) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setHeight(item as? Height) }
        }
    }

    override fun selectZodiacSign(item: PickInterface?) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setZodiacSign(item as? ZodiacSign) }
        }
    }

    override fun selectStatus(item: PickInterface?) {
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setStatus(item as? Status) }
        }
    }

    /**
     * Works like updateName but also shows a details message. Once censorManager accepts the text,
     * aboutMe is posted before the description is written, so the screen shows it right away. It
     * returns early if the user or their description is null.
     */
    override fun updateDescription() {
        val name = MainApplication.context.getString(R.string.my_page_my_profile_description)
        val message = MainApplication.context.getString(R.string.my_page_my_profile_description_details)
        val originalValue = userSupervisor.user.value?.description ?: return
        val userId = userSupervisor.user.value?.id ?: return
        ChangeTextViewModel.textChangedCallback = { value ->
            val validatedValue = censorManager.checkSpamBadWord(value, userId)
            validatedValue.successSuspend {
                aboutMe.postValue(value)
                userSupervisor.userManager.successSuspend { manager -> manager.setDescription(value) }
            }.failureSuspend { failure ->
                handleError(failure)
            }
        }
        showChangeTextPopupEvent.postEvent(
            ChangeTextData(
                title = name,
                description = message,
                defaultValue = originalValue,
                minLength = DESCRIPTION_MIN_LENGTH,
                maxLength = DESCRIPTION_MAX_LENGTH
            )
        )
    }

    /**
     * Does nothing until the languages LiveData holds a value, which init sets only when a user
     * exists. For example, with the pair (A, B), selecting [C] posts (C, B) and writes both lists.
     * The trailing map discards the result.
     */
    override fun selectedSpeakingLanguages(languages: List<Language>) {
        val (_, learningLanguages) = this@MyProfileViewModelImpl.languages.value ?: return
        this@MyProfileViewModelImpl.languages.postValue(languages to learningLanguages)
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setLanguages(languages, learningLanguages) }.map { }
        }
    }

    /**
     * The mirror image of selectedSpeakingLanguages: the speaking half is kept and the learning
     * half is replaced. For example, with (A, B), selecting [D] gives (A, D).
     */
    override fun selectedLearningLanguage(languages: List<Language>) {
        val (speakingLanguages, _) = this@MyProfileViewModelImpl.languages.value ?: return
        this@MyProfileViewModelImpl.languages.postValue(speakingLanguages to languages)
        viewModelScope.launch {
            userSupervisor.userManager.successSuspend { it.setLanguages(speakingLanguages, languages) }.map { }
        }
    }

    /**
     * Blocks provider updates, then drops the Empty placeholders and passes the remaining tiles to
     * applyNewPhotos, together with the current first photo and the manager. If the user has no
     * photos, nothing is applied.
     */
    override fun updateNewPhoto(newList: List<ImageItem>) {
        isUpdatingPhoto = true
        val clearedItems = mutableListOf<ImageItem>()
        userSupervisor.userManager.success {
            val photo = it.user.photos.firstOrNull() ?: return@success
            viewModelScope.launch {
                clearedItems.addAll(newList.filter { item -> item !is ImageItem.Empty })
                applyNewPhotos(this@MyProfileViewModelImpl, clearedItems, photo, it, mutableListOf())
            }
        }
    }

    /**
     * Uses network time from sntpManager rather than the device clock, then steps back MIN_AGE
     * calendar years. If "now" falls on 29 February, Calendar.add moves the result to 28 February
     * when the target year has no leap day.
     */
    override suspend fun fetchMinAgeDate(): Date {
        val nowMilliseconds = sntpManager.fetchNow()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = nowMilliseconds
        calendar.add(Calendar.YEAR, -OnboardingManagerInterface.MIN_AGE)
        return calendar.time
    }

    /**
     * BadWord only shows the censored-text popup. SpamWord starts marking the account as banned
     * and shows the banned popup with the offending word. BadImage starts a report and shows the
     * image-blocked popup. Any other failure is ignored.
     */
    internal fun handleError(failure: Result.Failure<*>) {
        when (failure) {
            is Result.Failure.BadWord -> {
                showTextCensoredPopupEvent.postEvent(Unit)
            }

            is Result.Failure.SpamWord -> {
                viewModelScope.launch {
                    userSupervisor.userManager.mapSuspend {
                        it.setBanned()
                    }
                }
                // The ban request has already been launched at this point, so a missing user skips
                // only the popup.
                val user = userSupervisor.user.value ?: return
                showAccountBannedPopupEvent.postEvent(Pair(user, failure.word))
            }

            is Result.Failure.BadImage -> {
                viewModelScope.launch {
                    userSupervisor.userManager.mapSuspend {
                        it.reportUploadingNudePhoto()
                    }
                }
                showImageBlockedPopupEvent.postEvent(Unit)
            }

            else -> {}
        }
    }

    // Picks a random id in 0..1000 that is not yet assigned to another URI.
    private fun randomObjId(): Int {
        // The ids produced here are never negative, which keeps them apart from the negative
        // objIds given to Empty tiles.
        val objId = (0..1000).random()
        if (uriObjId.containsValue(objId)) {
            return randomObjId()
        }
        return objId
    }

    /**
     * The first lookup for a URI string draws a new id and stores it. Every later lookup for the
     * same string returns that stored id.
     */
    internal fun getObjIdByURI(uri: URI): Int = uriObjId[uri.toString()] ?: run {
        val objId = randomObjId()
        uriObjId[uri.toString()] = objId
        objId
    }

    /**
     * The Primary tile comes from user.photos, but the Secondary tiles come from the photos
     * argument starting at index 1. For example, with three photos passed, the result is Primary
     * followed by two Secondary tiles, then Empty tiles with objIds -1, -2 and so on until the
     * count reaches MAX_IMAGES_COUNT. Without a user, the result is an empty list.
     */
    internal fun myProfileImageItems(photos: List<Photo>): List<ImageItem> {
        val user = userSupervisor.user.value ?: return listOf()
        val items = mutableListOf<ImageItem>()
        if (user.photos.isNotEmpty()) {
            val uri = user.photos.first().uri
            items.add(ImageItem.Primary(user.placeholder, getObjIdByURI(uri), uri))
        }

        for (i in 1 until photos.size) {
            items.add(ImageItem.Secondary(user.placeholder, getObjIdByURI(photos[i].uri), photos[i].uri, photos[i].date, photos[i].id))
        }
        var count = -1
        while (items.count() < OnboardingManagerInterface.MAX_IMAGES_COUNT) {
            items.add(ImageItem.Empty(placeholder = user.placeholder, objId = count))
            count -= 1
        }
        return items
    }

    private fun informationListItems(user: User): List<ListItem> {
        // The name entry can be tapped only while nameEditedCount is below 1; after that, onTap is
        // null. The birthday entry below follows the same rule using birthdayEditedCount, while
        // gender can always be tapped.
        val nameAction: (() -> Unit)? = if (user.setting.nameEditedCount < 1) {
            {
                showShouldUpdateNamePopupEvent.postEvent(Unit)
            }
        } else {
            null
        }

        val birthdayAction: (() -> Unit)? = if (user.setting.birthdayEditedCount < 1) {
            {
                showBirthdayEvent.postEvent(user)
            }
        } else {
            null
        }

        return listOf(
            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.my_page_my_profile_name),
                value = user.name,
                icon = null,
                onReset = null,
                onTap = nameAction
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.my_page_my_profile_gender),
                value = user.gender?.toString(),
                icon = null,
                onReset = null,
                onTap = {
                    showGenderEvent.postEvent(Unit)
                },
                isSubmitOnce = false
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.my_page_my_profile_birthday),
                value = user.birthdayDate?.let {
                    // The fixed pattern with Locale.US gives a yyyy/MM/dd string with ASCII digits
                    // whatever the device locale is.
                    SimpleDateFormat("yyyy/MM/dd", Locale.US).format(it)
                },
                icon = null,
                onReset = null,
                onTap = birthdayAction,
                isSubmitOnce = false
            )
        )
    }
    /**
     * The nationality and country entries can only be tapped. Each of the other entries also has
     * an onReset that passes null to its setter, which clears the field.
     */
    private fun basicListItems(user: User): List<ListItem> {
        return listOf(

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.my_page_my_profile_nationality),
                value = user.nationality?.toString(),
                icon = R.drawable.ic_nationality_profile,
                onReset = null,
                onTap = {
                    showNationalityEvent.postEvent(Unit)
                },
                isSubmitOnce = false
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.my_page_my_profile_country_of_residence),
                value = user.countryOfResidence?.toString(),
                icon = R.drawable.ic_country_profile,
                onReset = null,
                onTap = {
                    viewModelScope.launch {
                        // This uses the suspending emit inside a coroutine, unlike the tryEmit
                        // call in showPickTagsPopup, so it waits for buffer space instead of
                        // dropping the value when the buffer is full.
                        showPickCountryOfResidencePopupEvent.emit(Country.allCountries)
                    }
                },
                isSubmitOnce = false
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.onboarding_page_tag_occupation),
                value = user.occupation?.toString(),
                icon = R.drawable.ic_occupation_picked,
                onReset = {
                    selectOccupation(null)
                },
                onTap = {
                    showOccupationEvent.postEvent(Unit)
                }
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.onboarding_page_tag_education),
                value = user.education?.toString(),
                icon = R.drawable.ic_education_picked,
                onReset = {
                    selectEducation(null)
                },
                onTap = {
                    showEducationEvent.postEvent(Unit)
                }
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.onboarding_page_tag_height),
                value = user.height?.toString(),
                icon = R.drawable.ic_height_basic_picked,
                onReset = {
                    selectHeight(null)
                },
                onTap = {
                    showHeightEvent.postEvent(Unit)
                }
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.onboarding_page_tag_sign),
                value = user.zodiacSign?.toString(),
                icon = R.drawable.ic_sign_picked,
                onReset = {
                    selectZodiacSign(null)
                },
                onTap = {
                    showZodiacSignEvent.postEvent(Unit)
                }
            ),

            ListItem.BasicEntry(
                title = MainApplication.context.getString(R.string.onboarding_page_tag_status),
                value = user.status?.toString(),
                icon = R.drawable.ic_status_picked,
                onReset = {
                    selectStatus(null)
                },
                onTap = {
                    showStatusEvent.postEvent(Unit)
                }
            )
        )
    }

}
