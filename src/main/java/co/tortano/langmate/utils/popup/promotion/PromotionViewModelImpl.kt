/*
 * Starts a promotion by taking one timestamp and using it in two places. When the current user
 * result succeeds, a coroutine saves the timestamp to the user's settings and copies it into the
 * in-memory user's promotion. The same timestamp is the base for three local notifications tagged
 * "promotion". These are registered straight away, whatever the user result turns out to be.
 */
package co.tortano.langmate.utils.popup.promotion

import androidx.lifecycle.viewModelScope

import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface

import java.util.Date

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

class PromotionViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val dataProvider: DataProviderInterface,
    private val notificationsProvider: NotificationsProviderInterface
    ) : PromotionViewModel(), KoinComponent {


    override fun startPromotionData() {
        // One Date is shared, so the stored start and every notification use the same base time.
        val date = Date()
        userSupervisor.userResult.apply {
            success {
                viewModelScope.launch {
                    dataProvider.sendUserSettingData(it.id, mapOf("startedPromotionDate" to date))
                    // The in-memory copy is set only after sendUserSettingData returns.
                    it.promotion.startedPromotionDate = date
                }
            }
        }
        notificationsProvider.registerLocalNotification(date, "12h", 12, "promotion")
        notificationsProvider.registerLocalNotification(date, "36h", 36, "promotion")
        notificationsProvider.registerLocalNotification(date, "45h", 45, "promotion")
    }
}
