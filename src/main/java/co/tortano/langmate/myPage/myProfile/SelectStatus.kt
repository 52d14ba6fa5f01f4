/*
 * Stores a picked popup item as the status, passing null when the item is another type.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.utils.popup.PickInterface

internal suspend fun UserManagerInterface.selectStatus(item: PickInterface?) {
    setStatus(item as? Status)
}
