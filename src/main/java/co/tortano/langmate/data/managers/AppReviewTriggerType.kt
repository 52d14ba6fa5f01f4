/*
 * Lists the events that can trigger an app review prompt, each with a string used for reporting.
 * The type is Parcelable: it writes only the constant's name and reads it back with valueOf.
 * fromReportValue maps a report string back to a constant.
 */
package co.tortano.langmate.data.managers

import android.os.Parcel
import android.os.Parcelable

enum class AppReviewTriggerType(
    val reportValue: String
) : Parcelable {
    NONE("unknown"),
    PURCHASES("purchases"),
    HAS_3_CHATS("has3Chats"),
    HAS_2_RATINGS("has2Ratings"),
    HAS_10_RATINGS("has10Ratings"),
    HAS_10_MATCHES("has10Matches"),
    HAS_20_MATCHES("has20Matches");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppReviewTriggerType> = object : Parcelable.Creator<AppReviewTriggerType> {
            override fun createFromParcel(parcel: Parcel): AppReviewTriggerType {
                // This reads back the name that writeToParcel wrote, so both methods must keep
                // using name. valueOf throws if the string matches no constant.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AppReviewTriggerType?> {
                return arrayOfNulls(size)
            }
        }

        fun fromReportValue(value: String): AppReviewTriggerType {
            // For example, "has2Ratings" gives HAS_2_RATINGS, and any string that matches no
            // constant falls back to NONE.
            return values().firstOrNull { it.reportValue == value } ?: NONE
        }
    }
}
