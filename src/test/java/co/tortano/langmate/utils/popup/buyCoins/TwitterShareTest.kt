/*
 * Robolectric tests of the Twitter share reward in BuyCoinsViewModel, run against a local Twitter
 * server. setUp signs up, points TwitterManager at LocalServer and clears the tweets LocalTwitter
 * recorded. It then waits for the model's own loading to finish. Tests read the model's
 * LiveDataEvents with next(), which waits for an unhandled value and consumes it. authorizeInPopup
 * walks the authorization: the model asks for the popup, and its WebView loads the URL. The test
 * fetches that page without following redirects and hands the Location back through the WebView's
 * client, and the balance is then read from the wallet the current user supervisor holds.
 */
package co.tortano.langmate.utils.popup.buyCoins

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.TwitterManager
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.signUpAndLogIn
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.twitterAuthorization.TwitterAuthorizationFragment
import co.tortano.langmate.utils.popup.twitterAuthorizationDialog
import java.net.HttpURLConnection
import java.net.URL
import localserver.LocalServer
import localserver.LocalTwitter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The coins sheet hides its Twitter button (WalletManager.checkTwitterShareAllowed answers false), so the sheet's
// view model is driven directly; the authorization popup is opened as the sheet opens it.
@RunWith(RobolectricTestRunner::class)
class TwitterShareTest {
    /**
     * The landing intent from signup, used later to launch LandingActivity for the popup.
     */
    private lateinit var landing: Intent
    private lateinit var model: BuyCoinsViewModel
    /**
     * The cast throws if the wallet result is not a Success.
     */
    private val balance get() = (GlobalContext.get().get<CurrentUserSupervisorInterface>().walletResult as Result.Success).valueData.balance

    @Before
    fun setUp() {
        landing = signUpAndLogIn("twitter-share")!!
        TwitterManager.host = LocalServer.baseUrl
        LocalTwitter.tweets.clear()
        // The view model comes from Koin.
        model = GlobalContext.get().get()
        // The sheet's own loading ends with the ads mission flag; what it reported (no store here) is not the share's.
        assertTrue(idleUntil { model.showAdsMissionEvent.value != null })
        // Consumes an error left by loading, so later reads of the error event see only what the
        // test caused.
        model.showErrorPopupEvent.value?.getValueIfNotHandled()
    }

    @After
    fun tearDown() {
        // Clearing the host keeps the local server from being used after this test.
        TwitterManager.host = null
        resetApp()
    }

    /**
     * Returns null when no unhandled value arrives within idleUntil; otherwise it marks the value
     * handled and returns it, so a second call waits for a new one.
     */
    private fun <T> LiveDataEvent<T>.next(): T? = if (idleUntil { value?.isHandled() == false }) value!!.getValueIfNotHandled() else null

    /** The authorization popup loads the page; the user allows there, and the page redirects to the app with a code. */
    private fun authorizeInPopup() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java, landing).setup().get()
        model.twitterSharePressed()
        // The event carries the authorization URL and the app scheme the popup waits for.
        val (url, scheme) = model.showTwitterAuthorizationPopupEvent.next()!!
        // The popup's result goes to twitterAuthorized, as the sheet wires it.
        PopupDialog.twitterAuthorizationDialog(url, scheme) { model.twitterAuthorized(it) }.show(activity.supportFragmentManager)
        lateinit var web: WebView
        assertTrue(idleUntil {
            // The authorization fragment is one level down, in a child fragment manager of the
            // activity's fragments.
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TwitterAuthorizationFragment>().firstOrNull()?.view?.findViewById<WebView>(R.id.webView)
                ?.also { web = it } != null
        })
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        // Not following redirects lets the test read the Location header, the redirect back to the
        // app with the code.
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        // The client returning true means it took the redirect itself, which passes the code on to
        // the model.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
    }

    @Test
    fun tweetingTheShareRewardsCoinsOnce() {
        val before = balance
        authorizeInPopup()
        // Authorization ends with a token the model offers for posting.
        val token = model.showPostTweetEvent.next()!!

        model.postTweet(token)
        // A successful post fires the reward popup with the share amount, and the balance rises by
        // exactly that amount.
        assertEquals(Wallet.Amounts.REWARD_TWITTER_SHARE, model.showAdRewardPopupEvent.next())
        assertTrue(idleUntil { balance == before + Wallet.Amounts.REWARD_TWITTER_SHARE })
        assertEquals(listOf(RuntimeEnvironment.getApplication().getString(R.string.twitter_content)), LocalTwitter.tweets)

        // Posting again with the same token gives the "Reward already earned" error and leaves the
        // balance unchanged.
        model.postTweet(token)
        assertEquals("Reward already earned", model.showErrorPopupEvent.next())
        assertEquals(before + Wallet.Amounts.REWARD_TWITTER_SHARE, balance)
    }

    @Test
    fun eachAuthorizationAsksWithItsOwnChallenge() {
        // Two presses give two authorization URLs, and the code_challenge is read from each.
        val challenges = List(2) {
            model.twitterSharePressed()
            val url = Uri.parse(model.showTwitterAuthorizationPopupEvent.next()!!.first.toString())
            assertEquals("S256", url.getQueryParameter("code_challenge_method"))
            url.getQueryParameter("code_challenge")
        }
        // Different challenges show that each press makes a new one rather than reusing the first.
        assertNotEquals(challenges[0], challenges[1])
    }

    @Test
    fun leavingTheAuthorizationClosesTheProgressPopup() {
        // Consumes a stale hide event, so next() below sees only the one this failure causes.
        model.hideProgressPopupEvent.value?.getValueIfNotHandled()
        model.twitterSharePressed()
        model.showProgressPopupEvent.next()!!
        // Back on the authorization popup hands this failure on.
        model.twitterAuthorized(Result.Failure.Unknown())
        assertEquals(Unit, model.hideProgressPopupEvent.next())
    }

    @Test
    fun aTweetTheServerRefusesGetsNoReward() {
        val before = balance
        // LocalTwitter never issued this token, so the post fails with "Unknown error", and no
        // tweet or coins are recorded.
        model.postTweet("token-never-issued")
        assertEquals("Unknown error", model.showErrorPopupEvent.next())
        assertEquals(emptyList<String>(), LocalTwitter.tweets)
        assertEquals(before, balance)
    }
}
