/*
 * Loads one page of card users through the cards provider and publishes the cached users in
 * batches of five as they arrive, then adds the remainder when the page completes.
 */
package co.tortano.langmate.cards

import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.UserManagerInterface
import kotlin.jvm.internal.Ref

internal suspend fun CardsViewModelImpl.fetchUsersPage(userManager: UserManagerInterface, usersPage: MutableList<User>, isFirst: Ref.BooleanRef) {
    cardsProvider.nextCardUsersPage(
        userManager.user.filter,
        { user, filter ->
            // Stop when the user's filter has changed meanwhile
            if (userManager.user.filter != filter) return@nextCardUsersPage false
            usersPage.add(user)
            // Publish the loaded users in batches of five
            if (usersPage.size == 5) {
                cachedUsers.addAll(usersPage)
                usersPage.clear()
                users.postValue(cachedUsers)
                // Only the first full batch hides the loading indicator and reports emptiness. The
                // flag belongs to the caller, so clearing it here is visible outside this
                // function.
                if (isFirst.element) {
                    isFirst.element = false
                    isLoadingVisible.postValue(false)
                    showEmptyViewEvent.postEvent(cachedUsers.isEmpty())
                }
            }
            return@nextCardUsersPage true
        },
        {
            // On completion, any leftover partial batch of fewer than five users is added and the
            // final state is published.
            cachedUsers.addAll(usersPage)
            users.postValue(cachedUsers)
            isLoadingVisible.postValue(false)
            showEmptyViewEvent.postEvent(cachedUsers.isEmpty())
        }
    )
}
