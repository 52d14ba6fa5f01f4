/*
 * Writes the field map that the caller builds to the user's document through DataProvider.send.
 */
package co.tortano.langmate.data.providers.dataProviders

internal class UpdateChatNumber(
    private val userId: String,
    private val data: HashMap<String, Any>
) {
    suspend operator fun invoke() {
        DataProvider.send(
            UsersDataProvider.userReference(userId),
            data
        )
    }
}
