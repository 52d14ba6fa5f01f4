/*
 * Records one app-review report, with every field optional: rating, feedback, timestamps, app
 * version, platform and what triggered the review prompt. The map factory never fails and leaves
 * absent or mistyped values null. The Parcelable code writes the nullable primitives and the
 * trigger type behind a 0/1 presence flag, so Creator can read them back in the same order.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.tortano.langmate.data.managers.AppReviewTriggerType
import java.util.Date

data class AppReviewReport(
    val userId: String?,
    val rating: Int?,
    val feedback: String?,
    val createdAt: Date?,
    val feedbackAt: Date?,
    val appVersion: Int?,
    val platform: String?,
    val triggerType: AppReviewTriggerType?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userId)
        // A nullable non-string value is preceded by a presence flag: null writes only 0, and a
        // rating of 4 writes 1 then 4. Creator reads the value only after a nonzero flag.
        if (rating == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(rating)
        }
        writeString(feedback)
        writeSerializable(createdAt)
        writeSerializable(feedbackAt)
        if (appVersion == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(appVersion)
        }
        writeString(platform)
        if (triggerType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The trigger type writes itself inline, and Creator hands the parcel to that type's
            // own CREATOR right after the flag, so both must agree on its layout.
            triggerType.writeToParcel(dest, flags)
        }
    }

    companion object {

        const val COLLECTION_NAME = "appReviewReports"

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<AppReviewReport> = Creator()

        /**
         * Unlike Announcement, this never returns null; a mistyped value becomes null instead of
         * failing the whole report.
         */
        operator fun invoke(data: Map<String, Any?>): AppReviewReport {
            val userId = data[Field.USER_ID] as? String
            // Accepts any Number, so a stored Long 5 becomes 5 and a Double 4.7 truncates to 4.
            val rating = (data[Field.RATING] as? Number)?.toInt()
            val feedback = data[Field.FEEDBACK] as? String
            val createdAt = data[Field.CREATED_AT] as? Date
            val feedbackAt = data[Field.FEEDBACK_AT] as? Date
            val appVersion = (data[Field.APP_VERSION] as? Number)?.toInt()
            val platform = data[Field.PLATFORM] as? String
            // A missing or non-string value skips the fromReportValue lookup and leaves the
            // trigger null.
            val triggerType = (data[Field.TRIGGER_TYPE] as? String)?.let {
                AppReviewTriggerType.fromReportValue(it)
            }

            return AppReviewReport(
                userId,
                rating,
                feedback,
                createdAt,
                feedbackAt,
                appVersion,
                platform,
                triggerType
            )
        }
    }

    object Field {
        const val USER_ID = "userId"
        const val RATING = "rating"
        const val FEEDBACK = "feedback"
        const val CREATED_AT = "createdAt"
        const val FEEDBACK_AT = "feedbackAt"
        const val APP_VERSION = "appVersion"
        const val PLATFORM = "platform"
        const val TRIGGER_TYPE = "triggerType"
    }

    class Creator : Parcelable.Creator<AppReviewReport> {
        override fun createFromParcel(src: Parcel): AppReviewReport = AppReviewReport(
            src.readString(),
            if (src.readInt() == 0) null else src.readInt(),
            src.readString(),
            src.readSerializable() as Date?,
            src.readSerializable() as Date?,
            if (src.readInt() == 0) null else src.readInt(),
            src.readString(),
            if (src.readInt() != 0) {
                AppReviewTriggerType.CREATOR.createFromParcel(src)
            } else {
                null
            }
        )

        @Suppress("NullableProblems")
        override fun newArray(size: Int): Array<AppReviewReport?> = arrayOfNulls(size)
    }
}
