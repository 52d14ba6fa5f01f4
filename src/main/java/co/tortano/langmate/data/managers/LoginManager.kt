/*
 * Signs users in through Firebase Auth with Facebook, Twitter, Apple or Google, then loads and
 * caches the signed-in user's profile and wallet so they can be read without waiting. Each
 * provider method wraps a Firebase task callback in suspendCoroutine so callers can await it.
 * loginCurrentUser needs a Firebase current user, so it runs after one of those methods. It chains
 * a profile load, notification token, profile update, wallet load, search-data update and a device
 * check, and stops at the first failure. cachedUser and cachedWallet are filled by that chain and
 * cleared by logOut.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoginManager (private val dataProvider: DataProviderInterface,
                    private val deviceManager: DeviceManagerInterface,
                    private val viewedManager: ViewedManagerInterface
): LoginManagerInterface {
    /**
     * Set only by loginCurrentUser once the profile parses, and reset to null by logOut;
     * getCurrentUser and isLoggedIn read only this field, never Firebase.
     */
    private var cachedUser: User? = null
    /**
     * Set at the wallet step of loginCurrentUser, which runs after the profile update has
     * succeeded.
     */
    private var cachedWallet: Wallet? = null

    /**
     * Can be true while isLoggedIn is false, for example when Firebase keeps a session but
     * loginCurrentUser has not yet filled cachedUser.
     */
    override fun isAuthenticated() = FirebaseAuth.getInstance().currentUser != null

    override fun isLoggedIn(): Boolean = getCurrentUser().value != null

    override fun getCurrentUser(): Result<User> =
            if (cachedUser != null) {
                Result.Success(cachedUser!!)
            } else {
                Result.Failure.LoginError()
            }

    override fun getCurrentWallet(): Result<Wallet> =
            if (cachedWallet != null) {
                Result.Success(cachedWallet!!)
            } else {
                Result.Failure.LoginError()
            }

    /**
     * Whichever listener fires resumes the continuation exactly once, so a token failure becomes
     * an ordinary Result.Failure instead of an exception.
     */
    private suspend fun notificationToken(): Result<String> = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { continuation.resume(Result.Success(it)) }
            .addOnFailureListener { continuation.resume(Result.Failure(it)) }
    }

    override suspend fun authenticateWithFacebook(token: String): Result<String> = suspendCoroutine { continuation ->
        val credential = FacebookAuthProvider.getCredential(token)
        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnSuccessListener {
                // A missing or non-String "id" in the provider profile still succeeds, with an
                // empty string as the id.
                continuation.resume(Result.Success(it.additionalUserInfo?.profile?.get("id") as? String ?: ""))
            }
            .addOnFailureListener {
                // Every Firebase sign-in error is reported as LoginError, and the original
                // exception is dropped.
                continuation.resume(Result.Failure.LoginError())
            }
    }

    override suspend fun authenticateWithTwitter(): Result<String> = suspendCoroutine { continuation ->
        val activity = MainApplication.currentActivity
        // The provider flow needs a foreground activity. The return@ stops the Firebase call from
        // being made, so the continuation is never resumed twice.
        if (activity == null) {
            continuation.resume(Result.Failure.Unknown())
            return@suspendCoroutine
        }
        val provider = OAuthProvider.newBuilder("twitter.com").build()
        FirebaseAuth.getInstance()
            .startActivityForSignInWithProvider(activity, provider)
            .addOnSuccessListener {
                // The id is cast to Int. A missing value or any other type falls back to 0, so the
                // result is Success("0").
                val id = it.additionalUserInfo?.profile?.get("id") as? Int ?: 0
                continuation.resume(Result.Success(id.toString()))
            }
            .addOnFailureListener {
                continuation.resume(Result.Failure.LoginError())
            }
    }

    override suspend fun authenticateWithApple(): Result<String> = suspendCoroutine { continuation ->
        val activity = MainApplication.currentActivity
        if (activity == null) {
            continuation.resume(Result.Failure.Unknown())
            return@suspendCoroutine
        }
        val provider = OAuthProvider.newBuilder("apple.com").build()

        FirebaseAuth.getInstance()
            .startActivityForSignInWithProvider(activity, provider)
            .addOnSuccessListener {
                // Apple's id comes from the "sub" entry; if it is absent or not a String, the
                // result is Success("").
                continuation.resume(Result.Success(it.additionalUserInfo?.profile?.get("sub") as? String ?: ""))
            }
            .addOnFailureListener {
                continuation.resume(Result.Failure.LoginError())
            }
    }

    override suspend fun authenticateWithGoogle(token: String): Result<Unit> = suspendCoroutine { continuation ->
        val activity = MainApplication.currentActivity
        // Here the activity is needed only to scope the completion listener below; it is bound to
        // that activity's lifecycle.
        if (activity == null) {
            continuation.resume(Result.Failure.Unknown())
            return@suspendCoroutine
        }
        // Only the ID token is passed; the access-token argument is null.
        val credential: AuthCredential = GoogleAuthProvider.getCredential(token, null)
        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    continuation.resume(Result.Success(Unit))
                } else {
                    continuation.resume(Result.Failure.LoginError())
                }
            }
    }

    override suspend fun loginCurrentUser(): Result<Unit> {
        // Without a Firebase session there is no uid to load, so none of the steps below run.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return Result.Failure.LoginError()

        val userResult: Result<User> =
            when (val userData = dataProvider.userData(uid, true).mapFailure { Result.Failure.AccountNotValid(uid) }) {
                is Result.Success -> {
                    // User.invoke returns null when the raw data cannot form a User, and that case
                    // is also reported as AccountNotValid.
                    val user = userData.valueData.let(User.Companion::invoke)
                    if (user == null) {
                        Result.Failure.AccountNotValid(uid)
                    } else {
                        // cachedUser stays set even if a later step fails. isLoggedIn can
                        // therefore be true after loginCurrentUser has returned a failure.
                        cachedUser = user
                        FirebaseCrashlytics.getInstance().setUserId(uid)
                        Result.Success(user)
                    }
                }
                is Result.Failure -> userData.toFailureOf()
            }

        // Each step runs only if the one before it succeeded; otherwise toFailureOf passes that
        // failure on. For example, if the token fetch fails, the update, wallet, search and device
        // steps are all skipped and the token failure is returned.
        val tokenResult: Result<String> = when (userResult) {
            is Result.Success -> notificationToken()
            is Result.Failure -> userResult.toFailureOf()
        }

        val updateResult: Result<Unit> = when (tokenResult) {
            is Result.Success -> updateNecessaryData(tokenResult.valueData)
            is Result.Failure -> tokenResult.toFailureOf()
        }

        // The wallet is fetched only after updateNecessaryData succeeded. A wallet that does not
        // parse gives AccountNotValid, like the profile step.
        val walletResult: Result<Unit> = when (updateResult) {
            is Result.Success -> when (val walletData = dataProvider.walletData(uid)) {
                is Result.Success -> {
                    val wallet = walletData.valueData.let(Wallet.Companion::invoke)
                    if (wallet == null) {
                        Result.Failure.AccountNotValid(uid)
                    } else {
                        cachedWallet = wallet
                        EventsManager.getInstance().totalVipUsers(wallet)
                        Result.Success(Unit)
                    }
                }
                is Result.Failure -> walletData.toFailureOf()
            }
            is Result.Failure -> updateResult.toFailureOf()
        }

        val algoliaResult: Result<Unit> = when (walletResult) {
            is Result.Success -> cachedUser?.let { user -> dataProvider.updateAlgoliaData(user) } ?: Result.Success(Unit)
            is Result.Failure -> walletResult.toFailureOf()
        }

        val loginResult: Result<Unit> = when (algoliaResult) {
            is Result.Success -> {
                // Runs only after every earlier step succeeded; nothing it returns changes
                // loginResult.
                deviceManager.checkNigeriaSpammer(uid)
                Result.Success(Unit)
            }
            is Result.Failure -> algoliaResult.toFailureOf()
        }

        return loginResult.successSuspend { }
    }

    // Re-creates the same failure for a result of another value type
    private fun <T> Result.Failure<*>.toFailureOf(): Result<T> = when (this) {
        is Result.Failure.Unknown<*> -> Result.Failure.Unknown(failureReasonData)
        is Result.Failure.DataInconsistency<*> -> Result.Failure.DataInconsistency()
        is Result.Failure.AdsExceeded<*> -> Result.Failure.AdsExceeded()
        is Result.Failure.PremiumRequired<*> -> Result.Failure.PremiumRequired()
        is Result.Failure.InsufficientCoins<*> -> Result.Failure.InsufficientCoins()
        is Result.Failure.GoogleAuthorizationRequired<*> -> Result.Failure.GoogleAuthorizationRequired(intent)
        is Result.Failure.LoginError<*> -> Result.Failure.LoginError()
        is Result.Failure.AccountNotValid<*> -> Result.Failure.AccountNotValid(userId)
        is Result.Failure.RewardAlreadyEarned<*> -> Result.Failure.RewardAlreadyEarned()
        is Result.Failure.UserBanned<*> -> Result.Failure.UserBanned(user)
        is Result.Failure.BadWord<*> -> Result.Failure.BadWord()
        is Result.Failure.SpamWord<*> -> Result.Failure.SpamWord(word)
        is Result.Failure.BadImage<*> -> Result.Failure.BadImage()
        is Result.Failure.CancelPurchase<*> -> Result.Failure.CancelPurchase()
        is Result.Failure.ExistingAccount<*> -> Result.Failure.ExistingAccount()
        is Result.Failure.NoAccount<*> -> Result.Failure.NoAccount()
    }

    /**
     * Local caches are cleared first, then the Facebook session, and then Firebase is signed out.
     * The coroutine resumes only when the auth state listener sees no current user.
     */
    override suspend fun logOut(): Result<Unit> = suspendCoroutine { continuation ->
        cachedUser = null
        cachedWallet = null
        dataProvider.clearCaches()
        viewedManager.clearCaches()
        // Fully qualified because this class is also named LoginManager.
        com.facebook.login.LoginManager.getInstance().logOut()
        val auth = FirebaseAuth.getInstance()
        val listener = object : FirebaseAuth.AuthStateListener {
            override fun onAuthStateChanged(changedAuth: FirebaseAuth) {
                if (changedAuth.currentUser == null) {
                    // The listener removes itself before resuming, so a later auth change cannot
                    // resume the same continuation again.
                    changedAuth.removeAuthStateListener(this)
                    continuation.resume(Result.Success(Unit))
                }
            }
        }
        // Added before signOut so the state change is not missed. Firebase also calls a new
        // listener with the current state, so an already signed-out session resumes at once.
        auth.addAuthStateListener(listener)
        auth.signOut()
    }

    private suspend fun updateNecessaryData(token: String): Result<Unit> {
        // Depends on cachedUser set by the profile step of loginCurrentUser; if it is missing,
        // this returns DataInconsistency without writing anything.
        val user = cachedUser ?: return Result.Failure.DataInconsistency()
        // Languages and tags are sent as lists of their codes, taken from the cached user, and the
        // device token from notificationToken.
        val updateData = mapOf(
            "DeviceToken" to token,
            "Last login" to DataField.ServerDate,
            "learningLanguages" to user.learningLanguages.map { it.code },
            "teachingLanguages" to user.teachingLanguages.map { it.code },
            "myTags" to user.tags.map { it.code })

        return dataProvider.sendUserData(user.id, updateData)
    }
}
