/*
 * Loads around-me users from the users provider into the view model's cache, either starting again
 * from the first page or continuing with the next one. Three callbacks drive the load. On reload,
 * the start callback clears the cache and posts a scroll-to-top event. The per-user callback
 * buffers users in a temporary list. The end callback flushes whatever remains, refreshes the
 * list, and clears the loading and processing flags.
 */
package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.User

internal suspend fun fetchUsers(
    viewModel: AroundMeViewModelImpl,
    shouldReload: Boolean,
    user: User,
    locationFilter: LocationFilter
) {
    fun startHandle(shouldReload:Boolean, impl:AroundMeViewModelImpl) {
        if (shouldReload) {
            impl.cachedUsers.clear()
            impl.scrollToTopEvent.postEvent(Unit)
        }
    }

    // Users are moved into the cache in batches of 10
    fun handleData(list: MutableList<AroundMeUser>, impl:AroundMeViewModelImpl, user: AroundMeUser) {
        list.add(user)
        // With 23 users, two full batches of 10 are flushed here and the last 3 are flushed by
        // end.
        if (list.size == 10) {
            impl.cachedUsers.addAll(list)
            list.clear()
            impl.updateUsersList()
        }
    }

    fun end(list:MutableList<AroundMeUser>, impl:AroundMeViewModelImpl) {
        if (list.isNotEmpty()) {
            impl.cachedUsers.addAll(list)
            list.clear()
        }
        impl.updateUsersList()
        impl.isLoadingData = false
        impl.isProcessingData = false
    }

    val tempUsersList = mutableListOf<AroundMeUser>()
    if (shouldReload) {
        viewModel.usersProvider.firstAroundMeUsersPage(
            user.filter,
            locationFilter,
            { startHandle(shouldReload, viewModel) }, { handleData(tempUsersList, viewModel, it) }, { end(tempUsersList, viewModel) }
        )
    } else {
        viewModel.usersProvider.nextAroundMeUsersPage(
            user.filter,
            locationFilter,
            { startHandle(shouldReload, viewModel) }, { handleData(tempUsersList, viewModel, it) }, { end(tempUsersList, viewModel) }
        )
    }
}
