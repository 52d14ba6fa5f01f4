/*
 * Builds the list of statuses from the bundled status.csv asset on first access and finds a status
 * by its code, keeping each hit in a map so later lookups skip the scan. Status can be sent
 * through a Parcel, and the constructor reads the four fields in the same order that writeToParcel
 * writes them. toString shows the Japanese or the default name, depending on
 * Language.shouldUseJapanese.
 */
package co.tortano.langmate.data.entities

import android.os.Parcel
import android.os.Parcelable
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PickLabelInterface
import java.io.BufferedReader
import java.io.InputStreamReader

data class Status(
    val code: String,
    override val name: String,
    private val nameJp: String,
    override val popularOrder: Int
) : PickInterface, PickLabelInterface, LabelRenderInterface, Parcelable {

    companion object {
        // List
        val allStatus by lazy {

            val list = mutableListOf<Status>()
            try {
                val inputStream = MainApplication.context.assets.open("status.csv")
                val inputReader = InputStreamReader(inputStream)
                val reader: BufferedReader = BufferedReader(inputReader)
                // Each line is split on commas, and a line without exactly three fields is
                // skipped, so a name that contains a comma drops its line. The columns are name,
                // Japanese name and code. The code is lowercased to match the key that invoke
                // builds, and popularOrder is always 1.
                reader.forEachLine {
                    val lineParts = it.split(",")
                    if (lineParts.size != 3) return@forEachLine
                    val name = lineParts[0].trim()
                    val nameJp = lineParts[1].trim()
                    val code = lineParts[2].trim().lowercase()
                    list.add(Status(code, name, nameJp, 1))
                }
            } catch (ex: Exception) { }
            list
        }

        // Get status from code
        private val cache = mutableMapOf<String, Status>()
        /**
         * The key is the name trimmed and lowercased, so " Active " looks up "active". An unknown
         * code returns null and is not cached, so each miss scans the whole list again.
         */
        operator fun invoke(name: String): Status? {
            val key = name.trim().lowercase()
            return cache[key] ?: allStatus.find { it.code == key }?.also { cache[key] = it }
        }

        // Parcelable helpers
        @JvmField val CREATOR = object : Parcelable.Creator<Status> {
            override fun createFromParcel(source: Parcel): Status = Status(source)
            override fun newArray(size: Int): Array<Status?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(nameJp)
        dest.writeInt(popularOrder)
    }

    override fun toString(): String = if (Language.shouldUseJapanese) nameJp else name

}
