/*
 * Wraps a failed Unit result as a suspend function object that hands it to the view model's
 * handleError.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.core.Result

internal class MyProfileViewModelImplDescriptionFailure(
    private val viewModel: MyProfileViewModelImpl
) : suspend (Result.Failure<Unit>) -> Unit {
    override suspend fun invoke(failure: Result.Failure<Unit>) {
        viewModel.handleError(failure)
    }
}
