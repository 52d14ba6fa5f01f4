package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Product
import co.tortano.langmate.data.providers.BillingProviderInterface
import co.tortano.langmate.utils.extensions.resolvePricing

/**
 * Store billing calls go through the injected provider.
 */
class WalletManager(
    private val billingProvider: BillingProviderInterface
) : WalletManagerInterface {

    // Purchases the product, activates the purchase, consumes it and maps each outcome to a result.
    override suspend fun buyProduct(product: Product): Result<Unit> {

        // Any purchase failure returns here, before activation or consumption.
        return when (val purchaseResult = billingProvider.purchaseProduct(product.productDetails, product.upgradeProductIds, wallet.id)) {

            is Result.Success -> {

                // The same purchase object feeds both activation and consumption.
                val purchase = purchaseResult.valueData
                val pricing = product.productDetails.resolvePricing()
                // Price micros become currency units, e.g. 4_990_000 micros gives 4.99; with no
                // resolved pricing the revenue is 0.0 rather than a failure.
                val revenue = (pricing?.priceAmountMicros ?: 0L) / 1_000_000.0

                // The purchase is consumed only after activation succeeds, so a failed activation
                // leaves it unconsumed and returns that failure instead.
                when (val activationResult = activatePurchase(purchase, revenue, product.currencyCode)) {

                    is Result.Success -> billingProvider.consumeProductPurchase(purchase, product.productDetails)

                    is Result.Failure.Unknown -> Result.Failure.Unknown(activationResult.failureReasonData)

                    is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()

                    is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()

                    is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()

                    is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()

                    is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(activationResult.intent)

                    is Result.Failure.LoginError -> Result.Failure.LoginError()

                    is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(activationResult.userId)

                    is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()

                    is Result.Failure.UserBanned -> Result.Failure.UserBanned(activationResult.user)

                    is Result.Failure.BadWord -> Result.Failure.BadWord()

                    is Result.Failure.SpamWord -> Result.Failure.SpamWord(activationResult.word)

                    is Result.Failure.BadImage -> Result.Failure.BadImage()

                    is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()

                    is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()

                    is Result.Failure.NoAccount -> Result.Failure.NoAccount()

                }

            }

            is Result.Failure.Unknown -> Result.Failure.Unknown(purchaseResult.failureReasonData)

            is Result.Failure.DataInconsistency -> Result.Failure.DataInconsistency()

            is Result.Failure.AdsExceeded -> Result.Failure.AdsExceeded()

            is Result.Failure.PremiumRequired -> Result.Failure.PremiumRequired()

            is Result.Failure.InsufficientCoins -> Result.Failure.InsufficientCoins()

            is Result.Failure.GoogleAuthorizationRequired -> Result.Failure.GoogleAuthorizationRequired(purchaseResult.intent)

            is Result.Failure.LoginError -> Result.Failure.LoginError()

            is Result.Failure.AccountNotValid -> Result.Failure.AccountNotValid(purchaseResult.userId)

            is Result.Failure.RewardAlreadyEarned -> Result.Failure.RewardAlreadyEarned()

            is Result.Failure.UserBanned -> Result.Failure.UserBanned(purchaseResult.user)

            is Result.Failure.BadWord -> Result.Failure.BadWord()

            is Result.Failure.SpamWord -> Result.Failure.SpamWord(purchaseResult.word)

            is Result.Failure.BadImage -> Result.Failure.BadImage()

            is Result.Failure.CancelPurchase -> Result.Failure.CancelPurchase()

            is Result.Failure.ExistingAccount -> Result.Failure.ExistingAccount()

            is Result.Failure.NoAccount -> Result.Failure.NoAccount()

        }

    }

}
