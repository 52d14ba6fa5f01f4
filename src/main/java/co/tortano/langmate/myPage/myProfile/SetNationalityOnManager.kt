/*
 * Hands the chosen nationality to the given user manager and suspends until that call returns.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.managers.UserManagerInterface

suspend fun setNationalityOnManager(umi: UserManagerInterface, nationality: Nationality) {
    umi.setNationality(nationality)
}
