/*
 * Contract that FilterProfileTipFragment observes: four one-shot LiveDataEvent streams it reacts
 * to, plus plusPremiumPressed, which the fragment calls when the premium text is clicked.
 */
package co.tortano.langmate.myPage.tips

import androidx.lifecycle.ViewModel

import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Gender

abstract class FilterProfileTipViewModel : ViewModel() {
    abstract val showBuyPremiumPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyPlusPopupEvent: LiveDataEvent<Unit>
    abstract val showPremiumButtonEvent: LiveDataEvent<Boolean>
    abstract val showGenderEvent: LiveDataEvent<Gender?>

    abstract fun plusPremiumPressed()
}
