/*
 * Declares the contract between the friends list screen and its state holder, with no behaviour of
 * its own. Data flows out as LiveData for the grouped friends, the friend limit and the header
 * text, and as a paging Flow for the liked-me users. One-off actions flow out as LiveDataEvent
 * fields for navigation and popups. UI actions flow in through the abstract methods, and a
 * concrete subclass decides how they map to those events.
 */
package co.tortano.langmate.chatsAndFriends.friendsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import androidx.paging.PagingData

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport

import kotlinx.coroutines.flow.Flow

abstract class FriendsListViewModel : ViewModel() {

    /**
     * The first component is an ordered list of nationalities, each paired with its friends; the
     * second is a Boolean whose meaning is left to the subclass.
     */
    abstract val friendsInCountries: LiveData<Pair<List<Pair<Nationality, List<Friend>>>, Boolean>>
    abstract val likedMeFlow: Flow<PagingData<Friend>>

    /**
     * Carries NavDirections, so the screen can hand it straight to navigation.
     */
    abstract val presentChatEvent: LiveDataEvent<NavDirections>
    abstract val showReportUserPopupEvent: LiveDataEvent<Friend>
    abstract val showBlockUserPopupEvent: LiveDataEvent<Friend>
    abstract val showLikeDislikeProfilePopupEvent: LiveDataEvent<Friend>
    abstract val showProfilePopupEvent: LiveDataEvent<Friend>
    abstract val showUnfriendPopupEvent: LiveDataEvent<Friend>

    abstract val showReportSuccessfulPopupEvent: LiveDataEvent<Unit>
    abstract val showErrorPopupEvent: LiveDataEvent<Unit>
    abstract val showProgressPopupEvent: LiveDataEvent<Unit>
    abstract val showNotiPermissionPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyVipPopupEvent: LiveDataEvent<Unit>
    abstract val showSwipeRefreshLayoutEvent: LiveDataEvent<Unit>
    abstract val hideProgressPopupEvent: LiveDataEvent<Unit>

    abstract val friendLimitManagement: LiveData<User.FriendLimitation>
    /**
     * A plain Boolean, not LiveData, so observers are not told when it changes and it must be read
     * again.
     */
    abstract val isEmptyLikedMe: Boolean
    abstract val friendsHeaderDescription: LiveData<String>

    abstract fun reportUserMenuPressed(friend: Friend)
    abstract fun blockUserMenuPressed(friend: Friend)
    abstract fun showProfileMenuPressed(friend: Friend)
    abstract fun unfriendMenuPressed(friend: Friend)

    abstract fun sendUserReport(userReport: UserReport, friend: Friend)
    abstract fun unfriend(friend: Friend)
    abstract fun selectedFriend(friend: Friend)
    abstract fun selectedLikedMeFriend(friend: Friend)
    abstract fun likeSelected(friend: Friend)
    abstract fun dislikeSelected(friend: Friend)
    /**
     * Asks the subclass to load the data again; how that updates the LiveData and Flow above is
     * left to the subclass.
     */
    abstract fun reloadData()
}
