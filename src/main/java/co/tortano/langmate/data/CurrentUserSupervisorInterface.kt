/*
 * Declares what a holder of user state must offer. The user and wallet are exposed both as Result
 * snapshots and as LiveData streams, alongside their managers. It also carries flags and counters
 * about friend limits, ads, bans and account deletion.
 */
package co.tortano.langmate.data

import androidx.lifecycle.LiveData

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.managers.WalletManagerInterface
import co.tortano.langmate.utils.views.TabView

import java.util.Date

interface CurrentUserSupervisorInterface {

    fun reloadUser(user: User)

    val userResult: Result<User>

    val user: LiveData<User>

    val walletResult: Result<Wallet>

    val wallet: LiveData<Wallet>

    val userManager: Result<UserManagerInterface>

    val walletManager: Result<WalletManagerInterface>

    fun isViewed(tab: TabView.Type): Boolean

    fun getUserInLowNetwork(callback: (User) -> Unit)

    fun waitWalletInLowNetwork(callback: () -> Unit)

    /**
     * Takes an optional date and returns a Result wrapping a Date, so callers must handle both a
     * value and a failure.
     */
    fun updateTotalFriendCount(targetDate: Date?): Result<Date>

    val bannedDeletionData: LiveData<Set<String>>

    fun updateBannedDeletion(data: String)

    fun shouldObserveFriendLimitation(): Result<Boolean>

    var friendLimitManagement: User.FriendLimitation?

    fun shouldLoadInterstitialAds(): Result<Boolean>

    var filterDialogCloseCount: Int

    fun offerWallUrl(): Result<String>

    fun shouldClearDeletionAccount(): Boolean

    fun clearDeletionAccountSuccess()

     fun observeBanned(callback : () -> Unit)

    /**
     * Suspending counterparts of the callback getters above; the nullable return leaves room for
     * no user or wallet being available.
     */
    suspend fun getUserInLowNetworkSuspend() : User?

    suspend fun getWalletInLowNetworkSuspend() : Wallet?
}
