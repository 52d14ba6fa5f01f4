/*
 * Keeps a user's rating as a running sum and vote count, built from stored numbers, and chooses
 * which value to show. updateNewRating adds a vote and stores the new average as the displayed
 * star rating.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserRating(
    var totalRating: Double,
    var ratingsCount: Int,
    var starRating: Double,
    var isNewStarUpdated: Boolean,
) : Parcelable {
    companion object {
        operator fun invoke(data: Map<String, Any?>): UserRating = UserRating(
            totalRating = (data[Field.TOTAL_RATING] as? Number ?: 0).toDouble(),
            ratingsCount = (data[Field.RATINGS_COUNT] as? Number ?: 0).toInt(),
            starRating = (data[Field.STAR_RATING] as? Number)?.toDouble() ?: 0.0,
            isNewStarUpdated = (data[Field.STAR_RATING] as? Number)?.let { storedStarRating ->
                val starRating = storedStarRating.toDouble()
                // A stored star rating counts as current only from 0 to 5 inclusive; otherwise
                // starDisplay falls back to the computed average.
                starRating >= 0 && starRating <= 5
            } ?: false
        )
    }

    /**
     * Zero votes give 0.0 instead of dividing by zero; a total of 9 over 2 votes gives 4.5.
     */
    val rating: Double
        get() = if (ratingsCount == 0) 0.0 else totalRating / ratingsCount

    val starDisplay: Double
        get() = if (isNewStarUpdated) starRating else rating

    fun updateNewRating(newRating: Int) {
        ratingsCount++
        totalRating += newRating
        starRating = rating
        isNewStarUpdated = true
    }

    object Field {
        const val TOTAL_RATING = "Rating"
        const val RATINGS_COUNT = "RatingCount"
        const val STAR_RATING = "starRating"
    }
}
