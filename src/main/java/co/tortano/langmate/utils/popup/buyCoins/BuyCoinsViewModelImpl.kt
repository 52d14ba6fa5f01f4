/*
 * Backs the coin-purchase popup: it exposes LiveData state (coin products, balance text,
 * visibility flags) and one-shot events the view reacts to. The init block fills that state once
 * through the walletManager Result chains of userSupervisor. Each user action posts a
 * show-progress event, then runs a coroutine on viewModelScope that ends with hide-progress plus a
 * result popup, or with handleError. The Twitter reward runs in order: twitterSharePressed builds
 * the auth URL, the view hands the code to twitterAuthorized, and the view then calls postTweet
 * with the token. twitterCodeVerifier carries state from the first step to the second, and
 * removeWalletObserver links observeUntilCleared to onCleared.
 */
package co.tortano.langmate.utils.popup.buyCoins

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.TwitterManager
import co.tortano.langmate.data.managers.TwitterManagerInterface
import android.util.Base64
import java.net.URL
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.NumberFormat
import kotlinx.coroutines.launch

class BuyCoinsViewModelImpl(private val userSupervisor: CurrentUserSupervisorInterface, private val twitterManager: TwitterManagerInterface): BuyCoinsViewModel() {
    override val productsSmile = MutableLiveData<List<Product.Smile>>()
    override val smilesAmountString = MutableLiveData<String>()
    override val becomeVipIsVisible = MutableLiveData<Boolean>()
    override val cheapestPremiumPriceString = MutableLiveData<String>()
    override val twitterShareIsVisible = MutableLiveData<Boolean>()
    override val watchVideoIsVisible = MutableLiveData<Boolean>()
    override val showAdsMissionEvent = MutableLiveData<Boolean>()
    override val showProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val hideProgressPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showErrorPopupEvent: LiveDataEvent<String> = LiveDataEvent()
    override val showAdRewardPopupEvent: LiveDataEvent<Int> = LiveDataEvent()
    override val showAdsExceededPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showBuyCoinsSuccessfulPopupEvent: LiveDataEvent<Int> = LiveDataEvent()
    override val showBuyVipPopupEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showTwitterAuthorizationPopupEvent: LiveDataEvent<Pair<URL, String>> = LiveDataEvent()
    override val showPostTweetEvent: LiveDataEvent<String> = LiveDataEvent()
    /**
     * Set by observeUntilCleared and invoked by onCleared, so the forever-observer on the wallet
     * is detached when the ViewModel dies.
     */
    private var removeWalletObserver: (() -> Unit)? = null
    /**
     * Written by twitterSharePressed and read by twitterAuthorized; the token exchange needs the
     * same verifier whose hash went into the auth URL.
     */
    private var twitterCodeVerifier = ""

    init {
        viewModelScope.launch {
            userSupervisor.walletManager
                .mapResultSuspend { walletManager ->
                    walletManager.productsSmileDeferred.await()
                }
                .map { result ->
                    result.filterIsInstance<Product.Smile>()
                }.success { result ->
                    productsSmile.postValue(result)
                    // The watch-video flag is computed only after the coin products load
                    // successfully; on failure it stays unset.
                    userSupervisor.walletManager.success {
                        watchVideoIsVisible.postValue(it.isAllowedToWatchAd())
                    }
                }
                .failure { error ->
                    handleError(error)
                }

            // observeForever is needed because a ViewModel has no lifecycle owner; the balance is
            // formatted with the default locale, e.g. 12345 becomes "12,345" under a US locale.
            observeUntilCleared(userSupervisor.wallet, Observer { wallet ->
                smilesAmountString.postValue(NumberFormat.getInstance().format(wallet.balance))
            })

            userSupervisor.walletManager.success { walletManager ->
                becomeVipIsVisible.postValue(!walletManager.wallet.canUseVip)
            }

            userSupervisor.walletManager
                .mapResultSuspend { walletManager -> walletManager.checkTwitterShareAllowed() }
                .success { result -> twitterShareIsVisible.postValue(result) }

            // The shown premium price comes from the last element of the premium product list, so
            // that list's order decides which price appears.
            userSupervisor.walletManager
                .mapResultSuspend { walletManager -> walletManager.productsPremiumDeferred.await() }
                .map { result ->
                    result.last()
                }.success { result ->
                    cheapestPremiumPriceString.postValue(result.displayPriceString)
                }

            userSupervisor.userResult.success {
                // A null nationality makes both checks false, so the ads mission shows only for
                // users known to be Japanese or Korean.
                showAdsMissionEvent.postValue(it.nationality?.isJapanese == true || it.nationality?.isKorean == true)
            }
        }
    }


    private fun <T> observeUntilCleared(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observeForever(observer)
        removeWalletObserver = { liveData.removeObserver(observer) }
    }

    override fun onCleared() {
        removeWalletObserver?.invoke()
        removeWalletObserver = null
        super.onCleared()
    }

    /**
     * The progress popup is hidden first in every case. AdsExceeded gets its own popup,
     * CancelPurchase stays silent, and any other failure shows its failureReason or a fallback
     * text.
     */
    private fun handleError(error: Result.Failure<*>) {
        hideProgressPopupEvent.postEvent(Unit)
        when (error) {
            is Result.Failure.AdsExceeded -> showAdsExceededPopupEvent.postEvent(Unit)
            is Result.Failure.CancelPurchase ->  return
            else ->  {
                val message = error.failureReason ?: "An unknown error occurred"
                showErrorPopupEvent.postEvent(message)
            }
        }
    }

