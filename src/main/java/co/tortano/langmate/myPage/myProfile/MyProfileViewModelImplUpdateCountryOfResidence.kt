/*
 * Carries the chosen Country and, when invoked with a user manager, saves it as the user's country
 * of residence.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.managers.UserManagerInterface

internal class MyProfileViewModelImplUpdateCountryOfResidence(
    private val country: Country
) : suspend (UserManagerInterface) -> Unit {
    override suspend fun invoke(umi: UserManagerInterface) {
        umi.setCountryOfResidence(country)
    }
}
