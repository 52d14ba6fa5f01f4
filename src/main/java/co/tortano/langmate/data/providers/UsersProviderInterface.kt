/*
 * Defines the users data source contract. Results come back either as Result values or, for the
 * around-me pages, through start, per-user and end callbacks. Observers get friend and liked-me
 * updates through UsersProviderObserverInterface.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.AroundMeUser
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.User
import java.util.Date

interface UsersProviderInterface {
    fun addObserver(observer: UsersProviderObserverInterface)
    fun removeObserver(observer: UsersProviderObserverInterface)
    /**
     * isLoadMore defaults to false, so a plain call asks for the first load.
     */
    suspend fun topPicksAroundMeUsers(
        locationFilter: LocationFilter,
        isLoadMore: Boolean = false
    ): Result<List<AroundMeUser>>

    /**
     * Returns nothing directly. Each AroundMeUser is delivered through callback, with start and
     * end passed alongside.
     */
    suspend fun firstAroundMeUsersPage(
        filter: Filter,
        locationFilter: LocationFilter,
        start: () -> Unit,
        callback: (AroundMeUser) -> Unit,
        end: () -> Unit
    )

    suspend fun nextAroundMeUsersPage(
        filter: Filter,
        locationFilter: LocationFilter,
        start: () -> Unit,
        callback: (AroundMeUser) -> Unit,
        end: () -> Unit
    )

    suspend fun friendUsers(): Result<List<Friend>>
    suspend fun user(
        userId: String
    ): Result<User>

    /**
     * Takes an optional Date and returns the friends paired with an optional Date.
     */
    suspend fun likedMeUsers(lastItem: Date?): Result<Pair<List<Friend>, Date?>>
    fun removeLikedMeFriends(otherUser: String)
}
