package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result

interface TwitterManagerInterface {
    /**
     * Exchanges an OAuth authorization code for an access token.
     */
    suspend fun getAccessToken(code: String): Result<String>

    suspend fun tweet(token: String, content: String): Result<Unit>
}
