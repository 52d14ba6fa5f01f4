package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result

interface TwitterManagerInterface {
    /**
     * Exchanges an OAuth authorization code for an access token, with the PKCE verifier whose
     * challenge the authorization request carried.
     */
    suspend fun getAccessToken(code: String, codeVerifier: String): Result<String>

    suspend fun tweet(token: String, content: String): Result<Unit>
}
