/*
 * Holds a user's promotion state, built from a key-value map, and derives a 48-hour window from
 * it. The window runs from registerDate while no promotion has started; once startedPromotionDate
 * is set, offerExpirationDate counts 48 hours from that start.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class UserPromotion(
    var isPromotionEnabled: Boolean = false,
    val registerDate: Date = Date(),
    var startedPromotionDate: Date? = null,
) : Parcelable {
    companion object {
        /**
         * Missing or wrongly typed entries fall back to defaults: registerDate to the current
         * time, the flag to false, the start date to null.
         */
        operator fun invoke(data: Map<String, Any?>): UserPromotion = UserPromotion(
            // A millisecond timestamp takes precedence over the stored date
            registerDate = (data["RegisterDateS"] as? Long)?.let { Date(it) }
                ?: data["Register Date"] as? Date
                ?: Date(),
            isPromotionEnabled = data[Field.IS_PROMOTION_ENABLED] as? Boolean ?: false,
            startedPromotionDate = data[Field.STARTED_PROMOTION_DATE] as? Date
        )
    }

    // 172800000 ms = 48 hours
    val isWithin48Hours
        get() = isPromotionEnabled
                && startedPromotionDate == null
                && System.currentTimeMillis() < registerDate.time + 172_800_000

    /**
     * At the exact boundary millisecond, both this and isWithin48Hours are false.
     */
    val isBeyond48Hours
        get() = isPromotionEnabled
                && startedPromotionDate == null
                && System.currentTimeMillis() > registerDate.time + 172_800_000

    val offerExpirationDate: Date?
        get() = startedPromotionDate?.let { Date(it.time + 172_800_000) }

    object Field {
        const val IS_PROMOTION_ENABLED = "isPromotionEnabled"
        const val STARTED_PROMOTION_DATE = "startedPromotionDate"
    }
}
