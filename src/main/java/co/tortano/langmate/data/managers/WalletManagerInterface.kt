package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.entities.Wallet
import kotlinx.coroutines.Deferred

/**
 * Each product source is a Deferred carrying its own Result. One list failing to load leaves the
 * others usable, and awaiting an already loaded list returns the same value.
 */
interface WalletManagerInterface {

	/**
	 * Latest wallet held by the manager; coin spending uses its id.
	 */
	val wallet: Wallet

	/** getProductPlusDeferred */
	val productPlusDeferred: Deferred<Result<Product>>

	/** getProductBoostDeferred */
	val productBoostDeferred: Deferred<Result<Product>>

	/**
	 * @return List of premium offer products
	 */
	val productsPremiumOfferDeferred: Deferred<Result<List<Product>>>

	/** Premium products */
	val productsPremiumDeferred: Deferred<Result<List<Product>>>

	/**
	 * @return List of smile products
	 */
	val productsSmileDeferred: Deferred<Result<List<Product>>>

	/** Work out if the user should be allowed to watch a video to earn a reward */
	fun isAllowedToWatchAd(): Boolean

	/** Restore the purchased products the user may have purchased in the past */
	suspend fun restorePurchasedProducts(): Result<Unit>

	/**
	 * Buy a product
	 *
	 * @param[product] The product that you will buy
	 */
	suspend fun buyProduct(product: Product): Result<Unit>

	/**
	 * Check whether the given amount of coins can be spent
	 *
	 * @param[cost] The amount of coins the user would be spending
	 */
	fun checkCanSpendCoins(cost: Int): Result<Unit>

	/**
	 * Use an AroundMe like
	 */
	suspend fun useAroundMeLike(): Result<Unit>

	/**
	 * Use a rewind
	 */
	suspend fun useRewind(): Result<Unit>

	/**
	 * Use a like or dislike on the cards
	 */
	suspend fun useCardsLikeOrDislike(): Result<Unit>

	/**
	 * Show a rewarded ad to the user and wait for them to watch it
	 */
	suspend fun showRewardedAd(): Result<Int>

	/**
	 * Get reward by rating
	 *
	 * @param[userId] The user id
	 * @param[rating] The rating received
	 */
	suspend fun getRatingReceivedRewardByRating(userId: String, rating: Int): Result<Int>

	/**
	 * Get daily login reward
	 */
	suspend fun getDailyLoginReward(): Result<Int>

	/**
	 * Get reward twitter share
	 * */
	suspend fun getRewardTwitterShare(): Result<Int>

	/**
	 * Check if twitter share is allowed
	 *
	 * @return the result containing boolean that notified if you are allowed to show a twitter share.
	 */
	suspend fun checkTwitterShareAllowed(): Result<Boolean>

	/**
	 * Registered observers receive wallet updates through walletUpdated, possibly as a failure.
	 * Remove an observer when it is done so the manager stops holding it.
	 */
	fun addObserver(observer: WalletManagerObserverInterface)
	fun removeObserver(observer: WalletManagerObserverInterface)

	/**
	 * The returned Result reports whether spending succeeded.
	 */
	suspend fun spendBalance(spend: Int): Result<Unit>

	/**
	 * The returned Result reports whether the coins were added.
	 */
	suspend fun receiveCoins(amount: Int): Result<Unit>
}
