/*
 * Stores a picked popup item as the occupation, passing null when the item is another type.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.utils.popup.PickInterface

internal suspend fun UserManagerInterface.selectOccupation(item: PickInterface?) {
    setOccupation(item as? Occupation)
}
