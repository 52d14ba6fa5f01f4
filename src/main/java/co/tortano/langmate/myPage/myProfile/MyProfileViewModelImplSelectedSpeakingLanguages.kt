/*
 * Replaces the teaching languages through setLanguages. The call takes both lists together, so it
 * also resends the learning languages it was given.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.managers.UserManagerInterface

internal class MyProfileViewModelImplSelectedSpeakingLanguages(
    private val languages: List<Language>,
    private val learningLanguages: List<Language>
) : suspend (UserManagerInterface) -> Unit {
    override suspend fun invoke(umi: UserManagerInterface) {
        // Here languages fills the teaching slot, the reverse of the learning-language
        // counterpart.
        umi.setLanguages(
            teachingLanguages = languages,
            learningLanguages = learningLanguages
        )
    }
}
