/*
 * Turns off the user's promotion by sending isPromotionEnabled set to false to their settings
 * reference through DataProvider.send.
 */
package co.tortano.langmate.data.providers.dataProviders

internal class ResetPromotion(
    private val userId: String
) {
    suspend operator fun invoke() {
        DataProvider.send(
            UsersDataProvider.settingReference(userId),
            mapOf("isPromotionEnabled" to false)
        )
    }
}
