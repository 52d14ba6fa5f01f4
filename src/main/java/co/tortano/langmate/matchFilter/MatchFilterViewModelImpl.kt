/*
 * Backs the match-filter screen with state seeded from either a supplied filter or the current
 * user's saved filter, plus the user's wallet. Construction reads the user, copies the filter's
 * nationality, languages and tags into mutable selections, and registers a wallet observer that
 * onCleared removes. Each display getter is computed on every read from those selections, the
 * wallet's plus-premium flag (or a forced override) and the device locale. The button handlers
 * only emit events; the view opens the pickers or purchase popups and writes the chosen values
 * back through the var properties.
 */
package co.tortano.langmate.matchFilter

import android.graphics.Color
import androidx.lifecycle.Observer
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.Locale

class MatchFilterViewModelImpl(
    private val userSupervisor: CurrentUserSupervisorInterface,
    private val forcePlusPremiumBehavior: Boolean,
    private val customFilter: Filter? = null
) : MatchFilterViewModel() {

    // Current user's wallet.
    private lateinit var wallet: Wallet

    // Current user.
    private lateinit var user: User

    // Nationality stored by the nationality setter.
    private lateinit var _nationality: Nationality

    // Learning language stored by the learningLanguage setter.
    private lateinit var _learningLanguage: Language

    // Speaking language stored by the speakingLanguage setter.
    private lateinit var _speakingLanguage: Language

    // Tags stored by the selectedTags setter.
    private lateinit var _selectedTags: List<Tag>

    // Nationality currently selected, initially taken from the filter.
    private var currentNationality: Nationality = Nationality.everyone

    // Learning language currently selected, initially taken from the filter.
    private var learn: Language = Language.any

    // Speaking language currently selected, initially taken from the filter.
    private var speak: Language = Language.any

    // Tags currently selected, initially taken from the filter.
    private var tags: List<Tag> = emptyList()
    /**
     * Kept so onCleared can remove the same instance; observeForever is tied to no lifecycle, so
     * nothing detaches it automatically.
     */
    private var walletObserver: Observer<Wallet>? = null

    override val userWalletUpdatedEvent = LiveDataEvent<Unit>()
    /**
     * A one-slot extra buffer lets tryEmit succeed without suspending while a collector is still
     * busy. With no collector the value is dropped, and if the slot is already full tryEmit
     * returns false and the event is lost.
     */
    override val showPickNationalityPopupEvent = MutableSharedFlow<List<Nationality>>(extraBufferCapacity = 1)
    override val showPickSpeakingLanguagePopupEvent = MutableSharedFlow<List<Language.NewLanguage>>(extraBufferCapacity = 1)
    override val showPickLearningLanguagePopupEvent = MutableSharedFlow<List<Language.NewLanguage>>(extraBufferCapacity = 1)
    override val showBuyPremiumPopupEvent = LiveDataEvent<Unit>()
    override val showBuyPlusPopupEvent = LiveDataEvent<Unit>()

    override val isUserWalletReadyEvent: Boolean
        get() = userSupervisor.user.value != null && userSupervisor.wallet.value != null

    /**
     * user is assigned only when the supervisor already holds one. The filter getter reads user
     * unless customFilter was given, so the copies below come from customFilter when it is
     * present.
     */
    init {
        userSupervisor.user.value?.let {
            user = it
            currentNationality = filter.nationality
            learn = filter.learn
            speak = filter.speak
            tags = filter.tags
        }
        userSupervisor.walletManager.success {
            wallet = it.wallet
            // Replaces the cached wallet and notifies the view only when the plus-premium flag
            // flips; any other wallet change leaves the earlier wallet cached.
            walletObserver = Observer { newWallet ->
                if (wallet.isPlusPremium != newWallet.isPlusPremium) {
                    wallet = newWallet
                    userWalletUpdatedEvent.postEvent(Unit)
                }
            }
            userSupervisor.wallet.observeForever(walletObserver!!)
        }
        // Runs after the user block, so these fields hold the seeded selections, or the defaults
        // above when no user was present.
        _nationality = currentNationality
        _learningLanguage = learn
        _speakingLanguage = speak
        _selectedTags = tags
    }

    /**
     * customFilter takes precedence; without it, this getter reads user, which is set only in
     * init.
     */
    private val filter: Filter
        get() = customFilter ?: user.filter

    override val isPlusPremium: Boolean
        get() = wallet.isPlusPremium || forcePlusPremiumBehavior

    override val gender: Filter.Gender
        get() = filter.gender

    override val showYesButton: Boolean
        get() {
            // Returns false for Everyone; otherwise true when exactly one of "filter is Yes" and
            // "locale language is ja" holds. For example, Yes with an English locale gives true,
            // and Yes with a Japanese locale gives false.
            val isJapanese = Locale.getDefault().language == "ja"
            if (filter.japanese == Filter.Japanese.Everyone) return false
            return (filter.japanese == Filter.Japanese.Yes) xor isJapanese
        }

    /**
     * Shows the tap-to-select prompt unless the user is plus-premium and the selection is not
     * other; everyone gets its own localized label.
     */
    override val nationalityName: String
        get() = if (isPlusPremium && currentNationality.code != Nationality.other.code) {
            if (currentNationality.code == Nationality.everyone.code) MainApplication.context.getString(R.string.popup_filter_nationality_everyone) else currentNationality.toString()
        } else {
            MainApplication.context.getString(R.string.popup_filter_tap_select)
        }

    override val learnName: String
        get() = if (isPlusPremium && learningLanguage.code != Language.other.code) {
            learningLanguage.toString()
        } else {
            MainApplication.context.getString(R.string.popup_filter_tap_select)
        }

    override val speakName: String
        get() = if (isPlusPremium && speakingLanguage.code != Language.other.code) {
            speakingLanguage.toString()
        } else {
            MainApplication.context.getString(R.string.popup_filter_tap_select)
        }

    override val minMaxAgeValues: List<Float>
        get() = listOf(filter.minAge.toFloat(), filter.maxAge.toFloat())

    /**
     * Black only for a concrete nationality (neither other nor everyone) when plus-premium; every
     * other case gets the second colour.
     */
    override val nationalityColor: Int
        get() = if (currentNationality.code != Nationality.other.code && currentNationality.code != Nationality.everyone.code && isPlusPremium) {
            Color.BLACK
        } else {
            Color.parseColor("#66000000")
        }

    override val speakingColor: Int
        get() = if (speak.code != Language.other.code && speak.code != Language.any.code && isPlusPremium) {
            Color.BLACK
        } else {
            Color.parseColor("#66000000")
        }

    override val learningColor: Int
        get() = if (learn.code != Language.other.code && learn.code != Language.any.code && isPlusPremium) {
            Color.BLACK
        } else {
            Color.parseColor("#66000000")
        }

    /**
     * Female users see the plus variant; every other gender gets the premium variant.
     */
    override val advancedFilterIcon: Int
        get() = if(user.gender == Gender.Female) R.drawable.ic_advanced_filter_plus else R.drawable.ic_advanced_filter_premium
    override val lockedIcon: Int
        get() = if (user.gender == Gender.Female) R.drawable.ic_advanced_filter_locked_girl else R.drawable.ic_advanced_filter_locked_boy

    override var nationality: Nationality
        get() = currentNationality
        set(value) {
            _nationality = value
            currentNationality = value
        }

    override var learningLanguage: Language
        get() = learn
        set(value) {
            _learningLanguage = value
            learn = value
        }

    override var speakingLanguage: Language
        get() = speak
        set(value) {
            _speakingLanguage = value
            speak = value
        }

    override var selectedTags: List<Tag>
        get() = tags
        set(value) {
            _selectedTags = value
            tags = value
        }

    /**
     * Male users get the premium popup; any other gender gets the plus popup.
     */
    override fun showPremiumPlusScreenPressed() {
        if(user.gender == Gender.Male) {
            showBuyPremiumPopupEvent.postEvent(Unit)
        } else {
            showBuyPlusPopupEvent.postEvent(Unit)
        }
    }

    override fun pickNationalityPressed() {
        showPickNationalityPopupEvent.tryEmit(Nationality.allNationalities)
    }

    override fun pickLearningLanguagePressed() {
        showPickLearningLanguagePopupEvent.tryEmit(Language.allLanguages)
    }

    override fun pickSpeakingLanguagePressed() {
        showPickSpeakingLanguagePopupEvent.tryEmit(Language.allLanguages)
    }

    /**
     * A fixed cap of three, exposed to the view for tag selection.
     */
    override val maxTagsFilter: Int
        get() = 3

    /**
     * Removes the observer registered in init, so the supervisor's wallet LiveData stops
     * referencing this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        walletObserver?.let { userSupervisor.wallet.removeObserver(it) }
    }
}
