/*
 * On a successful user result, records a smile use, posts a reset event and spends 70 balance.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.data.managers.WalletManagerInterface

internal suspend fun ChatViewModelImpl.chargeSmile(walletManager: WalletManagerInterface) {
    userSupervisor.userResult.successSuspend {
        it.freeChat.usingSmile()
        resetEvent.postEvent(Unit)
        walletManager.spendBalance(70)
    }
}
