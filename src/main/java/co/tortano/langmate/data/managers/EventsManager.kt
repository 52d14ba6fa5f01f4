/*
 * Records user actions across the app's screens (around-me, cards, coins, VIP, friends, matches,
 * chat, profile and review prompts) as Firebase Analytics events. Each public method logs one
 * fixed event name with an item_name and a content_type parameter. Some methods also log aggregate
 * events: likes feed a shared all_likes event, and card swipes feed total_swiped_cards. A few
 * methods keep a boolean flag in the default SharedPreferences so their event is logged only until
 * that flag is stored, which makes them depend on MainApplication.context being available. Callers
 * reach the single instance through the companion object.
 */
package co.tortano.langmate.data.managers

import androidx.preference.PreferenceManager

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

/**
 * Holds no fields of its own; the only persistent state is the preference flags read and written
 * by totalVipUsers, totalUsersWhoSwipedCards and usersSetlocationOn, so any instance would behave
 * the same.
 */
class EventsManager {
    companion object {
        /**
         * The getter is renamed for the JVM because its default name, getInstance(), would collide
         * with the getInstance function declared below; each read simply delegates to that
         * function.
         */
        @get:JvmName("instance") val instance: EventsManager get() = getInstance()
        /**
         * Stays uninitialized until the first getInstance call assigns it, so reading it directly
         * before then throws.
         */
        private lateinit var created: EventsManager
        /**
         * Returns the stored instance once created; otherwise it builds one inside a lock on the
         * companion object and stores it for later calls.
         */
        fun getInstance(): EventsManager {
            if (this::created.isInitialized) {
                return created
            }
            synchronized(this) {
                created = EventsManager()
                return created
            }
        }
    }

    /**
     * A like on the around-me screen is also counted in the cross-screen all_likes event, so one
     * call logs two events.
     */
    fun likedAroundMe() {
        Firebase.analytics.logEvent("AroundMe_Like") {
            this.param("item_name", "likes aroundMe")
            this.param("content_type", "aroundMe")
        }
        numberOfAllLikes()
    }

    /**
     * Unlike likedAroundMe, a dislike logs only its own event and adds nothing to any aggregate.
     */
    fun dislikedAroundMe() {
        Firebase.analytics.logEvent("AroundMe_Dislikes") {
            this.param("item_name", "dislikes in aroundMe")
            this.param("content_type", "aroundMe")
        }
    }

    /**
     * Logs the generic filter-tap event first and then exactly one gendered variant; any gender
     * other than Gender.Female, not just Male, falls into the male branch.
     */
    fun tapOnFilterAroundMe(user: User) {
        Firebase.analytics.logEvent("AroundMe_Tap_Filter") {
            this.param("item_name", "AroundMe: user Tap on Filter")
            this.param("content_type", "aroundMe")
        }
        if(user.gender == Gender.Female){
            Firebase.analytics.logEvent("AroundMe_Tap_Filter_Female") {
                this.param("item_name", "Female user when tap on filter")
                this.param("content_type", "aroundMe")
            }
        }else{
            Firebase.analytics.logEvent("AroundMe_Tap_Filter_Male") {
                this.param("item_name", "Male user when tap on filter")
                this.param("content_type", "aroundMe")
            }
        }
    }
    fun aroundMeOpenScreen() {
        Firebase.analytics.logEvent("AroundMe_OpenScreen") {
            this.param("item_name", "AroundMe: user open aroundMe")
            this.param("content_type", "aroundMe")
        }
    }

    /**
     * A null filter sends nothing. Otherwise three events are logged, with names built from the
     * filter's values, so each distinct value produces its own event name; if the gender's name
     * were "Female", the first event would be genderRatio_Female.
     */
    fun sendFilterEvents(matchFilter: Filter?) {
        matchFilter?.let {
            genderRatioFilter(matchFilter.gender.name)
            nationalityRatioFilter(matchFilter.nationality.name)
            ageRatioFilter(matchFilter.maxAge)
        }

    }

    /**
     * The event name changes with the argument, so it carries the selection rather than a
     * parameter doing so.
     */
    private fun genderRatioFilter(selectedGender: String) {
        Firebase.analytics.logEvent("genderRatio_${selectedGender}") {
            this.param("item_name", "gender filter $selectedGender")
            this.param("content_type", "filter")
        }
    }

