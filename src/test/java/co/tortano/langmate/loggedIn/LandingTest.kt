/*
 * Robolectric tests of the logged-in landing screen check that it opens on the cards tab and that
 * its tabs switch pages. They also check that start-up reacts to stored data with popups: the
 * daily login reward, a received rating, an offer wall and a suspension. The data-driven tests
 * create a user, open the landing and, where needed, write a Firestore document under that user.
 * They then wait for the matching popup and, when the popup grants something, for the document's
 * flag to be set true.
 */
package co.tortano.langmate.loggedIn

import android.widget.TextView
import co.tortano.langmate.R
import co.tortano.langmate.aroundMe.AroundMeFragment
import co.tortano.langmate.cards.CardsFragment
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.friendRequests.FriendRequestsFragment
import co.tortano.langmate.myPage.MyPageFragment
import co.tortano.langmate.startup.awaitPopup
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.signUpAndLogIn
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LandingTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun loggedInUserLandsOnCardsAndTabsSwitchPages() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java, signUpAndLogIn("apple-landing")).setup().get()
        lateinit var landing: LandingFragment
        assertTrue(idleUntil {
            // The first primary navigation fragment is the activity's navigation host; the second
            // is the screen that host shows. Both are null until navigation has run.
            val shown = activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
            (shown as? LandingFragment)?.also { landing = it } != null
        })
        val binding = FragmentLoggedInBinding.bind(landing.requireView())
        val pages = listOf(AroundMeFragment::class, CardsFragment::class, FriendRequestsFragment::class,
            ChatsListFragment::class, MyPageFragment::class)
        // ViewPager2's fragment adapter tags each page "f" plus its item id, so with default ids
        // tab 2's page is "f2". Only a resumed page counts as shown.
        fun shownPage() = landing.childFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
            ?.takeIf { it.isResumed }?.let { it::class }

        // Tab 1, the cards page, must be where a logged-in user lands.
        assertTrue(idleUntil { binding.viewPager.currentItem == 1 && shownPage() == CardsFragment::class })
        // Each step differs from the current tab, so every click really moves the pager. The last
        // step returns to 1, and pages is ordered by tab index.
        for (index in listOf(0, 2, 3, 4, 1)) {
            binding.tabLayout.getTabAt(index)!!.view.performClick()
            assertTrue(idleUntil { binding.viewPager.currentItem == index && shownPage() == pages[index] })
        }
    }

    @Test
    fun startUpShowsTheDailyLoginReward() {
        newUser("apple-landing-reward", Gender.Male)
        val (activity, _) = openLanding("apple-landing-reward")
        // The expected title is the reward-title string formatted with "10", the daily amount.
        val expected = activity.getString(R.string.popup_reward_daily_login_title, "10")
        assertTrue(awaitPopup(activity) { it.view?.findViewById<TextView>(R.id.titleLabel)?.text?.toString() == expected })
    }

    @Test
    fun aReceivedRatingGivesItsReward() {
        val uid = newUser("apple-landing-rated", Gender.Male)
        val (activity, _) = openLanding("apple-landing-rated")
        val rating = FirebaseFirestore.getInstance().collection("blueUsers").document(uid)
            .collection("RatedMe_users").document("rater")
        // gotRewardCoins false marks the rating as not yet rewarded, and the app must then show
        // the rating popup.
        rating.set(mapOf("Rating" to 5, "gotRewardCoins" to false))
        val expected = activity.getString(R.string.popup_reward_rating_received_title)
        assertTrue(awaitPopup(activity, 200) { it.view?.findViewById<TextView>(R.id.titleLabel)?.text?.toString() == expected })
        var rewarded: Any? = null
        // Every check starts a fresh read whose listener fills rewarded later, so a later check
        // sees the result of an earlier read.
        assertTrue(idleUntil { rating.get().addOnSuccessListener { rewarded = it.data?.get("gotRewardCoins") }; rewarded == true })
    }

    @Test
    fun anOfferWallShowsItsSmilesAndIsCompleted() {
        val uid = newUser("apple-landing-offer", Gender.Male)
        val (activity, _) = openLanding("apple-landing-offer")
        val offer = FirebaseFirestore.getInstance().collection("blueUsers").document(uid)
            .collection("offerWall").document("offer")
        offer.set(mapOf("smilesReward" to 7, "isCompleted" to false))
        val expected = activity.getString(R.string.popup_offer_wall_body, "7")
        assertTrue(awaitPopup(activity, 200) { it.view?.findViewById<TextView>(R.id.descriptionLabel)?.text?.toString() == expected })
        var completed: Any? = null
        // The same read-and-check loop waits for the app to mark the offer as completed.
        assertTrue(idleUntil { offer.get().addOnSuccessListener { completed = it.data?.get("isCompleted") }; completed == true })
    }

    @Test
    fun aFreeManInABannedCountryIsSuspendedOnTheLanding() {
        val uid = newUser("apple-landing-banned-area", Gender.Male)
        val stored = FirebaseFirestore.getInstance().collection("blueUsers").document(uid)
        // The residence country is updated before the landing opens, so the start-up check runs
        // against the changed value.
        stored.update("ResidenceCountry", "cn")
        val (activity, _) = openLanding("apple-landing-banned-area")
        // The suspension popup is recognised by its user id line, "User ID:" followed by a newline
        // and the uid.
        assertTrue(awaitPopup(activity, 200) { it.view?.findViewById<TextView>(R.id.userIdText)?.text?.toString() == "User ID:\n$uid" })
    }
}
