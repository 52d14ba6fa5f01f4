/*
 * Hands the tag list to the user manager and suspends until it returns.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.UserManagerInterface

suspend fun setTagsOnManager(umi: UserManagerInterface, tags: List<Tag>) {
    umi.setTags(tags)
}
