/*
 * Declares the single action the user-banned popup needs: record the current user's ban with an
 * optional reason.
 */
package co.tortano.langmate.utils.popup.userBanned

import androidx.lifecycle.ViewModel

/**
 * Used by the user-banned popup to record the ban of the current user.
 */
abstract class UserBannedViewModel : ViewModel() {
    abstract fun banUser(reason: String?)
}
