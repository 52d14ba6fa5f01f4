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
 * Each get...Event exposes a one-off signal for the screen, while isLocationAccessGranted exposes
 * ongoing state.
 */
abstract class LandingViewModel : ViewModel() {
    abstract fun getInAppReviewEvent(): LiveDataEvent<AppReviewTriggerType?>
    abstract fun getShowMyBasicPopupEvent(): LiveDataEvent<Unit?>
    /**
     * Either user, or the pair itself, may be null.
     */
    abstract fun getShowMatchedPopupEvent(): LiveDataEvent<Pair<User?, User?>?>
    abstract fun getShowWarningReportPopupEvent(): LiveDataEvent<Unit?>
    abstract fun getWait48HoursEvent(): LiveDataEvent<Date?>
    /**
     * Both counts and the pair itself are nullable.
     */
    abstract fun getShowRatingReceivedRewardPopupEvent(): LiveDataEvent<Pair<Int?, Int?>?>
    abstract fun getPresentChatEvent(): LiveDataEvent<NavDirections?>
    abstract fun getShowSlideUpEvent(): LiveDataEvent<Unit?>
    abstract fun getRequestLocationEvent(): LiveDataEvent<Unit?>
    abstract fun getShowUserBannedPopupEvent(): LiveDataEvent<User?>

    abstract fun getShowBuySmilesPopupEvent(): LiveDataEvent<Boolean?>
    abstract fun getShowAdRewardPopupEvent(): LiveDataEvent<Int?>
    abstract fun getShowOfferWallPopupEvent(): LiveDataEvent<Int?>
    abstract fun getShowDailyLoginRewardPopupEvent(): LiveDataEvent<Int?>

    /**
     * These four payload types are non-null, unlike the nullable events around them, whose
     * observers must handle null.
     */
    abstract fun getShowLoginMessagePopupEvent(): LiveDataEvent<LoginMessage>
    abstract fun getStartTrackPopupEvent(): LiveDataEvent<Unit>
    abstract fun getShowProgressPopupEvent(): LiveDataEvent<Unit>
    abstract fun getHideProgressPopupEvent(): LiveDataEvent<Unit>
    abstract fun getShowErrorPopupEvent(): LiveDataEvent<String?>
    abstract fun getShowOnboardingPopupEvent(): LiveDataEvent<TabView.Type?>

    /**
     * The type is Boolean?, so observers can see null as well as true and false.
     */
    abstract fun isLocationAccessGranted(): LiveData<Boolean?>

    abstract fun receivedNotification(notification: Notification)
    abstract fun pause()
    abstract fun resume()
    abstract fun moveToBasic()
    abstract fun coinsPressed()
    abstract fun permissionUpdated(isGranted: Boolean)
    abstract fun forceMatch(user: User?)
    abstract fun showChat(user: User?, otherUser: User?)

    abstract fun updateMyPageView()

    abstract fun registerLocalNotification()

    abstract fun checkOnboardingTab(tab: TabView.Type)
    abstract fun tabsLoaded()
}
