/*
 * Gets the wallet from the user supervisor once, at construction, and derives the premium flag,
 * the button string and the banner drawable from its isPlusPremium value.
 */
package co.tortano.langmate.myPage.newVirtualTrip

import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Wallet

class NewVirtualTripViewModelImpl(
    userSupervisor: CurrentUserSupervisorInterface
) : NewVirtualTripViewModel() {

    /**
     * Assigned only when the supervisor's wallet value is non-null at construction; otherwise
     * reading any getter below throws UninitializedPropertyAccessException.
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
            // Premium users get the "check it now" label, and everyone else gets the "unlock now"
            // label.
            return if (wallet.isPlusPremium) {
                R.string.popup_new_virtual_trip_check_it_now
            } else {
                R.string.popup_new_virtual_trip_unlock_now
            }
        }

    override val imageId: Int
        get() {
            // A non-premium wallet selects the locked banner drawable.
            return if (wallet.isPlusPremium) {
                R.drawable.ic_my_page_banner_virtual_trip
            } else {
                R.drawable.ic_my_page_banner_virtual_trip_locked
            }
        }
}
