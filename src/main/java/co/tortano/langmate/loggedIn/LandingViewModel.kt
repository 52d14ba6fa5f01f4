/*
 * Declares the contract for a landing screen view model: the screen observes the LiveDataEvent
 * properties to show popups, open chats or ask for location, and forwards lifecycle, tab and user
 * actions through the abstract methods.
 */
package co.tortano.langmate.loggedIn

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.LoginMessage
import co.tortano.langmate.data.entities.Notification
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.AppReviewTriggerType
import co.tortano.langmate.utils.views.TabView
import java.util.Date

/**
 * Each ...Event exposes a one-off signal for the screen, while isLocationAccessGranted exposes
 * ongoing state.
 */
abstract class LandingViewModel : ViewModel() {
    abstract val inAppReviewEvent: LiveDataEvent<AppReviewTriggerType>
    abstract val showMyBasicPopupEvent: LiveDataEvent<Unit>
    abstract val showMatchedPopupEvent: LiveDataEvent<Pair<User, User>>
    abstract val showWarningReportPopupEvent: LiveDataEvent<Unit>
    abstract val wait48HoursEvent: LiveDataEvent<Date>
    abstract val showRatingReceivedRewardPopupEvent: LiveDataEvent<Pair<Int, Int>>
    /**
     * Carries a complete NavDirections, so the observer can hand it straight to navigation without
     * assembling arguments.
     */
    abstract val presentChatEvent: LiveDataEvent<NavDirections>
    abstract val showSlideUpEvent: LiveDataEvent<Unit>
    abstract val requestLocationEvent: LiveDataEvent<Unit>
    abstract val showUserBannedPopupEvent: LiveDataEvent<User>

    abstract val showBuySmilesPopupEvent: LiveDataEvent<Boolean>
    abstract val showAdRewardPopupEvent: LiveDataEvent<Int>
    abstract val showOfferWallPopupEvent: LiveDataEvent<Int>
    abstract val showDailyLoginRewardPopupEvent: LiveDataEvent<Int>

    abstract val showLoginMessagePopupEvent: LiveDataEvent<LoginMessage>
    abstract val startTrackPopupEvent: LiveDataEvent<Unit>
    /**
     * Progress is shown and hidden by two separate events rather than one state value, so an
     * observer sees a hide only when the implementation emits one.
     */
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>
    abstract val showOnboardingPopupEvent: LiveDataEvent<TabView.Type>

    /**
     * Unlike the events, LiveData hands its latest value to each new observer, so a recreated
     * screen sees the current grant state.
     */
    abstract fun isLocationAccessGranted(): LiveData<Boolean>

    abstract fun receivedNotification(notification: Notification)
    abstract fun pause()
    abstract fun resume()
    abstract fun moveToBasic()
    abstract fun coinsPressed()
    /**
     * Passes the permission result from the screen back into the view model.
     */
    abstract fun permissionUpdated(isGranted: Boolean)
    abstract fun forceMatch(user: User)
    abstract fun showChat(user: User, otherUser: User)

    abstract fun updateMyPageView()

    abstract fun registerLocalNotification()

    abstract fun checkOnboardingTab(tab: TabView.Type)
    abstract fun tabsLoaded()
}
