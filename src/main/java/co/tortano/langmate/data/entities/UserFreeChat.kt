/*
 * Tracks how many free chats a user may start against how many they have started, and exposes both
 * as a display string plus an availability flag. The companion invoke builds an instance from a
 * stored map: it takes the allowance stored there, or else the list default for the stored
 * version. usingSmile and copy change the counts in place and then post a new event value, so
 * observers see each change.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.math.max

@Parcelize
data class UserFreeChat(
    var numberOfFreeChats: Int = initNumberFreeChatList.last(),
    var numberOfStartedChats: Int = 0,
    val version: Int = versionFreeChat,
    val shouldUpdateChatCount: Boolean = false
): Parcelable {

    /**
     * Not parcelled. The lazy initialiser builds it from the current counts the first time it is
     * read, including after an instance is rebuilt from a parcel.
     */
    @IgnoredOnParcel
    val event: MutableLiveData<Pair<String, Boolean>> by lazy {
        MutableLiveData(displayString to isAvailable)
    }

    /**
     * Clamped at zero, so 7 started out of 5 shows "0/5", not "-2/5".
     */
    val displayString get() = "${max(numberOfFreeChats - numberOfStartedChats, 0)}/$numberOfFreeChats"
    val isAvailable get() = numberOfStartedChats < numberOfFreeChats
    val remaining get() = max(numberOfFreeChats - numberOfStartedChats, 0)

    /**
     * Version 1 gives 3. A version with no list entry falls back to the first value, 5.
     */
    val maxFreeChat: Int get() = initNumberFreeChatList.getOrNull(version) ?: initNumberFreeChatList.first()
    val shouldUpdateFreeChat get() = numberOfStartedChats > numberOfFreeChats

    fun usingSmile() {
        // Raises the allowance by one; the started count is left unchanged.
        numberOfFreeChats++
        event.postValue(displayString to isAvailable)
    }

    /**
     * Unlike the data-class copy, this overwrites this instance's two counts and returns it, so
     * the existing event keeps its observers. Version and shouldUpdateChatCount are left as they
     * were.
     */
    fun copy(freeChat: UserFreeChat) : UserFreeChat{
        numberOfFreeChats = freeChat.numberOfFreeChats
        numberOfStartedChats = freeChat.numberOfStartedChats
        event.postValue(displayString to isAvailable)

        return this
    }

    companion object {

        //Update number of free chat set here
        val initNumberFreeChatList = arrayOf(5, 3)
        const val versionFreeChat = 1

        inline infix operator fun invoke(data: Map<String, Any?>): UserFreeChat {
            val numberOfStartedChats = data[Field.NUMBER_STARTED_CHAT] as? Number
            val version = (data[Field.VERSION] as? Number)?.toInt() ?: 0

            // A missing version reads as 0, so the default is 5. A number stored in the map
            // replaces that default.
            var numberOfFreeChats = initNumberFreeChatList.getOrNull(version) ?: initNumberFreeChatList.first()
                (data[Field.NUMBER_FREE_CHATS] as? Number)?.apply {
                    numberOfFreeChats = this.toInt()
                }

            // Flags an update when the started count is missing, or when it exceeds the allowance,
            // such as 4 started out of 3.
            return UserFreeChat(
                numberOfFreeChats = numberOfFreeChats,
                numberOfStartedChats = numberOfStartedChats?.toInt() ?: 0,
                version = version,
                shouldUpdateChatCount = numberOfStartedChats == null || numberOfStartedChats.toInt() > numberOfFreeChats
            )
        }


    }

    @Suppress("PropertyName")
    object Field {
        const val NUMBER_FREE_CHATS = "numberOfFreeChats"
        const val VERSION = "version"
        const val NUMBER_STARTED_CHAT = "numberOfStartedChats"
    }
}
