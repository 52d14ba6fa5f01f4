/*
 * Loads tags from the semicolon-separated tags.csv asset on first access and resolves a code to a
 * Tag through a memo map. Any unknown code falls back to the shared "other" tag. chipForTag turns
 * a tag into a Material Chip in the tag's colour, with a click or close callback. Parceling writes
 * and reads code, name, nameJp and colorInt in the same order.
 */
package co.tortano.langmate.data.entities

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import com.google.android.material.chip.Chip
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlin.math.roundToInt

data class Tag(
    val code: String,
    private val name: String,
    private val nameJp: String,
    val colorInt: Int
): Parcelable {

    companion object {

        private const val CODE_OTHER = "other"
        /**
         * The fallback uses the same string resource for both names and a light gray colour. It is
         * built when the companion initialises, so MainApplication.context must already be set.
         */
        val other = Tag(CODE_OTHER, MainApplication.context.getString(R.string.tag_other),
            MainApplication.context.getString(R.string.tag_other), Color.LTGRAY)

        // List
        val allTags by lazy {
            val list = mutableListOf<Tag>()
            try {
                val inputStream = MainApplication.context.assets.open("tags.csv")
                val inputReader = InputStreamReader(inputStream)
                val reader: BufferedReader = BufferedReader(inputReader)
                reader.forEachLine {
                    // Each line needs four fields: name, Japanese name, code and colour.
                    // Color.parseColor throws on a malformed colour, and the catch below then
                    // stops reading all later lines, not just that one.
                    val lineParts = it.split(";")
                    if (lineParts.size != 4) return@forEachLine
                    val name = lineParts[0].trim()
                    val nameJp = lineParts[1].trim()
                    val code = lineParts[2].trim().lowercase()
                    val color = Color.parseColor(lineParts[3].trim())
                    list.add(Tag(code, name, nameJp, color))
                }
            } catch (ex: Exception) { }
            list
        }

        // Get tag from code
        private val cache = mutableMapOf<String, Tag>()
        /**
         * Unlike Status, this lookup never returns null. A miss is cached as other, so "Foo" is
         * stored under "foo" pointing to other and is never looked up in the list again.
         */
        operator fun invoke(name: String): Tag {
            val key = name.trim().lowercase()
            val result = cache[key] ?: allTags.find { it.code == key } ?: other
            if (!cache.containsKey(key)) cache[key] = result
            return result
        }

        // Parcelable helpers
        @JvmField val CREATOR = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(source: Parcel): Tag = Tag(source)
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }

    /**
     * With closeIconVisible the callback fires only from the close icon, otherwise from a tap
     * anywhere on the chip. A null callback makes either click do nothing.
     */
    fun chipForTag(context: Context, closeIconVisible: Boolean, closedCallback: ((Tag) -> Unit)? = null): Chip {
        val chip = Chip(context)
        chip.setEnsureMinTouchTargetSize(false)
        chip.text = this.toString().uppercase(Locale.getDefault())
        val density = context.resources.displayMetrics
        // The height is 34dp converted to pixels for this screen. At a density of 3.0 that gives
        // 102 px.
        chip.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, density).roundToInt()
        chip.chipBackgroundColor = ColorStateList.valueOf(this.colorInt)
        chip.setTextColor(Color.parseColor("#ffffff"))
        chip.isCloseIconVisible = closeIconVisible
        chip.typeface = ResourcesCompat.getFont(context, R.font.langmate_sans_bold)
        if (closeIconVisible) {
            chip.closeIconTint = ColorStateList.valueOf(Color.WHITE)
            chip.setOnCloseIconClickListener { closedCallback?.invoke(this) }
        } else {
            chip.setOnClickListener { closedCallback?.invoke(this) }
        }
        return chip
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(nameJp)
        dest.writeInt(colorInt)
    }

    override fun toString(): String = if (Language.shouldUseJapanese) nameJp else name

}
