/*
 * Watches report data for one user. When the count reaches five, it posts a warning, adds the user
 * id to the shown set and saves that set to preferences. It then asks the view model to remove the
 * observer.
 */
package co.tortano.langmate.loggedIn

import android.content.SharedPreferences
import co.tortano.langmate.data.entities.User

internal class ReportedUsersWarningObserver(
    private val viewModel: LandingViewModelImpl,
    private val user: User,
    private val shownUsers: MutableSet<String>,
    private val preferences: SharedPreferences,
) {

    fun observe() {
        // The subscription handle is kept on the view model, where removeReportedUsersObserver can
        // reach it.
        viewModel.observingReportedUsers =
            viewModel.reportsProvider.observeReportedUsers(user.id) { data ->
                data.success {
                    // Warn once the user has been reported at least five times
                    if (((it["reportsCount"] as? Number)?.toInt() ?: 0) >= 5) {
                        // A missing or non-numeric reportsCount counts as zero. So 4 posts
                        // nothing, and 5 or more posts the warning.
                        viewModel.showWarningReportPopupEvent.postEvent(Unit)
                        shownUsers.add(user.id)
                        // The set is changed in place and then saved whole under one key.
                        preferences
                            .edit()
                            .putStringSet("warning_report_shown_users", shownUsers)
                            .apply()
                        viewModel.removeReportedUsersObserver()
                    }
                }
            }
    }
}
