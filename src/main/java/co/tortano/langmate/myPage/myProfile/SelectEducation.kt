/*
 * Stores a picked popup item as the education, passing null when the item is another type.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.utils.popup.PickInterface

internal suspend fun UserManagerInterface.selectEducation(item: PickInterface?) {
    setEducation(item as? Education)
}
