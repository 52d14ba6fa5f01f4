/*
 * Holds per-user setting flags and edit counters, rebuilt from a key-value map whose keys match
 * the property names.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserSetting(
    val isFriendRequestLocked: Boolean = true,
    val isDislikeCardCostSmileEnabled: Boolean = true,
    val nameEditedCount: Int = 0,
    val birthdayEditedCount: Int = 0,
    val isNewChatToolsEnabled: Boolean = true,
) : Parcelable {
    companion object {
        /**
         * Unlike the constructor defaults, where all three flags default to true, a missing or
         * non-Boolean entry here yields false. Counts accept any Number, so a stored Long or
         * Double is truncated to Int, and they fall back to 0.
         */
        operator fun invoke(data: Map<String, Any?>): UserSetting = UserSetting(
            isFriendRequestLocked = data[Field.IS_FRIEND_REQUEST_LOCKED] as? Boolean ?: false,
            isDislikeCardCostSmileEnabled = data[Field.IS_DISLIKE_CARD_COST_SMILE_ENABLED] as? Boolean ?: false,
            nameEditedCount = (data[Field.NAME_EDITED_COUNT] as? Number)?.toInt() ?: 0,
            birthdayEditedCount = (data[Field.BIRTHDAY_EDITED_COUNT] as? Number)?.toInt() ?: 0,
            isNewChatToolsEnabled = data[Field.IS_NEW_CHAT_TOOLS_ENABLED] as? Boolean ?: false,
        )
    }

    /**
     * Keys read by invoke; renaming one stops that value from loading.
     */
    object Field {
        const val IS_FRIEND_REQUEST_LOCKED = "isFriendRequestLocked"
        const val IS_DISLIKE_CARD_COST_SMILE_ENABLED = "isDislikeCardCostSmileEnabled"
        const val NAME_EDITED_COUNT = "nameEditedCount"
        const val BIRTHDAY_EDITED_COUNT = "birthdayEditedCount"
        const val IS_NEW_CHAT_TOOLS_ENABLED = "isNewChatToolsEnabled"
    }
}