    /**
     * Each step runs only if the previous one succeeded: tweet, then the wallet manager, then the
     * Twitter-share reward. Success hides the share option and shows the reward amount in the
     * ad-reward popup.
     */
    override fun postTweet(token: String) {
        viewModelScope.launch {
            twitterManager.tweet(token, MainApplication.context.getString(R.string.twitter_content))
                .mapResultSuspend {
                    userSupervisor.walletManager
                }.mapResultSuspend {  walletManager ->
                    walletManager.getRewardTwitterShare()
                }.success { result ->
                    twitterShareIsVisible.postValue(false)
                    hideProgressPopupEvent.postEvent(Unit)
                    showAdRewardPopupEvent.postEvent(result)
                }.failure { error ->
                    handleError(error)
                }
        }
    }

    override fun buySmilesPressed(product: Product.Smile) {
        // Only the 50, 300, 1000 and 3000 amounts log an analytics tap; other amounts skip logging
        // but are still bought.
        when(product.amount) {
            50 -> EventsManager.getInstance().coinScreen50coinsTap()
            300 -> EventsManager.getInstance().coinScreen300coinsTap()
            1_000 -> EventsManager.getInstance().coinScreen1000coinsTap()
            3_000 -> EventsManager.getInstance().coinScreen3000coinsTap()
        }
        showProgressPopupEvent.postEvent(Unit)
        viewModelScope.launch {
            userSupervisor.walletManager
                .mapResultSuspend { walletManager -> walletManager.buyProduct(product) }
                .success {
                    hideProgressPopupEvent.postEvent(Unit)
                    // The success popup receives the product's coin amount, not a value returned
                    // by buyProduct.
                    showBuyCoinsSuccessfulPopupEvent.postEvent(product.amount)
                }.failure { error ->
                    handleError(error)
                }
        }
    }

    override fun becomeVipPressed() {
        showBuyVipPopupEvent.postEvent(Unit)
    }

    override fun twitterSharePressed() {
        EventsManager.getInstance().coinScreenTwitterTap()
        showProgressPopupEvent.postEvent(Unit)
        // Each authorization gets its own PKCE verifier; the auth URL carries its S256 challenge
        // and the token request the verifier itself.
        val pkceBase64Flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        // 32 random bytes encoded as unpadded URL-safe Base64 give a 43-character verifier; each
        // press replaces the previous one.
        twitterCodeVerifier = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, pkceBase64Flags)
        // The challenge is the SHA-256 digest of the verifier's characters, 32 bytes, encoded the
        // same way to 43 characters.
        val codeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(twitterCodeVerifier.toByteArray()), pkceBase64Flags)
        // The client id, callback scheme, scope and challenge fill the auth URL format string in
        // that order.
        val url = URL(TwitterManager.endpoint(MainApplication.context.getString(R.string.twitter_auth_url, MainApplication.context.getString(R.string.twitter_client_id), MainApplication.context.getString(R.string.key_twitter_callback_scheme), MainApplication.context.getString(R.string.twitter_scope), codeChallenge)))
        // The callback scheme is sent alongside the URL so the view can recognise the redirect
        // that carries the code.
        showTwitterAuthorizationPopupEvent.postEvent(Pair(url, MainApplication.context.getString(R.string.key_twitter_callback_scheme)))
    }

    /**
     * Only a successful code followed by a successful token posts the tweet event; a failure at
     * either step goes to handleError.
     */
    override fun twitterAuthorized(code: Result<String>) {
        viewModelScope.launch {
            code.successSuspend {
                // This must follow twitterSharePressed on the same instance, because the stored
                // verifier has to match the challenge already sent.
                twitterManager.getAccessToken(it, twitterCodeVerifier).success { token ->
                    showPostTweetEvent.postEvent(token)
                }.failure { error ->
                    handleError(error)
                }
            }
            // Checked after the success branch, so a failed authorization result reaches
            // handleError without any token request.
            code.failure { error ->
                handleError(error)
            }
        }
    }

    override fun watchAdPressed() {
        EventsManager.getInstance().coinScreenVideoTap()
        // Posts the wrapped event straight to the LiveData instead of calling postEvent.
        showProgressPopupEvent.postValue(LiveEvent(Unit))
        viewModelScope.launch {
            userSupervisor.walletManager
                .mapResultSuspend { walletManager -> walletManager.showRewardedAd() }
                .success { reward  ->
                    hideProgressPopupEvent.postValue(LiveEvent(Unit))
                    showAdRewardPopupEvent.postEvent(reward)
                    // Ad eligibility is read again after each reward, so the watch-video option
                    // updates as rewarded views are used up.
                    userSupervisor.walletManager.success {
                        watchVideoIsVisible.postValue(it.isAllowedToWatchAd())
                    }
                }.failure { error ->
                    handleError(error)
                }
        }
    }

    override fun isPremium(): Result<Boolean> {
        // A failed walletManager result is passed through as the failure; otherwise the result is
        // whether the wallet can use VIP.
        return userSupervisor.walletManager.map { it.wallet.canUseVip }
    }

    /**
     * Passed straight through to the user supervisor, with no handling in this ViewModel.
     */
    override fun offerWallUrl(): Result<String> = userSupervisor.offerWallUrl()
}
