/*
 * Builds the language list once, when the view model is created, and marks the language that
 * Language.shouldUseJapanese selects as default with a check icon. Entry taps and the back action
 * only post events for the fragment to act on.
 */
package co.tortano.langmate.myPage.settings.language

import android.os.Build

import androidx.lifecycle.MutableLiveData

import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.utils.views.list.ListItem

class LanguageViewModelImpl : LanguageViewModel() {
    override val listItems: MutableLiveData<List<ListItem>> = MutableLiveData()
    override val openSettingEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val popBackEvent: LiveDataEvent<Unit> = LiveDataEvent()

    init {
        // postValue delivers the list on the main thread later, and an observer that attaches
        // afterwards still receives the latest value.
        listItems.postValue(generateItems())
    }

    override fun backPressed() {
        popBackEvent.postValue(LiveEvent(Unit))
    }

    private fun generateItems(): List<ListItem> {
        // The flag is read only here, and generateItems runs only from init, so the list won't
        // follow a later change to it.
        val shouldUseJapanese = Language.shouldUseJapanese
        val addEnglishEntry = ListItem.NewEntry(
            title = MainApplication.context.getString(R.string.my_page_settings_language_english),
            details = MainApplication.context.getString(if (shouldUseJapanese) R.string.my_page_settings_language_not_default else  R.string.my_page_settings_language_default),
            icon = if (shouldUseJapanese) null else R.drawable.ic_check_language,
            callback = { openSettingEvent.postEvent(Unit) }
        )
        val addJapaneseEntry = ListItem.NewEntry(
            title = MainApplication.context.getString(R.string.my_page_settings_language_japanese),
            details = MainApplication.context.getString(if (shouldUseJapanese) R.string.my_page_settings_language_default else  R.string.my_page_settings_language_not_default),
            icon = if (shouldUseJapanese) R.drawable.ic_check_language else null,
            callback = { openSettingEvent.postEvent(Unit) }
        )

        // The language in use comes first; the other one is only offered on API 33+
        val items = if (shouldUseJapanese) listOf(addJapaneseEntry) else listOf(addEnglishEntry)
        // For example, shouldUseJapanese true on API 33 gives [Japanese (default, checked),
        // English], while on API 32 it gives only [Japanese].
        return items + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) (if (shouldUseJapanese) listOf(addEnglishEntry) else listOf(addJapaneseEntry)) else emptyList()
    }
}
