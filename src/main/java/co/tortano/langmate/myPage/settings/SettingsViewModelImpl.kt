/*
 * Builds the settings screen's rows and turns taps on them into events for the screen. The
 * constructor calls reload once, which posts a sectioned list whose entries each hold a callback
 * to a private handler. Those handlers either post directions from SettingsFragmentDirections to
 * presentEvent, or read the current user and wallet from the supervisor and post popup events.
 * Logout runs asynchronously in viewModelScope and restarts the process on success, while its
 * failure goes through handleError.
 */
package co.tortano.langmate.myPage.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.utils.views.list.ListItem
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.launch

class SettingsViewModelImpl(
  private val userSupervisor: CurrentUserSupervisorInterface,
  private val loginManager: LoginManagerInterface
) : SettingsViewModel() {

  /**
   * Hides the progress popup before posting the error, and a null failureReason is replaced by a
   * fixed fallback message.
   */
  private fun handleError(failure: Result.Failure<*>) {
    this.hideProgressPopupEvent.postEvent(Unit)
    this.showErrorPopupEvent.postValue(
      LiveEvent(
        failure.failureReason ?: "An unknown error occurred"
      )
    )
  }

  /**
   * Only reload posts to this list.
   */
  override val listItems = MutableLiveData<List<ListItem>>()
  override val hideProgressPopupEvent = LiveDataEvent<Unit>()
  override val showErrorPopupEvent = LiveDataEvent<String>()
  override val showUserIdPopupEvent = LiveDataEvent<Pair<User, Wallet>>()
  override val showMyStatusPopupEvent = LiveDataEvent<Wallet>()
  override val showBuyPremiumPopupEvent = LiveDataEvent<Unit>()
  override val showBecomePlusPopupEvent = LiveDataEvent<Unit>()
  override val popBackEvent = LiveDataEvent<Unit>()
  override val presentEvent = LiveDataEvent<NavDirections>()
  override val showLogOutAlertEvent = LiveDataEvent<() -> Unit>()
  override val showDeleteAccountAlertEvent = LiveDataEvent<Unit>()

  /**
   * Runs during construction, so the list is posted before any observer attaches. Nothing else in
   * this class calls reload, so the rows reflect the user state at that moment.
   */
  init {
    reload()
  }

  override fun closePressed() {
    this.popBackEvent.postEvent(Unit)
  }

  /**
   * Picks the popup from the wallet's userGender: Female posts the become-plus popup, and any
   * other value posts the buy-premium popup. Nothing is posted unless the wallet result's success
   * callback runs.
   */
  override fun upgradeAccountPressed() {
    this.userSupervisor.walletResult.success { wallet ->
      if (wallet.userGender == Gender.Female) {
        this.showBecomePlusPopupEvent.postEvent(Unit)
      } else {
        this.showBuyPremiumPopupEvent.postEvent(Unit)
      }
    }
  }

  /**
   * The order of the list defines four sections (settings, langmate, about and my account), each a
   * header followed by its entries. The app language entry shows the current language as its
   * details, chosen by Language.shouldUseJapanese.
   */
  private fun reload() {
    val list: List<ListItem>
    val settingsHeader = ListItem.Header(MainApplication.context.getString(R.string.my_page_settings_settings))
    val notificationsEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_notifications),
      details = null,
      callback = { this.permissionsPressed() }
    )
    val backupEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_backup),
      details = null,
      callback = { this.backupPressed() }
    )
    val appLanguageEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_app_language),
      details = MainApplication.context.getString(if (Language.shouldUseJapanese) R.string.my_page_settings_language_japanese else R.string.my_page_settings_language_english),
      callback = { this.languagePressed() }
    )
    val langmateHeader = ListItem.Header(MainApplication.context.getString(R.string.my_page_settings_langmate))
    val idEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_id),
      details = null,
      callback = { this.idPressed() }
    )
    val myStatusEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_my_status),
      details = null,
      callback = { this.myStatusPressed() }
    )
    val aboutHeader = ListItem.Header(MainApplication.context.getString(R.string.my_page_settings_about))
    val termsEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_terms_of_use),
      details = null,
      callback = { this.termsOfUsePressed() }
    )
    val privacyEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_privacy_policy),
      details = null,
      callback = { this.privacyPolicyPressed() }
    )
    val contactUsEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_send_feedback),
      details = null,
      callback = { this.contactUsPressed() }
    )
    val accountHeader = ListItem.Header(MainApplication.context.getString(R.string.my_page_settings_my_account))
    val logoutEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_logout),
      details = null,
      callback = { this.logoutPressed() }
    )
    val deleteAccountEntry = ListItem.NewEntry(
      title = MainApplication.context.getString(R.string.my_page_settings_delete_account),
      details = null,
      callback = { this.deleteAccountPressed() }
    )
    // Female users don't get the "my status" entry
    if (userSupervisor.userResult.value?.gender == Gender.Female) {
      // The Female list has 13 rows, lacking only myStatusEntry.
      list = listOf(
        settingsHeader,
        notificationsEntry,
        backupEntry,
        appLanguageEntry,
        langmateHeader,
        idEntry,
        aboutHeader,
        termsEntry,
        privacyEntry,
        contactUsEntry,
        accountHeader,
        logoutEntry,
        deleteAccountEntry
      )
    } else {
      // Reached for any non-Female gender and also when userResult.value is null, so a user who is
      // not loaded yet still sees the my status entry. This list has 14 rows.
      list = listOf(
        settingsHeader,
        notificationsEntry,
        backupEntry,
        appLanguageEntry,
        langmateHeader,
        idEntry,
        myStatusEntry,
        aboutHeader,
        termsEntry,
        privacyEntry,
        contactUsEntry,
        accountHeader,
        logoutEntry,
        deleteAccountEntry
      )
    }
    // postValue allows this to run off the main thread; observers get the list once it is
    // dispatched to the main thread.
    this.listItems.postValue(list)
  }

  private fun languagePressed() {
    val directions = SettingsFragmentDirections.actionMyPageSettingsLanguage()
    this.presentEvent.postEvent(directions)
  }

  private fun backupPressed() {
    val directions = SettingsFragmentDirections.actionMyPageSettingsBackup()
    this.presentEvent.postEvent(directions)
  }

  private fun permissionsPressed() {
    val directions = SettingsFragmentDirections.actionMyPageSettingsPermissions()
    this.presentEvent.postEvent(directions)
  }

  /**
   * The callbacks are nested, so the popup is posted only when both the user and the wallet
   * callbacks run, and it receives them as one pair.
   */
  private fun idPressed() {
    this.userSupervisor.userResult.success { user ->
      this.userSupervisor.walletResult.success { wallet ->
        this.showUserIdPopupEvent.postEvent(Pair(user, wallet))
      }
    }
  }

  private fun myStatusPressed() {
    this.userSupervisor.walletResult.success { wallet ->
      this.showMyStatusPopupEvent.postEvent(wallet)
    }
  }

  /**
   * Posting a lambda defers the work, so nothing is logged out until the observer invokes it. On
   * success the analytics call runs before triggerRebirth restarts the app process. On failure
   * handleError reports the reason.
   */
  private fun logoutPressed() {
    this.showLogOutAlertEvent.postEvent {
      this.viewModelScope.launch {
        // The qualified this is needed because inside launch the plain receiver is the
        // CoroutineScope.
        val result = this@SettingsViewModelImpl.loginManager.logOut()
        result.success {
          EventsManager.getInstance().myPageSettingsLogout()
          ProcessPhoenix.triggerRebirth(MainApplication.context)
        }.failure {
          handleError(it)
        }
      }
    }
  }

  private fun deleteAccountPressed() {
    this.showDeleteAccountAlertEvent.postEvent(Unit)
  }

  /**
   * Terms of use, privacy policy and contact us all share the web view action and differ only in
   * the link string resource they pass.
   */
  private fun termsOfUsePressed() {
    val link = MainApplication.context.getString(R.string.link_terms_of_use)
    val directions = SettingsFragmentDirections.actionMyPageSettingsWebView(link)
    this.presentEvent.postEvent(directions)
  }

  private fun privacyPolicyPressed() {
    val link = MainApplication.context.getString(R.string.link_privacy_policy)
    val directions = SettingsFragmentDirections.actionMyPageSettingsWebView(link)
    this.presentEvent.postEvent(directions)
  }

  /**
   * Logs the analytics event before building the directions, so it is recorded even if nothing
   * observes presentEvent.
   */
  private fun contactUsPressed() {
    EventsManager.getInstance().myPageSettingsContactUs()
    val link = MainApplication.context.getString(R.string.link_contact_us)
    val directions = SettingsFragmentDirections.actionMyPageSettingsWebView(link)
    this.presentEvent.postEvent(directions)
  }
}
