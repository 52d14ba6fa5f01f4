/*
 * Returns the same new-tags banner drawable id on every read.
 */
package co.tortano.langmate.myPage.addYourTags

import co.tortano.langmate.R

class AddYourTagsViewModelImpl : AddYourTagsViewModel() {

    override val imageId: Int
        get() = R.drawable.ic_my_page_banner_new_tags
}
