/*
 * Declares what the friend-request screen needs from its view model: a paging flow of adapter
 * items, one-shot events for errors, filters and refresh, filter and premium state as LiveData,
 * and actions for liking, disliking and hiding users. Implementations decide how each action
 * updates the flow and the events.
 */
package co.tortano.langmate.friendRequests

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.User

import kotlinx.coroutines.flow.Flow

abstract class FriendRequestsViewModel : ViewModel() {

	/**
	 * Emits the same Item type the adapter renders, so the paging data can be submitted to
	 * FriendRequestsAdapter as is.
	 */
	abstract val likedMeFlow: Flow<PagingData<FriendRequestsAdapter.Item>>
	abstract val friendRequestDateUpdateEvent: LiveData<Unit>
	abstract val showErrorPopupEvent: LiveDataEvent<String>
	abstract val friendRequestFiltersEvent: LiveDataEvent<Pair<String, Boolean>>
	abstract val refreshEvent: LiveDataEvent<Unit>

	abstract var isPlusPremium: Boolean
	abstract val isFilterActive: LiveData<Boolean>
	abstract val isHiddenUpgradePremiumButton: LiveData<Boolean>

	abstract fun loadFriendRequestFilters()
	abstract fun updateFriendRequestFilter(filter: Filter)
	abstract fun refreshFilterActiveState()
	abstract fun clearFriendRequestFilter()

	abstract fun likeSelected(friend: Friend)
	abstract fun dislikeSelected(friend: Friend)
	abstract fun hideUserSelected(user: User)

	abstract fun updateFriendRequestDateIfNeeded()
}
