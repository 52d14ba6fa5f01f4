package co.tortano.langmate.data.providers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User

/**
 * The failure's contents are ignored; only the generation decides whether end runs.
 */
fun CardsProvider.onNextCardUsersPageFailure(
    failure: Result.Failure<User>,
    generation: Int,
    end: () -> Unit
) {
    // Only a fetch from the current generation may signal the end.
    if (!isCurrent(generation)) return
    end()
}
