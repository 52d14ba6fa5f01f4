/*
 * Decides whether a user passes a search filter, checking each criterion in turn and returning
 * false at the first mismatch, so every active criterion must hold. Criteria left at their
 * catch-all values are skipped, and only the age test calls getAge.
 */
package co.tortano.langmate.utils.extension

import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.User
import java.util.Calendar

fun User.isValidFilter(filter: Filter): Boolean {
    // Gender
    if (filter.gender != Filter.Gender.Everyone) {
        if (filter.gender == Filter.Gender.Male && this.gender != Gender.Male) return false
        if (filter.gender == Filter.Gender.Female && this.gender != Gender.Female) return false
    }

    // Age
    if (filter.minAge != Filter.MIN_ALLOWED_AGE || filter.maxAge != Filter.MAX_ALLOWED_AGE) {
        val age = getAge()
        if (age < filter.minAge || age > filter.maxAge) return false
    }

    // Japanese only
    if (filter.japanese != Filter.Japanese.Everyone) {
        if (filter.japanese == Filter.Japanese.Yes && !this.isJapanese) return false
        if (filter.japanese == Filter.Japanese.No && this.isJapanese) return false
    }

    // Nationality
    if (filter.nationality.code != Nationality.everyone.code &&
        filter.nationality.code != Nationality.other.code) {
        // Choosing other as nationality filters nothing, just like everyone; a user with no
        // nationality fails any specific one.
        if (this.nationality?.code != filter.nationality.code) return false
    }

    // Language to learn
    if (filter.learn.code != Language.any.code &&
        filter.learn.code != Language.other.code) {
        if (!this.learningLanguages.any { it.code == filter.learn.code }) return false
    }

    // Language to speak
    if (filter.speak.code != Language.any.code &&
        filter.speak.code != Language.other.code) {
        if (!this.teachingLanguages.any { it.code == filter.speak.code }) return false
    }

    // Selected tags
    if (filter.tags.isNotEmpty()) {
        // Tags combine with AND: the user must carry every selected tag code.
        for (filterTag in filter.tags) {
            if (!this.tags.any { it.code == filterTag.code }) return false
        }
    }

    return true
}

private fun User.getAge(): Int {
    val birthday = birthdayDate ?: return 0
    val now = Calendar.getInstance()
    val born = Calendar.getInstance().apply { time = birthday }
    // Only the calendar years are subtracted, so before this year's birthday the result is one
    // above the true age; a missing birthday gives 0.
    return now[Calendar.YEAR] - born[Calendar.YEAR]
}
