/*
 * Declares the state and actions the friend-filter screen binds to and leaves every body to
 * subclasses. The UI collects friendFlow into MyFriendFilterAdapter, observes the event properties
 * to navigate or show popups, and reports taps through the methods. The Friend and Boolean
 * parameters of those methods match the adapter's callbacks.
 */
package co.tortano.langmate.myFriendFilter

import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import androidx.paging.PagingData

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

abstract class MyFriendFilterViewModel : ViewModel() {

    /**
     * Pages of both header and friend items, in display order, for MyFriendFilterAdapter.
     */
    abstract val friendFlow: Flow<PagingData<MyFriendFilterAdapter.Item>>

    abstract val learnName: String
    abstract val speakName: String

    abstract val presentChatEvent: LiveDataEvent<NavDirections>
    /**
     * The two picker events are SharedFlows that carry the language choices to offer, while the
     * other events are LiveDataEvent values.
     */
    abstract val showPickLearningLanguagePopupEvent: SharedFlow<List<Language.NewLanguage>>
    abstract val showPickSpeakingLanguagePopupEvent: SharedFlow<List<Language.NewLanguage>>
    abstract val showProfilePopupEvent: LiveDataEvent<Friend>
    abstract val showBlockUserPopupEvent: LiveDataEvent<Friend>
    abstract val showUnfriendPopupEvent: LiveDataEvent<Friend>
    abstract val showReportUserPopupEvent: LiveDataEvent<Friend>
    abstract val showReportSuccessfulPopupEvent: LiveDataEvent<Unit>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<String>

    abstract var learningLanguage: Language
    abstract var speakingLanguage: Language

    abstract fun selectedFriend(friend: Friend)
    abstract fun toggleBestFriend(friend: Friend, isBestFriend: Boolean)
    abstract fun pickLearningLanguagePressed()
    abstract fun pickSpeakingLanguagePressed()
    abstract fun showProfileMenuPressed(friend: Friend)
    abstract fun blockUserMenuPressed(friend: Friend)
    abstract fun unfriendMenuPressed(friend: Friend)
    abstract fun reportUserMenuPressed(friend: Friend)
    /**
     * Takes a User rather than a Friend, unlike the menu handlers, while sendUserReport takes the
     * report together with the friend it concerns.
     */
    abstract fun blockUser(user: User)
    abstract fun unfriend(friend: Friend)
    abstract fun sendUserReport(userReport: UserReport, friend: Friend)
}
