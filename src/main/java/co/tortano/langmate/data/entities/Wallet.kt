/*
 * Models a user's coin balance and subscription state, built from a string-keyed map by the
 * companion invoke. invoke reads each value under a Field key, falls back to defaults for missing
 * ones, and derives the offer expiry from the registration date. Gender decides which status
 * applies: male premium depends on the VIP expiry compared with the current time, and female plus
 * depends on femaleItems being non-empty. Amounts holds the coin prices, rewards and durations.
 */
package co.tortano.langmate.data.entities

import java.util.Calendar
import java.util.Date

data class Wallet(
    val id: String,
    val balance: Long,
    val userGender: Gender?,
    val vipExpirationDate: Date,
    val femaleItems: Map<String, Any>,
    val boostExpirationDate: Date,
    val offerExpirationDate: Date,
    val lastDailyLoginRewardDate: Date,
){

    /**
     * The setter turns store product IDs into display labels, e.g.
     * "co.tortano.langmate.1year.offer" stores "12 Month"; any other value returns early and keeps
     * the previous label, which starts empty.
     */
    var premiumPlanName: String = ""
        set (value) {
            field = when (value) {
                "premium3month",
                "premium3months_offer",
                "co.tortano.langmate.3month",
                "co.tortano.langmate.3months.offer" -> "3 Month"
                "premium1year",
                "premium1year_offer",
                "co.tortano.langmate.1year",
                "co.tortano.langmate.1year.offer" -> "12 Month"
                "premium1month",
                "premium1month_offer",
                "co.tortano.langmate.1month",
                "co.tortano.langmate.1month.offer" -> "1 Month"
                else  -> return
            }
        }

    /**
     * Evaluated once at construction: a male wallet takes isPremium at that moment, while female
     * or null gender takes whether femaleItems is non-empty, and the value does not follow later
     * changes in time.
     */
    var isPlusPremium: Boolean = when (userGender == Gender.Male) {
        true -> isPremium
        else -> femaleItems.isNotEmpty()
    }

    /**
     * Keys used to look values up in the map passed to invoke.
     */
    object Field {
        const val ID = "UserId"
        const val BALANCE = "Balance"
        const val VIP_EXPIRATION_DATE = "VIP ExpirationDate"
        const val FEMALE_ITEMS = "femaleItems"
        const val GENDER = "Gender"
        const val BOOST_EXPIRATION_DATE = "BoostExpirationDate"
        const val REGISTRATION_DATE = "Register Date"
        const val DAILY_LOGIN_REWARD = "dailyLoginR"
        const val DAILY_LOGIN_REWARD_DATE = "lastLoginRewardDate"

        const val PLUS = "plus"
    }

    object Amounts {
        const val INITIAL_COINS_MALE = 160
        const val INITIAL_COINS_FEMALE = 250

        const val REWARD_AD = 3
        const val ADS_COUNT_DAILY_LIMIT = 5
        const val REWARD_TWITTER_SHARE = 25

        const val CARDS_LIKE_DISLIKE_COST = 1
        const val AROUND_ME_LIKE_COST = 5

        const val REWARD_DAILY_LOGIN_MALE_PREMIUM = 20
        const val REWARD_DAILY_LOGIN_FREE = 10

        const val SMILES_20_AMOUNT = 20
        const val SMILES_100_AMOUNT = 100
        const val SMILES_300_AMOUNT = 300
        const val SMILES_1500_AMOUNT = 1500

        const val PREMIUM_1_WEEK_COINS_AMOUNT = 600

        const val VIP_1_MONTH_COINS_AMOUNT = 3000
        const val VIP_3_MONTHS_COINS_AMOUNT = 12000
        const val VIP_1_YEAR_COINS_AMOUNT = 60000
        const val NEW_VIP_1_MONTH_COINS_AMOUNT = 500
        const val NEW_VIP_3_MONTHS_COINS_AMOUNT = 3000
        const val NEW_VIP_1_YEAR_COINS_AMOUNT = 15000

        const val OFFER_DURATION_IN_HOURS = 24

        const val BOOST_DURATION_IN_MINUTES = 60
    }

    /**
     * Compared with the current time on every read, so a male wallet stops being premium once
     * vipExpirationDate passes; any other gender is never premium.
     */
    val isPremium: Boolean get() {
        val isSubscribed = vipExpirationDate > Date()
        return userGender == Gender.Male && isSubscribed
    }

    fun isPlus(): Boolean {
        return userGender == Gender.Female && femaleItems.isNotEmpty()
    }

    /**
     * Falls through to an empty string when the gender is null.
     */
    fun getUserStatus(): String {
        if (userGender == Gender.Male) {
            return if (isPremium) {
                "PREMIUM User"
            } else {
                "Free User"
            }
        } else if (userGender == Gender.Female) {
            return if (isPlus()) {
                "PLUS+ User"
            } else {
                "Normal User"
            }
        }
        return ""
    }

    /**
     * Females can always use VIP, while males can only while isPremium holds.
     */
    val canUseVip: Boolean
        get() = isPremium || userGender == Gender.Female

    companion object {

        /**
         * Returns null only when the ID is missing or not a String; balance falls back to 0
         * (including when it is not a Long), and missing VIP and boost expiries become the current
         * time, so they are already lapsed.
         */
        operator fun invoke(data: Map<String, Any?>): Wallet? {
            val id = data[Field.ID] as? String ?: return null

            val balance = data[Field.BALANCE] as? Long ?: 0L
            val vipExpirationDate = data[Field.VIP_EXPIRATION_DATE] as? Date ?: Date()
            val femaleItems = data[Field.FEMALE_ITEMS] as? MutableMap<String, Any> ?: mutableMapOf()
            val userGender = (data[Field.GENDER] as? String)?.let { Gender(it)}
            val boostExpirationDate = data[Field.BOOST_EXPIRATION_DATE] as? Date ?: Date()

            // The offer lasts OFFER_DURATION_IN_HOURS after registration, e.g. registered at 10:00
            // gives 10:00 the next day; a missing registration date starts the window now.
            val startDate = data[Field.REGISTRATION_DATE] as? Date ?: Date()
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            calendar.add(Calendar.HOUR, Amounts.OFFER_DURATION_IN_HOURS)

            val offerExpirationDate = calendar.time

            // The reward date sits in a nested map under DAILY_LOGIN_REWARD; if either level is
            // missing it becomes Date(0), a date long past.
            val lastDailyLoginRewardDate = (data[Field.DAILY_LOGIN_REWARD] as? Map<String, Any?>)
                ?.get(Field.DAILY_LOGIN_REWARD_DATE) as? Date ?: Date(0L)

            return Wallet(
                id,
                balance,
                userGender,
                vipExpirationDate,
                femaleItems,
                boostExpirationDate,
                offerExpirationDate,
                lastDailyLoginRewardDate,

            )
        }

    }
}
