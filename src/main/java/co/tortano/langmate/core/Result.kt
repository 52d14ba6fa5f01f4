/*
 * Models the outcome of an operation as either a success carrying a value or one of a fixed set of
 * typed failures, each with a readable reason string. Callers build failures directly or from a
 * caught exception through the Failure companion. They then chain the map, success, failure and
 * mapFailure methods, each of which returns a Result. Success values flow through the transforms,
 * while failures skip them and are rebuilt with the new type parameter, keeping their own subclass
 * and payload. The suspend variants behave the same but accept suspending lambdas.
 */
package co.tortano.langmate.core

import android.content.Intent
import co.tortano.langmate.data.entities.User
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException

/**
 * Both fields live in the base so code can read value or failureReason without checking the
 * subclass. Every failure has a null value and a non-null reason, and a success has a null reason.
 */
sealed class Result<out T> constructor(val value: T?, val failureReason: String?) {
    /**
     * valueData holds the value under the non-nullable-typed T; the base value field gets the same
     * object, typed as nullable.
     */
    class Success<out T> constructor(val valueData: T) : Result<T>(value = valueData, failureReason = null)
    /**
     * Being sealed forces the when expressions in map, mapSuspend, mapResult and mapResultSuspend
     * to list every subclass, so a new failure type will not compile until a branch is added to
     * each of them.
     */
    sealed class Failure<out T> constructor(failureReason: String) : Result<T>(value = null, failureReason = failureReason) {
        companion object {
            /**
             * Lets callers write Failure(exception) in a catch block. An authorization exception
             * from the Google API client becomes GoogleAuthorizationRequired carrying the intent
             * that can be started so the user can resolve the authorization. Any other throwable
             * becomes Unknown, whose reason is exception.toString(): the class name, plus the
             * message when there is one.
             */
            operator fun <T> invoke(exception: Throwable): Failure<T> {
                return when (exception) {
                    is UserRecoverableAuthIOException -> GoogleAuthorizationRequired(exception.intent)
                    else -> Unknown(exception.toString())
                }
            }
        }

        /**
         * The reason defaults to "Unknown error" only when built without text; the companion
         * always passes the exception text instead.
         */
        class Unknown<out T>(val failureReasonData: String = "Unknown error") : Failure<T>(failureReason = failureReasonData)

        class DataInconsistency<out T> : Failure<T>(failureReason = "Data inconsistency")

        class AdsExceeded<out T> : Failure<T>(failureReason = "Max watched ads count exceeded")
        class PremiumRequired<out T> : Failure<T>(failureReason = "Premium required")
        class InsufficientCoins<out T> : Failure<T>(failureReason = "Insufficient Coins")
        /**
         * The intent comes from the caught exception, and every mapping method copies it so it
         * reaches whichever layer launches it.
         */
        class GoogleAuthorizationRequired<out T>(val intent: Intent) : Failure<T>(failureReason = "Google Authorization Required")
        class LoginError<out T> : Failure<T>(failureReason = "Login Failed")
        class AccountNotValid<out T>(val userId: String) : Failure<T>(failureReason = "Account data not valid")
        class RewardAlreadyEarned<out T> : Failure<T>(failureReason = "Reward already earned")
        class UserBanned<out T>(val user: User) : Failure<T>(failureReason = "User Banned")
        class BadWord<out T> : Failure<T>(failureReason = "Suspicious text content detected")
        /**
         * Shares its reason text with BadWord, so callers tell the two apart by type; only
         * SpamWord carries the matched word.
         */
        class SpamWord<out T>(val word: String): Failure<T>(failureReason = "Suspicious text content detected")
        class BadImage<out T>() : Failure<T>(failureReason = "Suspicious Image content detected")

        class CancelPurchase<out T> : Failure<T>(failureReason = "Cancel Purchase")

        class ExistingAccount<out T> : Failure<T>(failureReason = "Existing account")
        class NoAccount<out T> : Failure<T>(failureReason = "No account")
    }

    val isSuccess: Boolean
        get() = this is Success

    val isFailure: Boolean
        get() = this is Failure

    fun valueOrDefault(defaultValue: @UnsafeVariance T): T {
        return this.value ?: defaultValue
    }

    /**
     * A Success applies transform to valueData and wraps the result. Failures never call
     * transform: each builds a fresh instance of the same subclass typed as Result<R>, copying
     * payload fields such as intent, userId, user, word or failureReasonData, so a custom Unknown
     * message is kept. Exceptions thrown by transform reach the caller rather than becoming a
     * Failure.
     */
    fun <R> map(transform: (T) -> R): Result<R> = when (this) {
        is Success -> Success(transform(this.valueData))
        is Failure.Unknown -> Failure.Unknown(this.failureReasonData)
        is Failure.DataInconsistency -> Failure.DataInconsistency()
        is Failure.AdsExceeded -> Failure.AdsExceeded()
        is Failure.PremiumRequired -> Failure.PremiumRequired()
        is Failure.InsufficientCoins -> Failure.InsufficientCoins()
        is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(this.intent)
        is Failure.LoginError -> Failure.LoginError()
        is Failure.AccountNotValid -> Failure.AccountNotValid(this.userId)
        is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
        is Failure.UserBanned -> Failure.UserBanned(this.user)
        is Failure.BadWord -> Failure.BadWord()
        is Failure.SpamWord -> Failure.SpamWord(this.word)
        is Failure.BadImage -> Failure.BadImage()
        is Failure.CancelPurchase -> Failure.CancelPurchase()
        is Failure.ExistingAccount -> Failure.ExistingAccount()
        is Failure.NoAccount -> Failure.NoAccount()
    }
    /**
     * Has the same branches as map, but transform may suspend, so this can only be called from a
     * coroutine.
     */
    suspend fun <R> mapSuspend(transform: suspend (T) -> R): Result<R> = when (this) {
        is Success -> Success(transform(this.valueData))
        is Failure.Unknown -> Failure.Unknown(this.failureReasonData)
        is Failure.DataInconsistency -> Failure.DataInconsistency()
        is Failure.AdsExceeded -> Failure.AdsExceeded()
        is Failure.PremiumRequired -> Failure.PremiumRequired()
        is Failure.InsufficientCoins -> Failure.InsufficientCoins()
        is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(this.intent)
        is Failure.LoginError -> Failure.LoginError()
        is Failure.AccountNotValid -> Failure.AccountNotValid(this.userId)
        is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
        is Failure.UserBanned -> Failure.UserBanned(this.user)
        is Failure.BadWord -> Failure.BadWord()
        is Failure.SpamWord -> Failure.SpamWord(this.word)
        is Failure.BadImage -> Failure.BadImage()
        is Failure.CancelPurchase -> Failure.CancelPurchase()
        is Failure.ExistingAccount -> Failure.ExistingAccount()
        is Failure.NoAccount -> Failure.NoAccount()
    }