    private fun nationalityRatioFilter(selectedNationality: String) {
        Firebase.analytics.logEvent("nationalityRatio_${selectedNationality}") {
            this.param("item_name", "nationality filter $selectedNationality")
            this.param("content_type", "filter")
        }
    }

    /**
     * Buckets the maximum age by decade so that ages map to a small set of event names instead of
     * one event per age.
     */
    private fun ageRatioFilter(selectedMaxAge: Int) {
        // Example: a max age of 34 matches 30..39 and yields "30-39", so the event becomes
        // ageRatio_30-39. The last bucket, 90..100, spans eleven values, and anything below 18 or
        // above 100 yields the empty string.
        val eventParameter = when (selectedMaxAge) {
            in 18..29 -> "18-29"
            in 30..39 -> "30-39"
            in 40..49 -> "40-49"
            in 50..59 -> "50-59"
            in 60..69 -> "60-69"
            in 70..79 -> "70-79"
            in 80..89 -> "80-89"
            in 90..100 -> "90-100"
            else -> ""
        }
        // Out-of-range ages send no event at all instead of an event with an empty suffix.
        if (eventParameter.isEmpty()) return
        Firebase.analytics.logEvent("ageRatio_${eventParameter}") {
            this.param("item_name", "age filter $eventParameter")
            this.param("content_type", "filter")
        }
    }

