/*
 * Abstract view model supplying the banner image, the button text resource and the premium flag
 * for the new virtual trip popup.
 */
package co.tortano.langmate.myPage.newVirtualTrip

import androidx.lifecycle.ViewModel

abstract class NewVirtualTripViewModel : ViewModel() {
    abstract val imageId: Int
    abstract val titleButtonId: Int
    abstract val isPlusPremium: Boolean
}
