/*
 * Implements the shared ViewModel by posting each command onto its matching event or LiveData. Two
 * commands are delayed: tab-loaded notices wait one second inside viewModelScope, and opening the
 * profile first scrolls to a tab and then posts its event half a second later.
 */
package co.tortano.langmate.data.shares

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.utils.views.TabView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShareViewModelImpl : ShareViewModel() {
    override val hiddenUser: MutableLiveData<User> = MutableLiveData()
    override val tabDataLoaded = LiveDataEvent<TabView.Type>()
    override val scrollToTab = LiveDataEvent<Int>()
    override val openMyProfileEvent = LiveDataEvent<Unit>()
    override val forceMatchEvent = LiveDataEvent<User>()
    override val reloadFriendsEvent = LiveDataEvent<Unit>()

    override fun addHiddenUser(user: User) {
        // postValue is allowed off the main thread; if several posts happen before the main thread
        // runs, only the last user is delivered.
        hiddenUser.postValue(user)
    }

    override fun addTabDataLoaded(tabPosition: TabView.Type) {
        viewModelScope.launch {
            // If the ViewModel is cleared during this second, the coroutine is cancelled and no
            // event is posted.
            delay(1000)
            tabDataLoaded.postEvent(tabPosition)
        }
    }

    override fun goToTab(index: Int) {
        scrollToTab.postEvent(index)
    }

    override fun openMyProfile() {
        goToTab(3)
        // Handler() binds to the calling thread's Looper, so callers need one, such as the main
        // thread; the post is not cancelled with the ViewModel.
        Handler().postDelayed({
            openMyProfileEvent.postEvent(Unit)
        }, 500)
    }

    override fun forceMatch(user: User) {
        forceMatchEvent.postEvent(user)
    }

    override fun forceReloadFriendList() {
        reloadFriendsEvent.postEvent(Unit)
    }
}
