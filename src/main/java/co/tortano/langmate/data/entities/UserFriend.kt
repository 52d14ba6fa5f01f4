/*
 * Holds whether the friend counter is on, plus an observable count of nationalities that is left
 * out of parcelling. The companion invoke reads both from a map. copyFrom updates an existing
 * instance instead of swapping it out.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import co.tortano.langmate.core.ImmediateValueLiveData
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserFriend(var isFriendCounterEnabled: Boolean = false): Parcelable {
    @IgnoredOnParcel
    val numberOfNationalities: ImmediateValueLiveData<Int> by lazy { ImmediateValueLiveData() }

    fun copyFrom(newData: UserFriend) {
        isFriendCounterEnabled = newData.isFriendCounterEnabled
        // Keeps this instance's LiveData so current observers stay attached, and posts 0 if the
        // source has no value.
        numberOfNationalities.postValue(newData.numberOfNationalities.value ?: 0)
    }

    companion object {
        /**
         * The nationality count is read only when stored as a Long. Any other type, or no entry,
         * posts 0.
         */
        inline infix operator fun invoke(data: Map<String, Any?>) = UserFriend(
            isFriendCounterEnabled = (data[Field.IS_FRIEND_COUNTER_ENABLED] as? Boolean) ?: false)
            .also { it.numberOfNationalities.postValue((data[Field.NUMBER_NATIONALITIES] as? Long)?.toInt() ?: 0) }
    }

    @Suppress("PropertyName")
    object Field {
        const val IS_FRIEND_COUNTER_ENABLED = "isFriendCounterEnabled"
        const val NUMBER_NATIONALITIES = "numberOfNationalities"
    }
}
