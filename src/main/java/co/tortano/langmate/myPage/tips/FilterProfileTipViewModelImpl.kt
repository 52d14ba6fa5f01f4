/*
 * Turns the current user and wallet into the tip screen's events. The init block subscribes once
 * to walletResult and userResult and posts whether the premium text should show and what the
 * user's gender is. plusPremiumPressed reads userResult again; it posts the premium popup event
 * for Male and the plus popup event for any other gender.
 */
package co.tortano.langmate.myPage.tips

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender

import org.koin.core.component.KoinComponent

class FilterProfileTipViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface
) : FilterProfileTipViewModel(), KoinComponent {
    override val showBuyPremiumPopupEvent = LiveDataEvent<Unit>()
    override val showBuyPlusPopupEvent = LiveDataEvent<Unit>()
    override val showPremiumButtonEvent = LiveDataEvent<Boolean>()
    override val showGenderEvent = LiveDataEvent<Gender?>()

    init {
        userSupervisor.walletResult.success {
            // The value is inverted, so true means the user is not yet plus premium.
            showPremiumButtonEvent.postEvent(!it.isPlusPremium)
        }
        userSupervisor.userResult.success {
            showGenderEvent.postEvent(it.gender)
        }
    }

    override fun plusPremiumPressed() {
        userSupervisor.userResult.success {
            if(it.gender == Gender.Male) {
                showBuyPremiumPopupEvent.postEvent(Unit)
            } else {
                showBuyPlusPopupEvent.postEvent(Unit)
            }
        }
    }
}
