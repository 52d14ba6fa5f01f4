/*
 * Abstract view model exposing the banner image, the button text resource and the premium flag for
 * the new cards filters popup.
 */
package co.tortano.langmate.myPage.newCardsFilters

import androidx.lifecycle.ViewModel

abstract class NewCardsFiltersViewModel : ViewModel() {
    abstract val imageId: Int
    abstract val titleButtonId: Int
    abstract val isPlusPremium: Boolean
}
