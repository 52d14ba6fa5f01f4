/*
 * Carries a Gender and, when invoked with a user manager, saves it through setGender.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.managers.UserManagerInterface

internal class MyProfileViewModelImplUpdateGender(
    private val gender: Gender
) : suspend (UserManagerInterface) -> Unit {
    override suspend fun invoke(umi: UserManagerInterface) {
        umi.setGender(gender)
    }
}