    /**
     * Logs vip_users at most once while the preference flag stays stored. The flag is set only for
     * a premium wallet, so calls made while the wallet is not premium leave it unset, and a later
     * call after the user becomes premium still logs.
     */
    fun totalVipUsers(wallet: Wallet) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val isSentVipUsers = prefs.getBoolean("isSentEventTotalVipUsers", false)
        // Once the flag is true, every later call returns here, whatever the wallet says.
        if (isSentVipUsers) return
        if(wallet.isPremium){
            // The flag is written before logging. apply() updates the in-memory preferences at
            // once and saves to disk in the background, so an immediate second call already sees
            // true.
            prefs.edit().putBoolean("isSentEventTotalVipUsers", true).apply()
            Firebase.analytics.logEvent("vip_users") {
                this.param("item_name", "Total VIP Users")
                this.param("content_type", "VIP")
            }
        }
    }

    /**
     * Uses content_type "coins", while boostTaped further down reports its boost event under
     * "purchase".
     */
    fun boughtBoost() {
        Firebase.analytics.logEvent("Card_Boost_buy") {
            this.param("item_name", "when buy boost")
            this.param("content_type", "coins")
        }
    }

    /**
     * The coin screen methods below each log one event under content_type "coins", one per screen
     * action: open, each coin pack tap, the video and social taps, and close.
     */
    fun coinScreenOpen() {
        Firebase.analytics.logEvent("CoinScreen_Open") {
            this.param("item_name", "when open coin screen")
            this.param("content_type", "coins")
        }
    }
    fun coinScreen50coinsTap() {
        Firebase.analytics.logEvent("CoinScreen_50coins_Tap") {
            this.param("item_name", "when tap buy 50 coins")
            this.param("content_type", "coins")
        }
    }
    fun coinScreen300coinsTap() {
        Firebase.analytics.logEvent("CoinScreen_300coins_Tap") {
            this.param("item_name", "when tap buy 300 coins")
            this.param("content_type", "coins")
        }
    }
    fun coinScreen1000coinsTap() {
        Firebase.analytics.logEvent("CoinScreen_1000coins_Tap") {
            this.param("item_name", "when tap buy 1000 coins")
            this.param("content_type", "coins")
        }
    }
    fun coinScreen3000coinsTap() {
        Firebase.analytics.logEvent("CoinScreen_3000coins_Tap") {
            this.param("item_name", "when tap buy 3000 coins")
            this.param("content_type", "coins")
        }
    }
    fun coinScreenVideoTap() {
        Firebase.analytics.logEvent("CoinScreen_Video_Tap") {
            this.param("item_name", "when tap on video ad")
            this.param("content_type", "coins")
        }
    }
    fun coinScreenTwitterTap() {
        Firebase.analytics.logEvent("CoinScreen_Twitter_Tap") {
            this.param("item_name", "when tap on twiiter")
            this.param("content_type", "coins")
        }
    }
    fun coinScreenClose() {
        Firebase.analytics.logEvent("CoinScreen_Close") {
            this.param("item_name", "when close coins view")
            this.param("content_type", "coins")
        }
    }
    /**
     * The VIP screen methods below, together with the plus screen ones, share content_type "VIP",
     * so reports grouped by that type mix both screens with the vip_users event.
     */
    fun vipScreenOpen() {
        Firebase.analytics.logEvent("VIPScreen_Open") {
            this.param("item_name", "when open VIP Screen")
            this.param("content_type", "VIP")
        }
    }
    fun vipScreen1WeekTap() {
        Firebase.analytics.logEvent("VIPScreen_1Week_Tap") {
            this.param("item_name", "when tap on 1 week plan")
            this.param("content_type", "VIP")
        }
    }
    fun vipScreen1MonthTap() {
        Firebase.analytics.logEvent("VIPScreen_1Month_Tap") {
            this.param("item_name", "when tap on 1 month plan")
            this.param("content_type", "VIP")
        }
    }
    fun vipScreen3MonthsTap() {
        Firebase.analytics.logEvent("VIPScreen_3Months_Tap") {
            this.param("item_name", "when tap 3 month plan")
            this.param("content_type", "VIP")
        }
    }
    fun vipScreen1YearTap() {
        Firebase.analytics.logEvent("VIPScreen_1Year_Tap") {
            this.param("item_name", "when tap 1 year plan")
            this.param("content_type", "VIP")
        }
    }
    fun vipScreenClose() {
        Firebase.analytics.logEvent("VIPScreen_Close") {
            this.param("item_name", "when close VIP view")
            this.param("content_type", "VIP")
        }
    }
    fun plusScreenOpen() {
        Firebase.analytics.logEvent("Plus_Screen_Open") {
            this.param("item_name", "When open plus screen")
            this.param("content_type", "VIP")
        }
    }
    fun boughtPlus() {
        Firebase.analytics.logEvent("bought_plus") {
            this.param("item_name", "when buy plus")
            this.param("content_type", "VIP")
        }
    }
    /**
     * Logs the first swipe only: unlike totalVipUsers, the flag is set unconditionally on the
     * first call, so later swipes never reach the event.
     */
    private fun totalUsersWhoSwipedCards() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val isSent = prefs.getBoolean("isSentEventTotalUsersWhoSwipedCards", false)
        if (isSent) return
        prefs.edit().putBoolean("isSentEventTotalUsersWhoSwipedCards", true).apply()
        Firebase.analytics.logEvent("total_users_who_swiped_cards") {
            this.param("item_name", "Total Users Who Swiped Cards")
            this.param("content_type", "cards")
        }
    }
    /**
     * A dislike counts toward total_swiped_cards but not toward all_likes.
     */
    fun dislikedCard() {
        Firebase.analytics.logEvent("dislikes_cards") {
            this.param("item_name", "disliked Cards")
            this.param("content_type", "cards")
        }
        totalSwipedCards()
    }

    /**
     * Example: the very first like on a fresh install logs four events (Card_Like,
     * total_swiped_cards, total_users_who_swiped_cards and all_likes); every later like logs
     * three, because the once-only helper returns early.
     */
    fun likedCard() {
        Firebase.analytics.logEvent("Card_Like") {
            this.param("item_name", "likes Cards")
            this.param("content_type", "cards")
        }
        totalSwipedCards()
        numberOfAllLikes()
    }

    /**
     * Called by both likedCard and dislikedCard so every swipe direction is counted once here,
     * then passes on to the once-only first-swipe event.
     */
    private fun totalSwipedCards() {
        Firebase.analytics.logEvent("total_swiped_cards") {
            this.param("item_name", "Total Swiped Cards")
            this.param("content_type", "cards")
        }
        totalUsersWhoSwipedCards()
    }

    /**
     * Counts taps on boost separately from boughtBoost, which is logged on purchase.
     */
    fun boostTaped() {
        Firebase.analytics.logEvent("boost_tap") {
            this.param("item_name", "Boost tap")
            this.param("content_type", "purchase")
        }
    }

    /**
     * Only logs that the card stack ran out; it does not touch the swipe counters.
     */
    fun emptyCards() {
        Firebase.analytics.logEvent("cards_are_empty") {
            this.param("item_name", "Cards are empty")
            this.param("content_type", "cards")
        }
    }
    fun cardTapFilter() {
        Firebase.analytics.logEvent("Card_Tap_Filter") {
            this.param("item_name", "tap On Filter cards")
            this.param("content_type", "cards")
        }
    }
    fun cardRewindTap() {
        Firebase.analytics.logEvent("Card_Rewind_Tap") {
            this.param("item_name", "tap return card")
            this.param("content_type", "cards")
        }
    }
    /**
     * Like the other dislike methods, this logs only its own event.
     */
    fun dislikedFriends() {
        Firebase.analytics.logEvent("dislikes_friends") {
            this.param("item_name", "dislikes friends")
            this.param("content_type", "friends")
        }
    }
    /**
     * Like likedCard and likedAroundMe, this also feeds all_likes.
     */
    fun likedFriends() {
        Firebase.analytics.logEvent("likes_friends") {
            this.param("item_name", "number of friends")
            this.param("content_type", "friends")
        }
        numberOfAllLikes()
    }
    /**
     * Shared aggregate for likes from around-me, cards and friends, so all_likes equals the sum of
     * those three like events while the separate events still show where each like came from.
     */
    private fun numberOfAllLikes() {
        Firebase.analytics.logEvent("all_likes") {
            this.param("item_name", "All likes")
            this.param("content_type", "All")
        }
    }

    fun blockedFriends() {
        Firebase.analytics.logEvent("blocked_friends") {
            this.param("item_name", "Blocked friends")
            this.param("content_type", "friends")
        }
    }

    fun sentRates() {
        Firebase.analytics.logEvent("sent_rates") {
            this.param("item_name", "Sent rates")
            this.param("content_type", "friends")
        }
    }

    fun friendslistUnfriendTap() {
        Firebase.analytics.logEvent("Friendslist_Unfriend_Tap") {
            this.param("item_name", "tap on Unfriend")
            this.param("content_type", "friends")
        }
    }

    fun friendslistReportUserTap() {
        Firebase.analytics.logEvent("Friendslist_ReportUser_Tap") {
            this.param("item_name", "tap on Unfriend")
            this.param("content_type", "friends")
        }
    }

    fun friendslistShowProfileTap() {
        Firebase.analytics.logEvent("Friendslist_ShowProfile_Tap") {
            this.param("item_name", "tap on Unfriend")
            this.param("content_type", "friends")
        }
    }

    /**
     * Uses the event name prefix Messages although it is reported under content_type "friends".
     */
    fun tapOnNewMatchFriendslist() {
        Firebase.analytics.logEvent("Messages_NewMatches_Tap") {
            this.param("item_name", "tap on new match")
            this.param("content_type", "friends")
        }
    }

    fun likesNewLikesTap() {
        Firebase.analytics.logEvent("Likes_NewLikes_Tap") {
            this.param("item_name", "tap on new like")
            this.param("content_type", "friends")
        }
    }

    /**
     * Logged for every match regardless of gender or plan, while matchesMaleUser splits the male
     * share separately.
     */
    fun matchAll() {
        Firebase.analytics.logEvent("Match_all") {
            this.param("item_name", "when matched")
            this.param("content_type", "friends")
        }
    }

    /**
     * Only male users produce an event. A premium male goes to Matchs_premium_user and a
     * non-premium male to Matchs_free_male_users; any other gender returns without logging.
     */
    fun matchesMaleUser(wallet: Wallet) {
        if(wallet.userGender != Gender.Male) return

        if(wallet.isPremium){
            Firebase.analytics.logEvent("Matchs_premium_user") {
                this.param("item_name", "when vip user get match")
                this.param("content_type", "friends")
            }
        }else{
            Firebase.analytics.logEvent("Matchs_free_male_users") {
                this.param("item_name", "when free user get match")
                this.param("content_type", "friends")
            }
        }
    }

    /**
     * The chat methods below each log one event under content_type "Chat", one per message kind
     * sent (text, video, album image, camera image, drawing, voice, position) and per menu action.
     */
    fun chatSendText() {
        Firebase.analytics.logEvent("Chat_Send_Text") {
            this.param("item_name", "when send text")
            this.param("content_type", "Chat")
        }
    }
    fun chatSendVideo() {
        Firebase.analytics.logEvent("Chat_Send_Video") {
            this.param("item_name", "when send video")
            this.param("content_type", "Chat")
        }
    }
    fun chatSendAlbum() {
        Firebase.analytics.logEvent("Chat_Send_Album") {
            this.param("item_name", "when send image from album")
            this.param("content_type", "Chat")
        }
    }
    fun chatSendCamera() {
        Firebase.analytics.logEvent("Chat_Send_Camera") {
            this.param("item_name", "when send image from camera")
            this.param("content_type", "Chat")
        }
    }
    fun chatSendDraw() {
        Firebase.analytics.logEvent("Chat_Send_Draw") {
            this.param("item_name", "when send draw")
            this.param("content_type", "Chat")
        }
    }
    fun chatSendVoice() {
        Firebase.analytics.logEvent("Chat_Send_Voice") {
            this.param("item_name", "when send voice")
            this.param("content_type", "Chat")
        }
    }
    fun chatSendPosition() {
        Firebase.analytics.logEvent("Chat_Send_Position") {
            this.param("item_name", "when send position")
            this.param("content_type", "Chat")
        }
    }
    fun chatShowProfileTap() {
        Firebase.analytics.logEvent("Chat_ShowProfile_Tap") {
            this.param("item_name", "when tap on ShowProfile")
            this.param("content_type", "Chat")
        }
    }
    fun chatReportUserTap() {
        Firebase.analytics.logEvent("Chat_ReportUser_Tap") {
            this.param("item_name", "when tap on report user")
            this.param("content_type", "Chat")
        }
    }
    fun chatRateTap() {
        Firebase.analytics.logEvent("Chat_Rate_Tap") {
            this.param("item_name", "when tap on rate")
            this.param("content_type", "Chat")
        }
    }
    fun chatUnfriendTap() {
        Firebase.analytics.logEvent("Chat_Unfriend_Tap") {
            this.param("item_name", "when tap on unfriend")
            this.param("content_type", "Chat")
        }
    }
    /**
     * The profile methods from here on share content_type "profile", covering photo uploads,
     * location sharing, account lifecycle and the my-page taps and settings.
     */
    fun myPageMyProfileUploadPhoto() {
        Firebase.analytics.logEvent("MyPage_MyProfile_UploadPhoto") {
            this.param("item_name", "Uploaded Photos")
            this.param("content_type", "profile")
        }
    }

    /**
     * Logs users_share_location plus one gendered variant at most once while the flag stays
     * stored. The flag is set before checking gender, so the first call decides the gender that is
     * recorded, and any non-female value is logged as male.
     */
    fun usersSetlocationOn(gender: Gender) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val isSent = prefs.getBoolean("isSentEventUsersSetlocationOn", false)
        // After the first call, every later call returns here, even if the gender argument
        // changes.
        if (isSent) return
        prefs.edit().putBoolean("isSentEventUsersSetlocationOn", true).apply()
        Firebase.analytics.logEvent("users_share_location") {
            this.param("item_name", "Users who set location on")
            this.param("content_type", "profile")
        }
        if(gender == Gender.Female){
            Firebase.analytics.logEvent("users_share_location_female") {
                this.param("item_name", "Female users who set location on")
                this.param("content_type", "profile")
            }
        }else{
            Firebase.analytics.logEvent("users_share_location_male") {
                this.param("item_name", "Male users who set location on")
                this.param("content_type", "profile")
            }

        }
    }

    fun myPageSettingsDelete() {
        Firebase.analytics.logEvent("MyPage_Settings_Delete") {
            this.param("item_name", "Number of Users who deleted their account")
            this.param("content_type", "profile")
        }
    }

    /**
     * Logged under "profile", separately from the chat and friends-list report taps, which have
     * their own events.
     */
    fun numberOfReports() {
        Firebase.analytics.logEvent("number_of_reports") {
            this.param("item_name", "Number of reports")
            this.param("content_type", "profile")
        }
    }

    /**
     * Sends the app's own account-created event and also Firebase's predefined sign-up event,
     * which is logged with no parameters because its builder block is empty.
     */
    fun createdNewAccount() {
        Firebase.analytics.logEvent("created_new_account") {
            this.param("item_name", "Users who finished creating new account")
            this.param("content_type", "profile")
        }
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP) {}
    }
    /**
     * The my-page methods below log taps and settings actions as separate events; each is tied
     * only to the call site that invokes it and stores no state.
     */
    fun myPageMyProfileTap() {
        Firebase.analytics.logEvent("MyPage_MyProfile_Tap") {
            this.param("item_name", "tap On MyProfile")
            this.param("content_type", "profile")
        }
    }
    fun myPageMyProfileChangeName() {
        Firebase.analytics.logEvent("MyPage_MyProfile_ChangeName") {
            this.param("item_name", "when user edit his name")
            this.param("content_type", "profile")
        }
    }
    fun myPageCoinListTap() {
        Firebase.analytics.logEvent("MyPage_CoinList_Tap") {
            this.param("item_name", "tap On coins from MyProfile")
            this.param("content_type", "profile")
        }
    }
    fun myPageBannerAddTagTap() {
        Firebase.analytics.logEvent("MyPage_Banner_AddTag_Tap") {
            this.param("item_name", "tap On add tags")
            this.param("content_type", "profile")
        }
    }
    fun myPageBannerBeVipTap() {
        Firebase.analytics.logEvent("MyPage_Banner_BeVIP_Tap") {
            this.param("item_name", "tap On vip")
            this.param("content_type", "profile")
        }
    }
    fun myPageBannerGetCoinTap() {
        Firebase.analytics.logEvent("MyPage_Banner_GetCoin_Tap") {
            this.param("item_name", "tap On get coins")
            this.param("content_type", "profile")
        }
    }
    fun myPageNewsTap() {
        Firebase.analytics.logEvent("MyPage_News_Tap") {
            this.param("item_name", "tap On news")
            this.param("content_type", "profile")
        }
    }
    fun myPageSettingsTap() {
        Firebase.analytics.logEvent("MyPage_Settings_Tap") {
            this.param("item_name", "tap On MyProfile")
            this.param("content_type", "profile")
        }
    }

    fun myPageSettingsLogout() {
        Firebase.analytics.logEvent("MyPage_Settings_Logout") {
            this.param("item_name", "when user logout")
            this.param("content_type", "profile")
        }
    }
    fun myPageSettingsBackUp() {
        Firebase.analytics.logEvent("MyPage_Settings_BackUp") {
            this.param("item_name", "when user make a backup")
            this.param("content_type", "profile")
        }
    }
    fun myPageSettingsContactUs() {
        Firebase.analytics.logEvent("MyPage_Settings_ContactUs") {
            this.param("item_name", "tap On contact us")
            this.param("content_type", "profile")
        }
    }

    /**
     * The review methods below follow the rating prompt: each step (the popup being shown, a
     * low-rating complaint, feedback, a high-rating submit and the redirect to the store) logs its
     * own event under content_type "review".
     */
    fun reviewPopupView() {
        Firebase.analytics.logEvent("review_popup_view") {
            this.param("item_name", "Number of new pop-up impressions")
            this.param("content_type", "review")
        }
    }

    /**
     * Stands for the low-rating branch of the prompt; the high-rating branch uses
     * reviewSatisfiedSubmit.
     */
    fun reviewComplaintSubmit() {
        Firebase.analytics.logEvent("review_complaint_submit") {
            this.param("item_name", "\u26053 or lower rating")
            this.param("content_type", "review")
        }
    }

    fun reviewFeedbackSubmit() {
        Firebase.analytics.logEvent("review_feedback_submit") {
            this.param("item_name", "Feedback on User Complaints")
            this.param("content_type", "review")
        }
    }

    fun reviewSatisfiedSubmit() {
        Firebase.analytics.logEvent("review_satisfied_submit") {
            this.param("item_name", "\u26054 or higher rating")
            this.param("content_type", "review")
        }
    }

    /**
     * Counts only the redirect to the store, not any rating the user then leaves there.
     */
    fun reviewStoreRedirect() {
        Firebase.analytics.logEvent("review_store_redirect") {
            this.param("item_name", "Positive Ratings on the App Store")
            this.param("content_type", "review")
        }
    }

}
