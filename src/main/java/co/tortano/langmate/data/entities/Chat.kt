/*
 * Chat turns a key-value map, keyed by the names in Field, into a typed chat summary, and writes
 * that summary to and from an Android Parcel. The companion invoke reads the map, works out the
 * display text and the reply and unread flags from the last-message fields, and keeps a copy of
 * the map as rawData. writeToParcel and Creator.createFromParcel must handle the fields in exactly
 * the same order, because the parcel carries no field names. isChatStarted combines the chat's own
 * flags with the wallet and user results from a CurrentUserSupervisorInterface, and passes any
 * failure on unchanged.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

/**
 * The data class equals and hashCode are replaced below, so copy() and toString still cover every
 * field, but equality covers only id; rawData keeps the source map, without its DocumentSnapshot
 * values.
 */
data class Chat(
    val id: String,
    var lastMessageText: String?,
    val lastMessageDate: Date?,
    val isReplied: Boolean,
    var hasUnreadMessages: Boolean,
    var isClosed: Boolean,
    var isStarted: Boolean,
    val isCreditReset: Boolean,
    var firstMessageDate: Date?,
    var otherUserId: String,
    val isBlocked: Boolean,
    val isOppositeReplied: Boolean,
    val isLastReplied: Boolean,
    val isCreditRestore: Boolean,
    var isInteracted: Boolean,
    var isBestFriend: Boolean?,
    val rawData: Map<String, Any?>
): Parcelable {

    /**
     * The wallet result is checked first, and a wallet failure returns before the user result is
     * read. When both succeed, the result is true if the chat is started, is replied, the wallet
     * can use VIP, or the user has new friend limits and the friend-limit check accepts this chat.
     * Every failure is rebuilt as the same subtype with the same payload.
     */
    fun isChatStarted(userSupervisor: CurrentUserSupervisorInterface): Result<Boolean> {
        return when (val userWalletResult = userSupervisor.walletResult) {
            is Result.Success -> {
                val userWallet = userWalletResult.valueData

                when (val currentUserResult = userSupervisor.userResult) {
                    is Result.Success -> {
                        val currentUser = currentUserResult.valueData
                        // The elvis binds tighter than &&, so a null friendLimitManagement counts
                        // as false. The terms short-circuit, so check(this) runs only when all
                        // earlier terms are false and newFriendLimits is true.
                        val result = isStarted ||
                                isReplied ||
                                userWallet.canUseVip ||
                                (currentUser.newFriendLimits &&
                                        userSupervisor.friendLimitManagement?.check(this) ?: false)
                        Result.Success(result)
                    }

                    is Result.Failure.Unknown -> {
                        // The Unknown failure keeps its reason data; the other user-result
                        // failures below copy only the payload their subtype carries.
                        Result.Failure.Unknown(currentUserResult.failureReasonData)
                    }

                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
                    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(
                        currentUserResult.intent
                    )

                    is Result.Failure.LoginError -> Result.Failure.LoginError()
                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(currentUserResult.userId)
                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(currentUserResult.user)
                    is Result.Failure.BadWord -> Result.Failure.BadWord()
                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(currentUserResult.word)
                    is Result.Failure.BadImage -> Result.Failure.BadImage()
                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()
                }
            }

            is Result.Failure.Unknown -> {
                // Wallet failures map to the same subtypes in the same way as the user-result
                // failures above.
                Result.Failure.Unknown(userWalletResult.failureReasonData)
            }
            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()
            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()
            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()
            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()
            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(
                userWalletResult.intent
            )

            is Result.Failure.LoginError -> Result.Failure.LoginError()
            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(userWalletResult.userId)
            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()
            is Result.Failure.UserBanned -> Result.Failure.UserBanned(userWalletResult.user)
            is Result.Failure.BadWord -> Result.Failure.BadWord()
            is Result.Failure.SpamWord -> Result.Failure.SpamWord(userWalletResult.word)
            is Result.Failure.BadImage -> Result.Failure.BadImage()
            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()
            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()
            is Result.Failure.NoAccount -> Result.Failure.NoAccount()
        }
    }

    // Chats are identified by their id only
    override fun equals(other: Any?): Boolean {
        // A null or non-Chat argument gives null, which never equals the non-null id, so the
        // result is false.
        return (other as? Chat)?.id == id
    }

    override fun hashCode(): Int {
        // Hashing only the id keeps hashCode consistent with equals: two Chats with the same id
        // but different flags collide, and a HashSet keeps only the first.
        return id.hashCode()
    }

    override fun describeContents() = 0

    /**
     * Booleans are written as 1 or 0 ints, and nullable strings and Dates are written directly.
     * Any change to this order must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(lastMessageText)
        parcel.writeSerializable(lastMessageDate)
        parcel.writeInt(if (isReplied) 1 else 0)
        parcel.writeInt(if (hasUnreadMessages) 1 else 0)
        parcel.writeInt(if (isClosed) 1 else 0)
        parcel.writeInt(if (isStarted) 1 else 0)
        parcel.writeInt(if (isCreditReset) 1 else 0)
        parcel.writeSerializable(firstMessageDate)
        parcel.writeString(otherUserId)
        parcel.writeInt(if (isBlocked) 1 else 0)
        parcel.writeInt(if (isOppositeReplied) 1 else 0)
        parcel.writeInt(if (isLastReplied) 1 else 0)
        parcel.writeInt(if (isCreditRestore) 1 else 0)
        parcel.writeInt(if (isInteracted) 1 else 0)
        // The nullable isBestFriend takes a presence flag, then a value only when present: null
        // writes [0], true writes [1, 1], and false writes [1, 0].
        parcel.writeInt(isBestFriend?.let { 1 } ?: 0)
        isBestFriend?.let { parcel.writeInt(if (it) 1 else 0) }
        // The map is written as its size followed by key and value pairs, so each value must be a
        // type that Parcel.writeValue accepts.
        parcel.writeInt(rawData.size)
        for ((key, value) in rawData) {
            parcel.writeString(key)
            parcel.writeValue(value)
        }
    }

    class Creator : Parcelable.Creator<Chat> {
        override fun createFromParcel(parcel: Parcel): Chat {
            // Values are read in the same order writeToParcel wrote them, and any nonzero int
            // reads as true.
            val id = parcel.readString()
            val lastMessageText = parcel.readString()
            // A null Date written by writeSerializable reads back as null, so the nullable cast
            // holds.
            val lastMessageDate = parcel.readSerializable() as Date?
            val isReplied = parcel.readInt() != 0
            val hasUnreadMessages = parcel.readInt() != 0
            val isClosed = parcel.readInt() != 0
            val isStarted = parcel.readInt() != 0
            val isCreditReset = parcel.readInt() != 0
            val firstMessageDate = parcel.readSerializable() as Date?
            val otherUserId = parcel.readString()
            val isBlocked = parcel.readInt() != 0
            val isOppositeReplied = parcel.readInt() != 0
            val isLastReplied = parcel.readInt() != 0
            val isCreditRestore = parcel.readInt() != 0
            val isInteracted = parcel.readInt() != 0
            // A presence flag of 0 means no second int was written, so nothing more is read;
            // otherwise the following int holds the value.
            val isBestFriend = when(parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            val rawDataSize = parcel.readInt()
            val rawData = mutableMapOf<String, Any?>()
            for (index in 0 until rawDataSize) {
                // Keys come back as non-null Strings because writeToParcel wrote them from a
                // String-keyed map. Values are read with Chat's class loader.
                rawData[parcel.readString() as String] = parcel.readValue(Chat::class.java.classLoader)
            }

            // id and otherUserId are cast to non-null Strings, which holds because they were
            // written from non-null properties.
            return Chat(
                id as String,
                lastMessageText,
                lastMessageDate,
                isReplied,
                hasUnreadMessages,
                isClosed,
                isStarted,
                isCreditReset,
                firstMessageDate,
                otherUserId as String,
                isBlocked,
                isOppositeReplied,
                isLastReplied,
                isCreditRestore,
                isInteracted,
                isBestFriend,
                rawData
            )
        }

        /**
         * newArray builds the typed array that the Parcelable framework asks for when a Chat array
         * is read.
         */
        override fun newArray(size: Int) = arrayOfNulls<Chat>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chat> = Creator()

        /**
         * The operator lets Chat(map) read like a constructor call. It returns null when the id,
         * the other user's id or the match date is missing or has the wrong type. Absent booleans
         * default to false, except isInteracted, which defaults to true; isBestFriend stays null
         * when absent.
         */
        operator fun invoke(data: Map<String, Any?>): Chat? {
            val id = data[Field.ID] as? String ?: return null
            // The safe cast yields null both when the key is absent and when the value is not a
            // Date.
            val firstMessageDate = data[Field.FIRST_MESSAGE_DATE] as? Date?
            val isClosed = data[Field.IS_CLOSED] as? Boolean ?: false
            val isStarted = data[Field.IS_STARTED] as? Boolean ?: false
            val otherUserId = data[Field.OTHER_USER_ID] as? String ?: return null
            val isBlocked = data[Field.IS_BLOCKED] as? Boolean ?: false
            val isCreditReset = data[Field.IS_CREDIT_RESET] as? Boolean ?: false
            val isOppositeReplied = data[Field.IS_OPPOSITE_REPLIED] as? Boolean ?: false
            val isCreditRestore = data[Field.IS_CREDIT_RESTORE] as? Boolean ?: false
            val isInteracted = data[Field.IS_INTERACTED] as? Boolean ?: true
            val isBestFriend = data[Field.IS_BEST_FRIEND] as? Boolean
            val lastMessageDate = data[Field.LAST_MESSAGE_DATE] as? Date?
            val matchDate = data[Field.MATCH_DATE] as? Date ?: return null
            var lastMessageText: String? = null
            var hasUnreadMessages = false
            var isReplied = false
            var isLastReplied = false
            val rawLastMessageText = data[Field.LAST_MESSAGE_TEXT] as? String

            // Without both a last-message date and a text, lastMessageText stays null and every
            // reply and unread flag stays false.
            if (lastMessageDate != null && rawLastMessageText != null) {
                // A last-message date equal to the match date, or an empty text, is treated as
                // having no message: the text stays null and the unread and last-replied flags
                // stay false.
                if (lastMessageDate.compareTo(matchDate) != 0 && rawLastMessageText.isNotEmpty()) {
                    // Any Number works as the counter: 3L gives true, and 0 or a missing key gives
                    // false.
                    hasUnreadMessages = (data[Field.UNREAD_MESSAGES_COUNT] as? Number)?.toInt()?.let { it > 0 } ?: false
                    // A "you: " prefix marks a message sent by the current user
                    isLastReplied = rawLastMessageText.startsWith("you: ", true)

                    // The prefix check ignores case, so "You: [PHOTO]" loses its first five
                    // characters and becomes "[PHOTO]", which then maps to the localized own-photo
                    // text.
                    lastMessageText = if (isLastReplied) { generateChatLastMessageOfMe(rawLastMessageText.substring(5)) } else {
                        // A missing name puts an empty string into the friend's message template.
                        val name = data[Field.NAME] as? String ?: ""
                        generateChatLastMessageOfFriend(rawLastMessageText, name)
                    }
                }

                // This still runs when the date check above skipped the text; isLastReplied is
                // then false, so the stored IS_REPLIED flag alone decides.
                isReplied = isLastReplied || (data[Field.IS_REPLIED] as? Boolean ?: false)
            }

            // The loop walks the original map and removes entries from the copy, so no map is
            // changed while it is being iterated.
            val rawData = data.toMutableMap()
            for (entry in data) {
                if (entry.value is DocumentSnapshot) {
                    rawData.remove(entry.key)
                }
            }

            return Chat(
                id,
                lastMessageText,
                lastMessageDate,
                isReplied,
                hasUnreadMessages,
                isClosed,
                isStarted,
                isCreditReset,
                firstMessageDate,
                otherUserId,
                isBlocked,
                isOppositeReplied,
                isLastReplied,
                isCreditRestore,
                isInteracted,
                isBestFriend,
                rawData
            )
        }

        /**
         * Only an exact token matches, so "[PHOTO] hi" is returned unchanged. Each token is
         * replaced by a localized string from the application context.
         */
        private fun generateChatLastMessageOfMe(content: String): String {
            return when (content) {
                "[AUDIO]" -> MainApplication.context.getString(R.string.chats_and_friends_my_chat_voice_body)
                "[PHOTO]" -> MainApplication.context.getString(R.string.chats_and_friends_my_chat_photo_body)
                "[DRAWING]" -> MainApplication.context.getString(R.string.chats_and_friends_my_chat_drawing_body)
                "[LOCATION]" -> MainApplication.context.getString(R.string.chats_and_friends_my_chat_location_body)
                "[VIDEO]" -> MainApplication.context.getString(R.string.chats_and_friends_my_chat_video_body)
                else -> content
            }
        }

        /**
         * The friend's name fills the template through String.format in the default locale, and
         * any text that is not a token is returned unchanged.
         */
        private fun generateChatLastMessageOfFriend(content: String, name: String): String {
            return when (content) {
                "[AUDIO]" -> {
                    val copyText = MainApplication.context.getString(R.string.chats_and_friends_new_chat_voice_body)
                    String.format(copyText, name)
                }
                "[PHOTO]" -> {
                    val copyText = MainApplication.context.getString(R.string.chats_and_friends_new_chat_photo_body)
                    String.format(copyText, name)
                }
                "[DRAWING]" -> {
                    val copyText = MainApplication.context.getString(R.string.chats_and_friends_new_chat_drawing_body)
                    String.format(copyText, name)
                }
                "[LOCATION]" -> {
                    val copyText = MainApplication.context.getString(R.string.chats_and_friends_new_chat_location_body)
                    String.format(copyText, name)
                }
                "[VIDEO]" -> {
                    val copyText = MainApplication.context.getString(R.string.chats_and_friends_new_chat_video_body)
                    String.format(copyText, name)
                }
                else -> content
            }
        }
    }

    /**
     * These are the map keys that invoke reads, including the keys used only to work out the text
     * and flags.
     */
    object Field {
        const val ID = "ChatId"
        const val MATCH_DATE = "Date"
        const val FIRST_MESSAGE_DATE = "firstMessageDate"
        const val LAST_MESSAGE_DATE = "lastUpdate"
        const val LAST_MESSAGE_TEXT = "lastMsgText"
        const val UNREAD_MESSAGES_COUNT = "unreadMsgCounter"
        const val OTHER_USER_ID = "oppositeId"
        const val NAME = "Name"
        const val IS_CREDIT_RESET = "isCreditReset"
        const val IS_CREDIT_RESTORE = "isCreditRestore"
        const val IS_CLOSED = "isClosed"
        const val IS_REPLIED = "isReplied"
        const val IS_OPPOSITE_REPLIED = "isOppositeReplied"
        const val IS_BLOCKED = "isBlocked"
        const val IS_INTERACTED = "isInteracted"
        const val IS_STARTED = "isStarted"
        const val IS_BEST_FRIEND = "isBestFriend"
        const val NATIONALITY = "Hometown"
    }
}