    /**
     * Unlike map, the transform returns a Result itself and that Result is returned as is, not
     * wrapped again. For example, Success(3) with a transform returning InsufficientCoins yields
     * InsufficientCoins.
     */
    fun <R> mapResult(transform: (T) -> Result<R>): Result<R> = when (this) {
        is Success -> transform(this.valueData)
        is Failure.Unknown -> Failure.Unknown(this.failureReasonData)
        is Failure.DataInconsistency -> Failure.DataInconsistency()
        is Failure.AdsExceeded -> Failure.AdsExceeded()
        is Failure.PremiumRequired -> Failure.PremiumRequired()
        is Failure.InsufficientCoins -> Failure.InsufficientCoins()
        is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(this.intent)
        is Failure.LoginError -> Failure.LoginError()
        is Failure.AccountNotValid -> Failure.AccountNotValid(this.userId)
        is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
        is Failure.UserBanned -> Failure.UserBanned(this.user)
        is Failure.BadWord -> Failure.BadWord()
        is Failure.SpamWord -> Failure.SpamWord(this.word)
        is Failure.BadImage -> Failure.BadImage()
        is Failure.CancelPurchase -> Failure.CancelPurchase()
        is Failure.ExistingAccount -> Failure.ExistingAccount()
        is Failure.NoAccount -> Failure.NoAccount()
    }

    /**
     * Suspending form of mapResult, with the same failure copying.
     */
    suspend fun <R> mapResultSuspend(transform: suspend (T) -> Result<R>): Result<R> = when (this) {
        is Success -> transform(this.valueData)
        is Failure.Unknown -> Failure.Unknown(this.failureReasonData)
        is Failure.DataInconsistency -> Failure.DataInconsistency()
        is Failure.AdsExceeded -> Failure.AdsExceeded()
        is Failure.PremiumRequired -> Failure.PremiumRequired()
        is Failure.InsufficientCoins -> Failure.InsufficientCoins()
        is Failure.GoogleAuthorizationRequired -> Failure.GoogleAuthorizationRequired(this.intent)
        is Failure.LoginError -> Failure.LoginError()
        is Failure.AccountNotValid -> Failure.AccountNotValid(this.userId)
        is Failure.RewardAlreadyEarned -> Failure.RewardAlreadyEarned()
        is Failure.UserBanned -> Failure.UserBanned(this.user)
        is Failure.BadWord -> Failure.BadWord()
        is Failure.SpamWord -> Failure.SpamWord(this.word)
        is Failure.BadImage -> Failure.BadImage()
        is Failure.CancelPurchase -> Failure.CancelPurchase()
        is Failure.ExistingAccount -> Failure.ExistingAccount()
        is Failure.NoAccount -> Failure.NoAccount()
    }

    /**
     * Runs handler only for a Success and returns this unchanged, so success and failure calls can
     * be chained in either order on one result.
     */
    fun success(handler: (T) -> Unit): Result<T> {
        if (this is Success) handler(valueData)
        return this
    }

    /**
     * Lets a caller swap one failure for another, such as Unknown for LoginError. A Success passes
     * through without transform being called.
     */
    fun mapFailure(transform: (Failure<T>) -> Failure<@UnsafeVariance T>): Result<T> = if (this is Failure) {
        transform(this)
    } else {
        this
    }

    /**
     * Side effect only: the handler sees the failure, but the same instance is returned whatever
     * the handler does.
     */
    fun failure(handler: (Failure<T>) -> Unit): Result<T> {
        if (this is Failure) handler(this)
        return this
    }

    suspend fun successSuspend(handler: suspend (T) -> Unit): Result<T> {
        if (this is Success) handler(valueData)
        return this
    }

    suspend fun failureSuspend(handler: suspend (Failure<T>) -> Unit): Result<T> {
        if (this is Failure) handler(this)
        return this
    }

    /**
     * Unlike mapFailure, the transform may return a Success, letting a caller recover from a
     * failure with a fallback value.
     */
    fun mapFailureToNewResult(transform: (Failure<T>) -> Result<@UnsafeVariance T>): Result<T> = if (this is Failure) {
        transform(this)
    } else {
        this
    }

    override fun toString(): String {
        // A Success prints its value through string interpolation, so a null value appears as
        // "null". A failure prints its reason text, for example "Premium required".
        return if (this is Success) "${this.value}" else (this as Failure).failureReason ?: ""
    }
}
