/*
 * Abstract view model that supplies the popup's banner drawable resource id.
 */
package co.tortano.langmate.myPage.addYourTags

import androidx.lifecycle.ViewModel

abstract class AddYourTagsViewModel : ViewModel() {
    abstract val imageId: Int
}
