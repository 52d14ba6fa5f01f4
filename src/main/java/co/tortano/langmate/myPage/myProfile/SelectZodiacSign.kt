/*
 * Stores a picked popup item as the zodiac sign, passing null when the item is another type.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.utils.popup.PickInterface

internal suspend fun UserManagerInterface.selectZodiacSign(item: PickInterface?) {
    setZodiacSign(item as? ZodiacSign)
}
