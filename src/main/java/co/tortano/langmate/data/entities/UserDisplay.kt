/*
 * Sorts a user into one of three display types from rating, wallet and registration date, and
 * turns that type into a filter expression. The companion invoke checks its rules in order, so a
 * non-premium user still in the three-day window is NewUser whatever the rating. GoodUser gives a
 * null expression.
 */
package co.tortano.langmate.data.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class UserDisplay(val type: DisplayType) : Parcelable {
    val algoliaDisplayString: String? get() {

        // The cutoff is compared against a seconds field, so milliseconds are cut down to seconds.
        val nowSeconds = Date().time / 1000; //now, in seconds

        return when (type) {
            DisplayType.NewUser ->
                "RatingCount >= 2 AND starRating >= 3"

            // registered more than 3 days (259200 s) ago
            DisplayType.NotGoodUser ->
                "'Register Date._seconds'<${nowSeconds - 259200}"

            else -> null
        }
    }

    companion object {
        operator fun invoke(rating: UserRating, walletData: Wallet, registrationDate: Date) : UserDisplay {
            // Three days are 259,200,000 ms, so someone who registered two days ago is still new.
            // The premium check on the next line sends new premium users to the GoodUser rule
            // instead.
            if((Date(registrationDate.time + (60 * 60 * 24 * 3 * 1000)) >= Date()) &&
                !(walletData.isPlusPremium)
            ) return UserDisplay(DisplayType.NewUser)

            if(walletData.isPlusPremium ||
                ( rating.starRating >= 3 &&
                rating.ratingsCount >= 2 )
            ) return UserDisplay(DisplayType.GoodUser)

            return UserDisplay(DisplayType.NotGoodUser)
        }
    }

    enum class DisplayType {
        NewUser,
        GoodUser,
        NotGoodUser
    }
}
