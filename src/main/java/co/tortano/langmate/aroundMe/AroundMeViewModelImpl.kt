/*
 * Drives an around-me list of nearby users by combining the current user, the wallet's
 * plus-premium status and the location filter into fetch requests and screen events. Construction
 * registers forever observers on the supervisor's user and wallet LiveData and then calls
 * started(), which performs the first reload and schedules a delayed location-illustration check.
 * Plus-premium wallets go through fetchUsers and a shared fetch routine, while other wallets get
 * paged top picks that are stored in cachedUsers. Every list change ends in updateUsersList, which
 * rebuilds the header, de-duplicated users and footer. The isLoadingData and isProcessingData
 * flags keep overlapping loads out, and onCleared detaches both observers.
 */
package co.tortano.langmate.aroundMe

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.LocationProviderInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.UsersProviderInterface
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class AroundMeViewModelImpl(
    internal val userSupervisor: CurrentUserSupervisorInterface,
    internal val usersProvider: UsersProviderInterface,
    private val locationProvider: LocationProviderInterface,
    internal val notificationsProvider: NotificationsProviderInterface,
    internal val viewedManager: ViewedManagerInterface
) : AroundMeViewModel() {

    override val users: MutableLiveData<List<AroundMeItem>> = MutableLiveData()

    override val changeMyLocationName: MutableLiveData<String> = MutableLiveData()
    override val changeMyLocationNameFont: MutableLiveData<Pair<Int, Float>> = MutableLiveData()
    override val changeMyLocationDescription: MutableLiveData<String> = MutableLiveData()
    override val changeMyLocationDescriptionFont: MutableLiveData<Pair<Int, Float>> =
        MutableLiveData()
    override val changeMyLocationIcon: MutableLiveData<Int> = MutableLiveData()
    override val changeMyLocationLockedIcon: MutableLiveData<Int> = MutableLiveData()
    override val changeMyLocationBackground: MutableLiveData<Int> = MutableLiveData()
    override val isHiddenChangeMyLocationLockedIcon: MutableLiveData<Boolean> = MutableLiveData()
    override val isHiddenUpgradePremiumButton: MutableLiveData<Boolean> = MutableLiveData()

    override val currentFilter: MutableLiveData<Filter> = MutableLiveData()

    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showLoadingPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideLoadingPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()
    override val showLocationFilterPopupEvent: LiveDataEvent<LocationFilter> = LiveDataEvent()
    override val showShareLocationAccessFiltersPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showFilterPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showProfilePopupEvent: LiveDataEvent<User> = LiveDataEvent()

    override val showBuyPremiumPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showBuyPlusPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showLocationIllustrationPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showOutOfCoinPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val updateHiddenUser: LiveDataEvent<User> = LiveDataEvent()

    override val showNotiPermissionPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()

    override val isGhostEvent: LiveDataEvent<Boolean> = LiveDataEvent()
    override val openMyProfileEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val disableRefreshEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val scrollToTopEvent: LiveDataEvent<Unit> = LiveDataEvent()

    /**
     * True only while the last wallet seen is plus-premium; reloadData, loadMoreData and
     * updateUsersList read it to choose between the full fetch and top picks, and whether to add
     * the header.
     */
    override var canUseAroundMe = false
    /**
     * Three states: null until the first user update reaches checkGhost, then whether the profile
     * was incomplete, which lets a later completion be seen as a change.
     */
    private var isGhost: Boolean? = null

    /**
     * Guards fetchUsers only, while isProcessingData guards every load path and refresh;
     * fetchUsers sets both and does not clear them itself.
     */
    internal var isLoadingData = false
    internal var isProcessingData = false
    /**
     * Last plus-premium value seen by the wallet observer, kept so that only a change in status
     * forces a reload.
     */
    private var isPlusPremium = false

    /**
     * Raw fetched pages in arrival order and possibly with repeated ids; updateUsersList removes
     * the duplicates when it builds what is shown.
     */
    internal val cachedUsers: MutableList<AroundMeUser> = mutableListOf()

    // Tracking for Footer placement
    private var lastPostedUniqueUserCount = 0

    /**
     * Filter from the previous user update, so the observer reloads only when the filter has
     * really changed and not on every user emission.
     */
    private var lastObservedFilter: Filter? = null
    private var userObserver: Observer<User>? = null
    private var walletObserver: Observer<Wallet>? = null

    init {
        // With a failed user result no observer is registered, but started() below still runs.
        when (val userResult = userSupervisor.userResult) {
            is Result.Success -> {
                currentFilter.postValue(userResult.valueData.filter)
                lastObservedFilter = userResult.valueData.filter
                userObserver = Observer { user ->
                    if (lastObservedFilter != user.filter && canUseAroundMe) {
                        reloadData()
                    }

                    lastObservedFilter = user.filter
                    currentFilter.postValue(user.filter)
                    checkGhost(user)
                }
                userSupervisor.user.observeForever(userObserver!!)
            }

            is Result.Failure -> {}
        }

        started()
    }

    /**
     * Posts the ghost status on each user update and reloads once when the profile goes from
     * incomplete to complete. Example: the first update has an incomplete profile, so isGhost
     * becomes true and true is posted; a later complete profile sets isGhost to false, reloads,
     * and posts false.
     */
    private fun checkGhost(user: User) {
        if (isGhost == null) {
            isGhost = !user.isCompletedProfile()
        }

        if (isGhost == true && user.isCompletedProfile()) {
            isGhost = false
            reloadData()
        }

        val status = !user.isCompletedProfile()
        isGhostEvent.postEvent(status)
    }

    private fun checkNotiPermission() {
        val currentUserResult = userSupervisor.userResult
        currentUserResult.success { user ->
            if (user.checkFirstTimeAskNotiPermission) {
                showNotiPermissionPopupEvent.postEvent(Unit)
            }
        }
    }

    private fun observeVipStatusChanges() {
        // Everything below runs only through the wallet result's success callback, so with no
        // wallet there is neither an initial load nor a wallet observer.
        userSupervisor.walletResult.success { wallet ->
            canUseAroundMe = wallet.isPlusPremium
            showLoadingPopupEvent.postEvent(Unit)
            reloadData()

            isPlusPremium = wallet.isPlusPremium

            walletObserver = Observer { newWallet ->
                canUseAroundMe = newWallet.isPlusPremium

                // Reload only on a real status change. Example: the status goes from false to
                // true, so the list switches from top picks to the full fetch; a repeated true
                // does nothing.
                if (isPlusPremium != newWallet.isPlusPremium) {
                    // Force fresh load
                    reloadData()
                }

                isPlusPremium = newWallet.isPlusPremium

                // The upgrade button is hidden exactly when the around-me feature can be used.
                isHiddenUpgradePremiumButton.postValue(canUseAroundMe)
            }
            userSupervisor.wallet.observeForever(walletObserver!!)
        }
    }

    /**
     * Posts the change-my-location button's text, fonts, icons and background. It only does this
     * when the user result and wallet result both succeed, a location filter exists and the
     * profile is complete; otherwise earlier values stay.
     */
    private fun setupVipFlows() {
        val current = userSupervisor.userResult

        if (current is Result.Success) {
            val user = current.valueData
            userSupervisor.walletResult.success { wallet ->
                val locationFilter = user.locationFilter
                if (locationFilter != null && user.isCompletedProfile()) {
                    val changeMyLocationName: String

                    // Plus-premium shows the chosen location name; other wallets show the country
                    // of residence in upper case.
                    if (wallet.isPlusPremium) {
                        changeMyLocationName = locationFilter.location.toString()
                    } else {
                        changeMyLocationName =
                            user.countryOfResidence.toString().uppercase(Locale.ROOT)
                    }

                    this.changeMyLocationName.postValue(changeMyLocationName)

                    // Name and description swap styles by tier: plus-premium gets the name in bold
                    // at 16f and the description at 11f, and other wallets get the reverse.
                    val changeMyLocationNameTextFont: Int = if (wallet.isPlusPremium) {
                        R.font.langmate_sans_bold
                    } else {
                        R.font.roboto_bold
                    }

                    val changeMyLocationNameTextFontSize: Float = if (wallet.isPlusPremium) {
                        16f
                    } else {
                        11f
                    }

                    this.changeMyLocationNameFont.postValue(
                        Pair(
                            changeMyLocationNameTextFont,
                            changeMyLocationNameTextFontSize
                        )
                    )

                    var changeMyLocationDescription: String =
                        MainApplication.context.getString(R.string.popup_change_my_location)

                    if (wallet.isPlusPremium) {
                        changeMyLocationDescription = changeMyLocationDescription.uppercase(
                            Locale.ROOT
                        )
                    }

                    this.changeMyLocationDescription.postValue(changeMyLocationDescription)

                    val changeMyLocationDescriptionTextFont: Int = if (wallet.isPlusPremium) {
                        R.font.roboto_bold
                    } else {
                        R.font.langmate_sans_bold
                    }

                    val changeMyLocationDescriptionTextFontSize: Float =
                        if (wallet.isPlusPremium) {
                            11f
                        } else {
                            16f
                        }

                    this.changeMyLocationDescriptionFont.postValue(
                        Pair(
                            changeMyLocationDescriptionTextFont,
                            changeMyLocationDescriptionTextFontSize
                        )
                    )

                    // The icon shows the kind of filter only for plus-premium, in this order: the
                    // default setting first, then around-me, then custom. Every other wallet gets
                    // the locked icon.
                    val changeMyLocationIcon: Int = if (wallet.isPlusPremium) {
                        if (locationFilter.isAsDefaultSetting()) {
                            R.drawable.ic_change_my_location_home
                        } else if (locationFilter.isAroundMeFilter()) {
                            R.drawable.ic_change_my_location_around_me
                        } else {
                            R.drawable.ic_change_my_location_custom
                        }
                    } else {
                        R.drawable.ic_change_my_location_custom_locked
                    }

                    this.changeMyLocationIcon.postValue(changeMyLocationIcon)

                    this.isHiddenChangeMyLocationLockedIcon.postValue(wallet.isPlusPremium)

                    // The locked badge depends on gender, matching the premium-or-plus split in
                    // upgradePremiumPlusPressed.
                    val changeMyLocationLocked: Int = if (user.gender == Gender.Male) {
                        R.drawable.ic_locked_premium
                    } else {
                        R.drawable.ic_locked_plus
                    }

                    this.changeMyLocationLockedIcon.postValue(changeMyLocationLocked)

                    val changeMyLocationBackgroundId: Int = if (wallet.isPlusPremium) {
                        R.drawable.btn_change_my_location_enable_location
                    } else {
                        R.drawable.btn_change_my_location_disable_location
                    }

                    this.changeMyLocationBackground.postValue(changeMyLocationBackgroundId)
                }
            }
        }
    }

    /**
     * Entry point for the plus-premium fetch. It does nothing without a successful user result and
     * a location filter, or while a previous call of this method still has isLoadingData set.
     */
    private fun fetchUsers(shouldReload: Boolean) {
        when (val current = userSupervisor.userResult) {
            is Result.Success -> {
                val user = current.valueData
                val locationFilter = user.locationFilter

                if (locationFilter != null) {
                    if (isLoadingData) return

                    // Both flags are raised before launching, so reloadData and loadMoreData back
                    // off until they are cleared; this method never clears them, and the fetch
                    // call receives the view model and can reach these internal fields.
                    isLoadingData = true
                    isProcessingData = true

                    setupVipFlows()
                    showProgressPopupEvent.postEvent(Unit)

                    viewModelScope.launch {
                        // Resolves to the fetch function taking the view model as its first
                        // argument, not a recursive call to this private overload, which takes one
                        // Boolean.
                        fetchUsers(this@AroundMeViewModelImpl, shouldReload, user, locationFilter)
                    }
                }
            }

            is Result.Failure -> {}
        }
    }

    /**
     * Loads top picks for wallets that are not plus-premium, in pages. Only isProcessingData
     * guards it, so it can run while isLoadingData is still set from a plus-premium fetch.
     */
    private fun fetchTopPicksUsers(isLoadMore: Boolean) {
        when (val current = userSupervisor.userResult) {
            is Result.Success -> {
                val locationFilter = current.valueData.locationFilter
                if (locationFilter != null) {
                    if (isProcessingData) return

                    isProcessingData = true

                    // A first-page load also refreshes the location button and shows the popups;
                    // load-more pages stay silent.
                    if (!isLoadMore) {
                        setupVipFlows()
                        showProgressPopupEvent.postEvent(Unit)
                        showLoadingPopupEvent.postEvent(Unit)
                    }

                    viewModelScope.launch {
                        when (val result = usersProvider.topPicksAroundMeUsers(locationFilter, isLoadMore)) {
                            is Result.Success -> {
                                val fetchedUsers = result.valueData

                                // A first page replaces the cache and a later page appends to it,
                                // so paging keeps earlier results.
                                if (!isLoadMore) {
                                    cachedUsers.clear()
                                }

                                cachedUsers.addAll(fetchedUsers)

                                updateUsersList()

                                if (!isLoadMore) {
                                    hideLoadingPopupEvent.postEvent(Unit)
                                }

                                isProcessingData = false
                            }

                            is Result.Failure -> {
                                // The flag is cleared before reporting, so the user can retry
                                // right after an error.
                                isProcessingData = false
                                handleError(result)
                            }
                        }
                    }
                }
            }

            is Result.Failure -> {}
        }
    }

    /**
     * Rebuilds the whole list from cachedUsers on each call instead of patching it. The header
     * appears only for users who cannot use around me, and for a repeated id only the first cached
     * entry is kept.
     */
    internal fun updateUsersList() {
        // Rebuild the full list based on current cache
        // We filter Duplicates
        val newAroundMeItemList = mutableListOf<AroundMeItem>()

        if (!canUseAroundMe) {
            newAroundMeItemList.add(AroundMeItem.Header)
        }

        val uniqueUsersMap = mutableMapOf<String, Boolean>()
        val currentList = mutableListOf<AroundMeItem.User>()

        cachedUsers.forEach {
            if (!uniqueUsersMap.containsKey(it.user.id)) {
                uniqueUsersMap[it.user.id] = true
                currentList.add(AroundMeItem.User(it))
            }
        }

        newAroundMeItemList.addAll(currentList)

        val currentUniqueCount = currentList.size

        // Only add Footer if the user count hasn't changed since the last load
        if (currentUniqueCount == lastPostedUniqueUserCount) {
            newAroundMeItemList.add(AroundMeItem.Footer)
        }

        // Update tracker
        lastPostedUniqueUserCount = currentUniqueCount

        users.postValue(newAroundMeItemList)
    }

    /**
     * Always hides the loading popup first. Running out of coins gets its own popup, and every
     * other failure shows its reason or a fixed English fallback.
     */
    private fun handleError(error: Result.Failure<*>) {
        hideLoadingPopupEvent.postEvent(Unit)
        if (error is Result.Failure.InsufficientCoins) {
            outOfCoin()
        } else {
            val errorMessage = error.failureReason ?: "An unknown error occurred"
            showErrorPopupEvent.postEvent(errorMessage)
        }
    }

    private fun outOfCoin() {
        showOutOfCoinPopupEvent.postEvent(Unit)
    }

    // MARK: - Action

    override fun started() {
        observeVipStatusChanges()
        enableLocationPressed()
    }

    /**
     * Schedules one check on the Timer's background thread after 7000 ms. If the illustration was
     * never shown and location access is not granted, it saves the flag and then posts the popup,
     * so once saved the check fails on later runs.
     */
    private fun enableLocationPressed() {
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    val sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

                    val isShowedLocationIllustrationPopup =
                        sharedPreferences.getBoolean("isShowedLocationIllustrationPopup", false)

                    if (!isShowedLocationIllustrationPopup && !locationProvider.isAccessGranted()) {
                        sharedPreferences.edit()
                            .putBoolean("isShowedLocationIllustrationPopup", true).apply()

                        showLocationIllustrationPopupEvent.postEvent(Unit)

                        // Cancel is called only inside this branch, after the popup has been
                        // posted.
                        timer.cancel()
                    }
                }
            },
            7000
        )
    }

    /**
     * Reads the user LiveData's current value rather than userResult and does nothing when it is
     * null. An incomplete profile or a missing filter leads to the profile screen, and a wallet
     * that is not plus-premium leads to the upgrade flow.
     */
    override fun locationFilterPressed() {
        userSupervisor.user.value?.let { user ->
            val locationFilter = user.locationFilter
            userSupervisor.walletResult.success { wallet ->
                if (user.isCompletedProfile() && locationFilter != null) {
                    if (wallet.isPlusPremium) {
                        userSupervisor.user.value?.let {
                            showLocationFilterPopupEvent.postEvent(locationFilter)
                        }
                    } else {
                        upgradePremiumPlusPressed()
                    }
                } else {
                    openMyProfileEvent.postEvent(Unit)
                }
            }
        }
    }

    override fun selectedLocationFilter(locationFilter: LocationFilter) {
        viewModelScope.launch {
            showLoadingPopupEvent.postEvent(Unit)

            when (val currentUserManager = userSupervisor.userManager) {
                is Result.Success -> {
                    val userManager = currentUserManager.valueData
                    userManager.setLocationFilter(locationFilter)
                    // The reload after saving the new filter goes through fetchUsers, so it is
                    // dropped silently if isLoadingData is still set.
                    fetchUsers(true)
                }
                is Result.Failure -> handleError(currentUserManager)
            }
        }
    }

    /**
     * Checks canUseVip here, not isPlusPremium. A vip user who is female, has no location access
     * and no plus status is asked to share location before she gets the filter popup.
     */
    override fun filterPressed() {
        userSupervisor.user.value?.let { user ->
            if (user.isCompletedProfile()) {
                EventsManager.getInstance().tapOnFilterAroundMe(user)

                userSupervisor.wallet.value?.let { wallet ->
                    if (wallet.canUseVip) {
                        // Can use vip
                        if (!locationProvider.isAccessGranted() && user.gender == Gender.Female && !wallet.isPlus()) {
                            showShareLocationAccessFiltersPopupEvent.postEvent(Unit)
                        } else {
                            showFilterPopupEvent.postEvent(Unit)
                        }
                    } else {
                        upgradePremiumPlusPressed()
                    }
                }
            }
        }
    }

    override fun selectedFilter(filter: Filter) {
        viewModelScope.launch {
            showLoadingPopupEvent.postEvent(Unit)

            when (val currentUserManager = userSupervisor.userManager) {
                is Result.Success -> {
                    val userManager = currentUserManager.valueData
                    // No reload follows here; a new list comes from the user observer in init,
                    // which reloads when the filter it sees differs from lastObservedFilter and
                    // the feature is usable.
                    userManager.setFilter(filter)
                }
                is Result.Failure -> handleError(currentUserManager)
            }
        }
    }

    /**
     * Any gender other than male, including none, gets the plus offer; without a successful user
     * result nothing is posted.
     */
    override fun upgradePremiumPlusPressed() {
        val current = userSupervisor.userResult
        if (current is Result.Success) {
            if (current.valueData.gender == Gender.Male) {
                showBuyPremiumPopupEvent.postEvent(Unit)
            } else {
                showBuyPlusPopupEvent.postEvent(Unit)
            }
        }
    }

    override fun selectedUser(user: AroundMeUser) {
        // Hidden entries are teaser cards: tapping one offers an upgrade instead of opening the
        // profile.
        if (user.isHidden) {
            upgradePremiumPlusPressed()
        } else {
            showProfilePopupEvent.postEvent(user.user)
        }
    }

    override fun likeSelected(user: User) {
        // The notification prompt is considered before the like is spent, whether or not the
        // wallet call succeeds.
        checkNotiPermission()
        viewModelScope.launch {
            when (val currentWalletManager = userSupervisor.walletManager) {
                is Result.Success -> {
                    val walletManager = currentWalletManager.valueData
                    // The like is spent through the wallet manager first; the follow-up runs in a
                    // nested coroutine only on success, and a failure such as running out of coins
                    // goes to handleError.
                    walletManager.useAroundMeLike()
                        .success {
                            launch {
                                likeSelectedFollowUp(user)
                            }
                        }
                        .failure {
                            handleError(it)
                        }
                }
                is Result.Failure -> handleError(currentWalletManager)
            }
        }
    }

    override fun dislikeSelected(user: User) {
        viewModelScope.launch {
            EventsManager.getInstance().dislikedAroundMe()

            // The card is removed locally before the dislike is recorded, so the list updates even
            // if the user manager result is a failure. Only the first cached entry with this id is
            // removed.
            val indexToRemove = cachedUsers.indexOfFirst { it.user.id == user.id }
            if (indexToRemove >= 0) {
                cachedUsers.removeAt(indexToRemove)
                updateUsersList()
            }

            val currentUserManager = userSupervisor.userManager
            currentUserManager.successSuspend {
                dislikeUserViewed(this@AroundMeViewModelImpl, user, it)
            }
        }
    }

    /**
     * Reporting only hides the card locally through the same path as hiding.
     */
    override fun reportSelected(user: User) {
        hideUserSelected(user)
    }

    override fun hideUserSelected(user: User) {
        // Removes only the first match, but updateUsersList keeps the first entry per id, so a
        // later duplicate in the cache would then be shown in its place.
        val indexToRemove = cachedUsers.indexOfFirst { it.user.id == user.id }
        if (indexToRemove >= 0) {
            cachedUsers.removeAt(indexToRemove)
            updateUsersList()
        }
    }

    /**
     * Posts only true; when ghost status is false or not yet known, nothing is posted.
     */
    override fun checkGhost() {
        isGhost?.let {
            if (it) {
                isGhostEvent.postEvent(true)
            }
        }
    }

    /**
     * Turns the user result into a gender result. Success carries the gender, and each failure is
     * rebuilt as a new instance of the same variant, with its payload (reason, intent, user id,
     * user or word) copied over, so that the type parameter can change.
     */
    override val gender: Result<Gender?> get() = when (val userResult = userSupervisor.userResult) {
        is Result.Success -> Result.Success(userResult.valueData.gender)
        is Result.Failure.Unknown -> Result.Failure.Unknown(userResult.failureReasonData)
        is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(userResult.intent)
        is Result.Failure.LoginError -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userResult.userId)
        is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned -> Result.Failure.UserBanned(userResult.user)
        is Result.Failure.BadWord -> Result.Failure.BadWord()
        is Result.Failure.SpamWord -> Result.Failure.SpamWord(userResult.word)
        is Result.Failure.BadImage -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount -> Result.Failure.NoAccount()
    }

    override fun blockUserSelected(user: User) {
        viewModelScope.launch {
            // Same local-first removal as dislikeSelected, followed by recording the block when
            // the user manager is available.
            val indexToRemove = cachedUsers.indexOfFirst { it.user.id == user.id }
            if (indexToRemove >= 0) {
                cachedUsers.removeAt(indexToRemove)
                updateUsersList()
            }

            val currentUserManager = userSupervisor.userManager
            currentUserManager.successSuspend {
                blockUserViewed(this@AroundMeViewModelImpl, user, it)
            }
        }
    }

    /**
     * Pull-to-refresh entry point. While a load is in progress, the refresh control is disabled
     * instead of queuing a second load; otherwise the list scrolls to top and the first page is
     * loaded for the current tier.
     */
    override fun reloadData() {
        if (!isProcessingData) {
            showProgressPopupEvent.postEvent(Unit)
            scrollToTopEvent.postEvent(Unit)

            if (canUseAroundMe) {
                fetchUsers(shouldReload = true)
            } else {
                fetchTopPicksUsers(isLoadMore = false)
            }
        } else {
            disableRefreshEvent.postEvent(Unit)
        }
    }

    /**
     * Unlike reloadData, a request during a load is ignored with no event.
     */
    override fun loadMoreData() {
        if (!isProcessingData) {
            if (canUseAroundMe) {
                fetchUsers(shouldReload = false)
            } else {
                fetchTopPicksUsers(isLoadMore = true)
            }
        }
    }

    override fun locationIllustrationPressed() {
        showLocationIllustrationPopupEvent.postEvent(Unit)
    }

    /**
     * Only a grant for a female user triggers a reload, matching the location-access gate in
     * filterPressed.
     */
    override fun locationPermissionUpdated(isGranted: Boolean) {
        val current = userSupervisor.userResult
        if (current is Result.Success) {
            if (isGranted && current.valueData.gender == Gender.Female) {
                reloadData()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This detaches the forever observers so the user and wallet LiveData no longer hold this
        // view model after it is cleared.
        userObserver?.let {
            userSupervisor.user.removeObserver(it)
        }
        // Clearing the fields keeps a second onCleared from trying to remove the same observers
        // again.
        userObserver = null
        walletObserver?.let {
            userSupervisor.wallet.removeObserver(it)
        }
        walletObserver = null
    }
}
