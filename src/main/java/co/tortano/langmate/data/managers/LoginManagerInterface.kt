/*
 * Declares the login contract: suspending sign-in calls for the current session and for each
 * identity provider, a suspending log-out, and synchronous checks and getters for the signed-in
 * state, the current user and the wallet, with every fallible call wrapped in Result.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet

interface LoginManagerInterface {

    suspend fun loginCurrentUser(): Result<Unit>

    suspend fun authenticateWithGoogle(token: String): Result<Unit>

    suspend fun authenticateWithFacebook(token: String): Result<String>

    suspend fun authenticateWithTwitter(): Result<String>

    suspend fun authenticateWithApple(): Result<String>

    suspend fun logOut(): Result<Unit>

    fun isLoggedIn(): Boolean

    fun isAuthenticated(): Boolean

    fun getCurrentUser(): Result<User>

    fun getCurrentWallet(): Result<Wallet>
}
