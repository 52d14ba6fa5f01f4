package co.tortano.langmate.data.managers

import co.tortano.langmate.utils.popup.PopupDialog
import java.util.Date

/**
 * A popup waiting in one of PopupDialogManager's queues. Compared by identity, so two requests
 * with the same time stay separate entries.
 */
class ScheduledPopup(
    val showTime: Date,
    val waitTimeSeconds: Long,
    val showCallback: () -> PopupDialog
)
