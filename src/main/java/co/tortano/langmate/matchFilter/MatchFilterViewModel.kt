/*
 * Declares the contract a match-filter screen binds to: one-shot events that ask the view to open
 * pickers or purchase popups, read-only display values derived from the current filter and wallet,
 * mutable selections for nationality, languages and tags, and handlers for the screen's buttons.
 * The view collects the SharedFlow events, observes the LiveDataEvent ones, and reads the display
 * values when it refreshes.
 */
package co.tortano.langmate.matchFilter

import androidx.lifecycle.ViewModel
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Tag
import kotlinx.coroutines.flow.SharedFlow

abstract class MatchFilterViewModel : ViewModel() {
    abstract val userWalletUpdatedEvent: LiveDataEvent<Unit>
    abstract val showPickNationalityPopupEvent: SharedFlow<List<Nationality>>
    abstract val showPickSpeakingLanguagePopupEvent: SharedFlow<List<Language.NewLanguage>>
    abstract val showPickLearningLanguagePopupEvent: SharedFlow<List<Language.NewLanguage>>
    abstract val showBuyPremiumPopupEvent: LiveDataEvent<Unit>
    abstract val showBuyPlusPopupEvent: LiveDataEvent<Unit>

    abstract val isUserWalletReadyEvent: Boolean
    abstract val isPlusPremium: Boolean
    abstract val gender: Filter.Gender
    abstract val showYesButton: Boolean
    abstract val nationalityName: String
    abstract val learnName: String
    abstract val speakName: String
    abstract val minMaxAgeValues: List<Float>
    abstract val nationalityColor: Int
    abstract val speakingColor: Int
    abstract val learningColor: Int
    abstract val advancedFilterIcon: Int
    abstract val lockedIcon: Int

    /**
     * Selections the view writes back after a picker returns; the derived display values reflect
     * them on their next read.
     */
    abstract var nationality: Nationality
    abstract var learningLanguage: Language
    abstract var speakingLanguage: Language
    abstract var selectedTags: List<Tag>
    abstract val maxTagsFilter: Int

    abstract fun showPremiumPlusScreenPressed()
    abstract fun pickNationalityPressed()
    abstract fun pickLearningLanguagePressed()
    abstract fun pickSpeakingLanguagePressed()
}
