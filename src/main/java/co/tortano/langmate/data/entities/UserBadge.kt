/*
 * Holds the badge counts for friend requests, messages and the my-page dot, both as plain fields
 * and as observable LiveData holders. invoke builds a badge from a key/value map, defaulting
 * missing or mistyped entries, and posts the values to the holders. Only the plain fields travel
 * through a Parcel, so a badge rebuilt from a parcel has holders with no value until something
 * posts to them. copyFrom updates an existing badge in place so its observers stay attached.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.tortano.langmate.core.ImmediateValueLiveData

data class UserBadge(
    var friendRequestsCount: Int = 0,
    var messagesCount: Int = 0,
    var myPageDotValue: Boolean = false
): Parcelable {

    companion object {
        operator fun invoke(data: Map<String, Any?>): UserBadge {
            // Casting to Number accepts any numeric type, such as a Long or a Double, so 3.0
            // becomes 3.
            val friendRequestsCount = (data[Field.FRIEND_REQUESTS] as? Number)?.toInt() ?: 0
            val messagesCount = (data[Field.MESSAGES] as? Number)?.toInt() ?: 0
            val myPageDot = data[Field.MY_PAGE_DOT] as? Boolean ?: false
            return UserBadge(friendRequestsCount, messagesCount, myPageDot).also {
                it.friendRequests.postValue(it.friendRequestsCount)
                it.messages.postValue(it.messagesCount)
                it.myPageDot.postValue(it.myPageDotValue)
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserBadge> {
            override fun createFromParcel(parcel: Parcel) =
                UserBadge(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
            override fun newArray(size: Int): Array<UserBadge?> = arrayOfNulls(size)
        }
    }

    object Field {
        const val FRIEND_REQUESTS = "friendRequests"
        const val MESSAGES = "messages"
        const val MY_PAGE_DOT = "myPageDot"
    }

    /**
     * These holders are not constructor properties, so the data class equals, copy and parcel code
     * leave them out.
     */
    val friendRequests: ImmediateValueLiveData<Int> by lazy { ImmediateValueLiveData<Int>() }
    val messages: ImmediateValueLiveData<Int> by lazy { ImmediateValueLiveData<Int>() }
    val myPageDot: ImmediateValueLiveData<Boolean> by lazy { ImmediateValueLiveData<Boolean>() }

    fun copyFrom(newData: UserBadge) {
        friendRequestsCount = newData.friendRequestsCount
        messagesCount = newData.messagesCount
        myPageDotValue = newData.myPageDotValue
        // The holders take newData's holder values, not its plain fields, falling back to 0 or
        // false. A newData built by the constructor or from a parcel therefore posts these
        // defaults even when its counts are non-zero.
        friendRequests.postValue(newData.friendRequests.value ?: 0)
        messages.postValue(newData.messages.value ?: 0)
        myPageDot.postValue(newData.myPageDot.value ?: false)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(friendRequestsCount)
        dest.writeInt(messagesCount)
        dest.writeInt(if (myPageDotValue) 1 else 0)
    }

}
