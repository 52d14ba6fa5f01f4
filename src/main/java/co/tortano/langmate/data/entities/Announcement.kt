/*
 * Holds an announcement with English and Japanese title and body and picks one language at read
 * time from the device locale. A map-based factory builds it from stored key-value data and
 * returns null when any required field is missing or has the wrong type. The Parcelable code lets
 * it pass between Android components; writeToParcel and Creator must keep the same field order.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.Locale

data class Announcement(
    val id: String,
    val date: Date,
    private val titleEn: String,
    private val titleJp: String,
    private val contentEn: String,
    private val contentJp: String,
    val isRead: Boolean
) : Parcelable {

    /**
     * Evaluated on every access, so a locale change shows the other language without rebuilding;
     * any language other than ja falls back to English.
     */
    val title: String get() = if (Locale.getDefault().language == "ja") this.titleJp else this.titleEn

    val content: String get() = if (Locale.getDefault().language == "ja") this.contentJp else this.contentEn

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeSerializable(this.date)
        dest.writeString(this.titleEn)
        dest.writeString(this.titleJp)
        dest.writeString(this.contentEn)
        dest.writeString(this.contentJp)
        // The flag is written as 1 or 0, and Creator reads any nonzero value as true.
        dest.writeInt((if (this.isRead) {
            1
        } else {
            0
        }))
    }

    companion object {

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Announcement> = Creator()

        operator fun invoke(data: Map<String, Any?>): Announcement? {
            val id = data[Field.ID] as? String ?: return null
            val date = data[Field.DATE] as? Date ?: return null
            val titleEn = data[Field.TITLE_EN] as? String ?: return null
            val titleJp = data[Field.TITLE_JP] as? String ?: return null
            // Turns each two-character backslash-n sequence into a real newline, so text stored as
            // Hi, backslash, n, all becomes two lines.
            val contentEn = (data[Field.CONTENT_EN] as? String)?.replace("\\n", "\n") ?: return null
            val contentJp = (data[Field.CONTENT_JP] as? String)?.replace("\\n", "\n") ?: return null
            // Only isRead is optional: a missing or non-Boolean value counts as unread instead of
            // rejecting the record.
            val isRead = data[Field.IS_READ] as? Boolean ?: false
            return Announcement(
                id,
                date,
                titleEn,
                titleJp,
                contentEn,
                contentJp,
                isRead
            )
        }
    }

    @Suppress("unused")
    private object Field {
        const val ID = "id"
        const val DATE = "date"
        const val TITLE_EN = "title_en"
        const val TITLE_JP = "title_ja"
        const val CONTENT_EN = "text_en"
        const val CONTENT_JP = "text_ja"
        const val IS_READ = "isRead"
    }

    class Creator : Parcelable.Creator<Announcement> {

        override fun createFromParcel(src: Parcel): Announcement {
            // Reads in exactly the order writeToParcel wrote; the !! rely on the strings having
            // been non-null when written, which the non-null properties ensure.
            return Announcement(
                src.readString()!!,
                src.readSerializable() as Date,
                src.readString()!!,
                src.readString()!!,
                src.readString()!!,
                src.readString()!!,
                (src.readInt() != 0)
            )
        }

        @Suppress("NullableProblems")
        override fun newArray(size: Int): Array<Announcement?> {
            return arrayOfNulls(size)
        }
    }
}
