package co.tortano.langmate.utils.popup.buyCoins

import android.net.Uri
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.managers.TwitterManager
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.signUpAndLogIn
import java.net.HttpURLConnection
import localserver.LocalServer
import localserver.LocalTwitter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TwitterShareTest {
    private lateinit var model: BuyCoinsViewModel
    private val balance get() = (GlobalContext.get().get<CurrentUserSupervisorInterface>().walletResult as Result.Success).valueData.balance

    @Before
    fun setUp() {
        signUpAndLogIn("twitter-share")
        TwitterManager.host = LocalServer.baseUrl
        LocalTwitter.tweets.clear()
        model = GlobalContext.get().get()
        // The sheet's own loading ends with the ads mission flag; what it reported (no store here) is not the share's.
        assertTrue(idleUntil { model.showAdsMissionEvent.value != null })
        model.showErrorPopupEvent.value?.getValueIfNotHandled()
    }

    @After
    fun tearDown() {
        TwitterManager.host = null
        resetApp()
    }

    private fun <T> LiveDataEvent<T>.next(): T? = if (idleUntil { value?.isHandled() == false }) value!!.getValueIfNotHandled() else null

    /** The authorization page as the popup's web view opens it: the user allows, the page redirects with a code. */
    private fun authorize(): String {
        model.twitterSharePressed()
        val (url, scheme) = model.showTwitterAuthorizationPopupEvent.next()!!
        val page = url.openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val redirect = page.getHeaderField("Location")
        assertTrue(redirect.startsWith(scheme))
        return Uri.parse(redirect).getQueryParameter("code")!!
    }

    @Test
    fun tweetingTheShareRewardsCoinsOnce() {
        val before = balance
        model.twitterAuthorized(Result.Success(authorize()))
        val token = model.showPostTweetEvent.next()!!

        model.postTweet(token)
        assertEquals(10, model.showAdRewardPopupEvent.next())
        assertTrue(idleUntil { balance == before + 10 })
        assertEquals(listOf(RuntimeEnvironment.getApplication().getString(R.string.twitter_content)), LocalTwitter.tweets)

        model.postTweet(token)
        assertEquals("Reward already earned", model.showErrorPopupEvent.next())
        assertEquals(before + 10, balance)
    }

    @Test
    fun aCodeUsedOnceOrAForgedTokenGetsNoTweetAndNoReward() {
        val code = authorize()
        model.twitterAuthorized(Result.Success(code))
        model.showPostTweetEvent.next()!!
        model.twitterAuthorized(Result.Success(code))
        assertEquals(null, model.showPostTweetEvent.next())

        val before = balance
        model.postTweet("forged-token")
        assertEquals("Unknown error", model.showErrorPopupEvent.next())
        assertEquals(emptyList<String>(), LocalTwitter.tweets)
        assertEquals(before, balance)
    }
}
