/*
 * Stores a picked popup item as the height, passing null when the item is another type.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.utils.popup.PickInterface

internal suspend fun UserManagerInterface.selectHeight(item: PickInterface?) {
    setHeight(item as? Height)
}
