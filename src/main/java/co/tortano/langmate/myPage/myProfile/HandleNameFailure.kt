/*
 * Passes a failed name update to the view model's shared error handling.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.core.Result

fun handleNameFailure(viewModel: MyProfileViewModelImpl, failure: Result.Failure<Unit>) {
    viewModel.handleError(failure)
}
