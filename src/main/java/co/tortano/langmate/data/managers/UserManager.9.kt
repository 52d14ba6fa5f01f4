package co.tortano.langmate.data.managers

import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.UserReport
import co.tortano.langmate.data.providers.dataProviders.DataField
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import kotlinx.coroutines.CoroutineScope

class UserManager(
    dataProvider: DataProviderInterface
): UserManagerInterface, CoroutineScope {

    private var user: User? = null

    internal val dataProvider: DataProviderInterface = dataProvider

    // Stat fields for a report: server date, the per-reason counter and the total counter.
    private fun statReportingUserData(report: UserReport): Map<String, Any> {
        val statData = mutableMapOf<String, Any>()
        statData["date"] = DataField.ServerDate
        // The report's reason text is itself the key, so each distinct reason keeps its own
        // counter beside the total.
        statData[report.reason] = DataField.Increment
        // Set after the reason key, so this entry stays Increment even if a reason reads
        // totalReport.
        statData["totalReport"] = DataField.Increment
        return statData
    }

    // On success, pushes the current user's data to Algolia.
    private suspend fun Result<Unit>.updateAlgolia(): Result<Unit> {
        return successSuspend {
            dataProvider.updateAlgoliaData(getUser())
        }
    }
}
