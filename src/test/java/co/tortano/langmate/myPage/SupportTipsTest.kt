/*
 * Checks the support and tips entries of My Page. The FAQ row must open a WebView that loads the
 * FAQ link, and each of the five tips on the tips popup must open its own detail popup. Navigation
 * goes through app.open and through back presses on the activity's dispatcher. Popups are found
 * with childOf as children of the fragment that hosts them.
 */
package co.tortano.langmate.myPage

import android.webkit.WebView
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageSupportBinding
import co.tortano.langmate.databinding.FragmentMyPageTipsBinding
import co.tortano.langmate.myPage.support.SupportFragment
import co.tortano.langmate.myPage.tips.TipsFragment
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.various.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportTipsTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun faqOpensInWebViewAndEachTipShows() {
        val app = MyPageApp("apple-support")
        val support = app.open<SupportFragment>(FragmentMyPageBinding.bind(app.home().requireView()).supportButton)
        val faq = rowWith(FragmentMyPageSupportBinding.bind(support.requireView()).listView, app.activity.getString(R.string.my_page_support_faq))
        // The FAQ row navigates to WebViewFragment. The shadow WebView records the last URL passed
        // to loadUrl, and that URL must equal the link_faq string.
        val webView = app.open<WebViewFragment>(faq).requireView().findViewById<WebView>(R.id.webView)
        assertEquals(app.activity.getString(R.string.link_faq), shadowOf(webView).lastLoadedUrl)

        // Two back presses pop the web view and the support screen, so home() is showing again
        // before its tips button is clicked.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.activity.onBackPressedDispatcher.onBackPressed()
        FragmentMyPageBinding.bind(app.home().requireView()).tipButton.performClick()
        // Tips opens in a PopupDialog that hosts TipsFragment as its child.
        val tips = childOf<TipsFragment>(childOf<PopupDialog>(app.home()))
        val views = FragmentMyPageTipsBinding.bind(tips.requireView())
        for (tip in listOf(views.moreFriendTipView, views.connectTipView, views.profileTipView, views.ratingTipView, views.safetyTipView)) {
            tip.performClick()
            // Each tip opens a detail PopupDialog inside TipsFragment, and childOf only has to
            // find some fragment in it. Dismissing the popup before the next click keeps one
            // detail open at a time, so childOf finds the new one.
            val detail = childOf<PopupDialog>(tips)
            childOf<Fragment>(detail)
            detail.dismiss()
        }
    }
}
