/*
 * Replaces the learning languages through setLanguages. The call takes both lists together, so it
 * also resends the teaching languages it was given.
 */
package co.tortano.langmate.myPage.myProfile

import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.managers.UserManagerInterface

internal class MyProfileViewModelImplSelectedLearningLanguage(
    private val teachingLanguages: List<Language>,
    private val languages: List<Language>
) : suspend (UserManagerInterface) -> Unit {
    override suspend fun invoke(umi: UserManagerInterface) {
        umi.setLanguages(
            teachingLanguages = teachingLanguages,
            learningLanguages = languages
        )
    }
}
