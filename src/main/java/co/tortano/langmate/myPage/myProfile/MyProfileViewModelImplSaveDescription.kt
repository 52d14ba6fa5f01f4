/*
 * Carries a new description and, when invoked with a user manager, stores it there through
 * setDescription.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.managers.UserManagerInterface

internal class MyProfileViewModelImplSaveDescription(
    private val newDescription: String
) : suspend (UserManagerInterface) -> Unit {
    override suspend fun invoke(umi: UserManagerInterface) {
        umi.setDescription(newDescription)
    }
}
