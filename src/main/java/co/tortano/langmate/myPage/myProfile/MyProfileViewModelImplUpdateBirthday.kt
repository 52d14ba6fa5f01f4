/*
 * Carries a birthday Date and, when invoked with a user manager, saves it through setBirthday.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.managers.UserManagerInterface
import java.util.Date

internal class MyProfileViewModelImplUpdateBirthday(
    private val date: Date
) : suspend (UserManagerInterface) -> Unit {
    override suspend fun invoke(umi: UserManagerInterface) {
        umi.setBirthday(date)
    }
}
