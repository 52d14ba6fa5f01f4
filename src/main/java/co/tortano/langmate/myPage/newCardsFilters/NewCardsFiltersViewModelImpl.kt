/*
 * Gets the wallet from the user supervisor once, at construction, and derives the premium flag,
 * the button string and the banner drawable from its isPlusPremium value.
 */
package co.tortano.langmate.myPage.newCardsFilters

import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Wallet

class NewCardsFiltersViewModelImpl(
    userSupervisor: CurrentUserSupervisorInterface
) : NewCardsFiltersViewModel() {

    /**
     * This field is assigned only if the supervisor's wallet value is non-null at construction;
     * otherwise any getter that reads it throws UninitializedPropertyAccessException.
     */
    private lateinit var wallet: Wallet

    init {
        userSupervisor.wallet.value?.let { w ->
            wallet = w
        }
    }

    override val isPlusPremium: Boolean
        get() = wallet.isPlusPremium

    override val titleButtonId: Int
        get() {
            // A premium wallet gets the "check it now" text, and any other wallet gets the "unlock
            // now" text.
            return if (wallet.isPlusPremium) {
                R.string.popup_new_cards_filters_check_it_now
            } else {
                R.string.popup_new_cards_filters_unlock_now
            }
        }

    override val imageId: Int
        get() {
            // Non-premium users see the locked version of the banner.
            return if (wallet.isPlusPremium) {
                R.drawable.ic_my_page_banner_new_cards_filters
            } else {
                R.drawable.ic_my_page_banner_new_cards_filters_locked
            }
        }
}
