package co.tortano.langmate.data.managers

/** Spend coins on wallet
 *
 * @param[cost] The number of coins to spend
 */
internal suspend fun spendCoinsOnWallet(manager: WalletManager, cost: Int)  {
	// Spends against the currently held wallet's id; no balance check happens here.
	manager.dataProvider.spendCoins(manager.wallet.id, cost)
}
