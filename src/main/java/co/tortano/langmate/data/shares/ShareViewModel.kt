/*
 * Declares a ViewModel shared between screens to pass cross-screen signals. Each command method
 * has an exposed event or LiveData that observers watch, and ShareViewModelImpl supplies the
 * behavior.
 */
package co.tortano.langmate.data.shares

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.views.TabView

abstract class ShareViewModel : ViewModel() {
    abstract val reloadFriendsEvent: LiveDataEvent<Unit>
    /**
     * Plain LiveData rather than an event, so each new observer receives the latest hidden user.
     */
    abstract val hiddenUser: LiveData<User>
    abstract val tabDataLoaded: LiveDataEvent<TabView.Type>
    abstract val scrollToTab: LiveDataEvent<Int>
    abstract val openMyProfileEvent: LiveDataEvent<Unit>
    abstract val forceMatchEvent: LiveDataEvent<User>

    abstract fun addHiddenUser(user: User)
    abstract fun addTabDataLoaded(tabPosition: TabView.Type)
    abstract fun goToTab(index: Int)
    abstract fun openMyProfile()
    abstract fun forceMatch(user: User)
    abstract fun forceReloadFriendList()
}
