/*
 * Pairs a category key with its filter string; the companion holds the known key strings, grouped
 * into cards, top picks and around-me variants.
 */
package co.tortano.langmate.data.entities

data class AlgoliaSearchCategory(
    val key: String,
    val filters: String
) {
    companion object {
        const val CARDS_VIP = "cardsVip"
        const val CARDS_BOOST = "cardsBoost"
        const val CARDS_NORMAL = "cardsNormal"
        const val CARDS_TRIAL = "cardsTrial"
        const val TOP_PICKS_MALE = "topPicksMale"
        const val TOP_PICKS_FEMALE = "topPicksFemale"
        const val AROUND_ME_VIP = "aroundMeVip"
        const val AROUND_ME_NORMAL = "aroundMeNormal"
    }
}
