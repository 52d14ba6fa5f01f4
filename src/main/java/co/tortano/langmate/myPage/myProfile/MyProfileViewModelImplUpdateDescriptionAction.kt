/*
 * After a Unit success, posts the new description to the view model's aboutMe and then passes a
 * save step to the user manager's successSuspend.
 */
package co.tortano.langmate.myPage.myProfile

internal class MyProfileViewModelImplUpdateDescriptionAction(
    private val viewModel: MyProfileViewModelImpl,
    private val newDescription: String
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        viewModel.aboutMe.postValue(newDescription)
        viewModel.userSupervisor.userManager.successSuspend(
            MyProfileViewModelImplSaveDescription(newDescription)
        )
    }
}
