/*
 * Builds a timer popup that shows a PromotionFragment taken from the Koin scope and closes on its
 * close action. It starts a countdown to a deadline 48 hours after view creation and passes each
 * reported value to updateTimer as an Int.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package co.tortano.langmate.utils.popup

import android.text.format.DateUtils
import co.tortano.langmate.utils.popup.promotion.PromotionFragment
import java.util.Date
import org.koin.android.ext.android.getKoinScope

fun PopupDialog.Companion.promotionDialog(): PopupDialog = TimerPopupDialog().apply {
    viewCreatedCallback = { context ->
        customFragment = getKoinScope().get<PromotionFragment>()

        (customFragment as? PromotionFragment)?.closePressed = {
            dismiss()
        }

        startTimer({ (customFragment as? PromotionFragment)?.updateTimer(it.toInt()) }, Date(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS * 48))
    }
}
