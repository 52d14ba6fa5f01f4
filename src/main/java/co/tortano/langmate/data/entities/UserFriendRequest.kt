/*
 * Holds the friend request filter text, the counter flag and an observable request count that is
 * left out of parcelling. The companion invoke fills these from a map. copyFrom and
 * updateNumberOfFriendRequests change an existing instance, so observers of its count stay
 * attached.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.core.ImmediateValueLiveData
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserFriendRequest(
    var friendRequestFilters: String? = null,
    var isFriendRequestsCounterEnabled: Boolean  = false
): Parcelable {

    @IgnoredOnParcel
    val numberOfFriendRequests: ImmediateValueLiveData<Int> by lazy { ImmediateValueLiveData() }

    /**
     * Sets the count directly, without reading the map.
     */
    fun updateNumberOfFriendRequests(count: Int) { numberOfFriendRequests.postValue(count) }

    fun copyFrom(newData: UserFriendRequest) {
        friendRequestFilters = newData.friendRequestFilters
        isFriendRequestsCounterEnabled = newData.isFriendRequestsCounterEnabled
        // Copies the source's current count, or 0 if it has none.
        numberOfFriendRequests.postValue(newData.numberOfFriendRequests.value ?: 0)
    }

    companion object {
        inline infix operator fun invoke(data: Map<String, Any?>) = UserFriendRequest(
            friendRequestFilters = data[Field.FRIEND_REQUEST_FILTERS] as? String,
            isFriendRequestsCounterEnabled = (data[Field.IS_FRIEND_REQUESTS_COUNTER_ENABLED] as? Boolean) ?: false
        ).also {
            // Only a Long entry is read. Any other type, or a missing key, posts 0.
            it.numberOfFriendRequests.postValue((data[Field.NUMBER_OF_FRIEND_REQUESTS] as? Long)?.toInt() ?: 0)
        }
    }

    @Suppress("PropertyName")
    object Field {
        /**
         * The stored keys differ from the property names ("friendRequestFilter",
         * "isFriendRequestCounterEnabled"), so these constants must match the stored field names,
         * not the properties.
         */
        const val FRIEND_REQUEST_FILTERS = "friendRequestFilter"
        const val IS_FRIEND_REQUESTS_COUNTER_ENABLED = "isFriendRequestCounterEnabled"
        const val NUMBER_OF_FRIEND_REQUESTS = "numberOfFriendRequests"
    }
}
