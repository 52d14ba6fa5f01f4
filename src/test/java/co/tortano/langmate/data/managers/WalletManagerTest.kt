/*
 * Robolectric tests of the wallet manager against the stored user document cover three cases:
 * spending coins, refusing a spend the balance cannot cover, and granting the daily login reward
 * at most once a day. Each test signs up a fresh account and builds managers over it. A manager
 * built after a change reads the stored wallet, which is how a restart is modelled. In-memory
 * balances are checked straight after each awaited call, while stored balances are waited for.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.startup.resetApp
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletManagerTest {

    @After
    fun tearDown() = resetApp()

    /**
     * The cast to Number accepts whichever numeric type the Balance field comes back as. toInt
     * makes it comparable with the wallet's Int balance.
     */
    private fun storedBalance(id: String) = (storedUser(id)["Balance"] as Number).toInt()

    @Test
    fun spendingWithEnoughCoinsChargesTheStoredWallet() {
        val id = signUp("wallet-spend")
        val manager = walletManager(id)

        assertTrue(awaitApp { manager.useAroundMeLike() } is Result.Success)
        // Spending 156 leaves 4 in the next test, so a fresh account holds 160. An around-me like
        // then costs 5 (160 → 155), and the cards like below costs 1 (155 → 154).
        assertEquals(155, manager.wallet.balance)
        waitUntil { storedBalance(id) == 155 }

        assertTrue(awaitApp { manager.useCardsLikeOrDislike() } is Result.Success)
        assertEquals(154, manager.wallet.balance)
        waitUntil { storedBalance(id) == 154 }
    }

    @Test
    fun spendingWithTooFewCoinsIsRefusedAndChangesNothing() {
        val id = signUp("wallet-poor")
        val spender = walletManager(id)
        // Drains 156 of the 160 coins through one manager. A second manager is then built, and it
        // must load the stored balance of 4.
        awaitApp { spender.spendBalance(156) }
        val manager = walletManager(id)
        assertEquals(4, manager.wallet.balance)

        // The refusal comes back as its own failure type, InsufficientCoins, not as a generic
        // failure.
        assertTrue(awaitApp { manager.useAroundMeLike() } is Result.Failure.InsufficientCoins)

        // The pause and looper idle give any stray write time to land before the unchanged 4 is
        // checked, both in memory and in storage.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertEquals(4, manager.wallet.balance)
        assertEquals(4, storedBalance(id))
    }

    @Test
    fun dailyLoginRewardIsGrantedOnceADay() {
        // A fresh account is used so the reward history starts from the sign-up day.
        val id = signUp("wallet-daily")
        // The account was created today, so today's reward counts as taken.
        val fresh = walletManager(id)
        assertTrue(awaitApp { fresh.getDailyLoginReward() } is Result.Failure.RewardAlreadyEarned)
        // A day later the app starts again.
        val yesterday = Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
        // Backdates the stored reward date by 25 hours, more than a whole day, so the manager
        // built next treats today's reward as due.
        awaitApp { dataProvider().sendDailyLoginRewardData(id, mapOf("lastLoginRewardDate" to yesterday)) }
        val manager = walletManager(id)
        // CurrentUserSupervisor observes its wallet manager; the observed wallet carries the stored reward date.
        val observed = mutableListOf<Wallet>()
        manager.addObserver(object : WalletManagerObserverInterface {
            override fun walletUpdated(wallet: Result<Wallet>) {
                if (wallet is Result.Success) synchronized(observed) { observed += wallet.valueData }
            }
        })

        // The reward is 10 coins, which takes the fresh 160 to 170 in storage.
        assertEquals(10, (awaitApp { manager.getDailyLoginReward() } as Result.Success).valueData)
        assertEquals(170, storedBalance(id))
        // The balance and the reward date reach the manager in separate snapshots; the app asks again much later.
        waitUntil { synchronized(observed) { observed.any { Date().time - it.lastDailyLoginRewardDate.time < TimeUnit.HOURS.toMillis(1) } } }
        // Asking again after the reward date has reached the wallet must be refused.
        assertTrue(awaitApp { manager.getDailyLoginReward() } is Result.Failure.RewardAlreadyEarned)

        // After a restart the reloaded wallet refuses it as well.
        val restarted = walletManager(id)
        assertTrue(awaitApp { restarted.getDailyLoginReward() } is Result.Failure.RewardAlreadyEarned)
        // The refusal after the restart must leave the stored 170 untouched.
        assertEquals(170, storedBalance(id))
    }
}
