/*
 * Supplies the support screen's rows and turns taps into navigation or external activities.
 * generateItems builds the list once at creation: report bug and review under the support header,
 * FAQ under the help header. Report bug and FAQ post web view directions carrying a link string
 * resource through presentEvent. Review instead starts an activity directly from the application
 * context.
 */
package co.tortano.langmate.myPage.support

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.LiveEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.utils.views.list.ListItem

class SupportViewModelImpl : SupportViewModel() {
    
    // --- LiveData ----------------------------------------------------------

    override val listItems = MutableLiveData<List<ListItem>>()

    override val popBackEvent = LiveDataEvent<Unit>()

    override val presentEvent = LiveDataEvent<NavDirections>()

    // --- Initialization ----------------------------------------------------

    init {
        // Built once, because the rows depend only on string resources.
        listItems.postValue(generateItems())
    }

    // --- Methods -----------------------------------------------------------
    
    override fun closePressed() {
        popBackEvent.postValue(LiveEvent(Unit))
    }
    
    private fun generateItems(): List<ListItem> {
        val supportHeader = ListItem.Header(title = MainApplication.context.getString(R.string.my_page_support_support))

        val reportBugItem = ListItem.Entry(
            title = MainApplication.context.getString(R.string.my_page_support_report_bug),
            details = null,
        ) { reportBugPressed() }

        val reviewItem = ListItem.Entry(
            title = MainApplication.context.getString(R.string.my_page_support_review),
            details = null,
        ) { reviewPressed() }

        val helpHeader = ListItem.Header(title = MainApplication.context.getString(R.string.my_page_support_help))

        val faqAboutItem = ListItem.Entry(
            title = MainApplication.context.getString(R.string.my_page_support_faq),
            details = null,
        ) { faqPressed() }

        return listOf(supportHeader, reportBugItem, reviewItem, helpHeader, faqAboutItem)
    }

    private fun reportBugPressed() {
        val directions = SupportFragmentDirections.actionMyPageSupportWebView(
            MainApplication.context.getString(R.string.link_contact_us)
        )
        presentEvent.postEvent(directions)
    }

    private fun reviewPressed() {
        // Tries the Play Store app's market URI first. If starting it throws, for example when no
        // installed app handles that scheme, it falls back to the store web page for the same
        // package id.
        try {
            openUri("market://details?id=" + MainApplication.context.packageName)
        } catch (anfe: Exception) {
            openUri("https://play.google.com/store/apps/details?id=" + MainApplication.context.packageName)
        }
    }

    private fun faqPressed() {
        val directions = SupportFragmentDirections.actionMyPageSupportWebView(MainApplication.context.getString(R.string.link_faq))
        presentEvent.postEvent(directions)
    }

    private fun openUri(uriString: String) {
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        MainApplication.context.startActivity(intent)
    }
}
