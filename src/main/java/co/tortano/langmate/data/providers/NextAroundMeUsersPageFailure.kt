/*
 * Handles a failed next page by calling end and ignoring the failure.
 */
package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result

internal suspend fun nextAroundMeUsersPageFailure(
    failure: Result.Failure<List<List<Map<String, Any>>>>,
    end: () -> Unit
) {
    end()
}
