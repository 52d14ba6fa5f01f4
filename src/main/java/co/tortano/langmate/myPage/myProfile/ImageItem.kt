/*
 * Describes image slots as three fixed kinds, each carrying a placeholder drawable and a view id.
 * Primary adds a URI. Secondary adds a URI, a date and a string id. Empty carries only the shared
 * pair.
 */
package co.tortano.langmate.myPage.myProfile

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import java.net.URI
import java.util.Date

/**
 * Because the class is sealed, a when over ImageItem can cover all three kinds without an else
 * branch.
 */
sealed class ImageItem(
    @DrawableRes val placeholder : Int,
    @IdRes val objId : Int
) {
    class Primary(
        @androidx.annotation.DrawableRes placeholder : Int,
        @androidx.annotation.IdRes objId : Int,
        val uri: URI
    ): ImageItem(placeholder, objId)

    class Secondary(
        @androidx.annotation.DrawableRes placeholder : Int,
        @androidx.annotation.IdRes objId : Int,
        val uri: URI,
        val date : Date,
        val id : String
    ): ImageItem(placeholder, objId)

    class Empty(
        @androidx.annotation.DrawableRes placeholder : Int,
        @androidx.annotation.IdRes objId : Int
    ): ImageItem(placeholder, objId)
}
