/*
 * Stores a rating document and updates the rated user's totals in one Firestore batch, so both
 * writes commit together or not at all.
 */
package co.tortano.langmate.data.providers.dataProviders

import co.tortano.langmate.data.entities.UserRating

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.WriteBatch

internal class RatingWriteBatchFunction(
    private val userId: String,
    private val byUserId: String,
    private val data: Map<String, Any>,
    private val newRating: Int,
    private val currentRating: UserRating
) : WriteBatch.Function {
    override fun apply(batch: WriteBatch) {
        batch.set(UserManagementDataProvider.ratingReference(userId, byUserId), data)
        // The increments run on the server: a newRating of 4 adds 4 to Rating and 1 to
        // RatingCount, and starRating is copied from currentRating as given.
        batch.update(
            UsersDataProvider.userReference(userId),
            mapOf(
                "Rating" to FieldValue.increment(newRating.toLong()),
                "RatingCount" to FieldValue.increment(1L),
                "starRating" to currentRating.starRating
            )
        )
    }
}
