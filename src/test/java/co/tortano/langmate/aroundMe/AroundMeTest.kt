/*
 * Checks the Around Me tab of the logged-in landing screen: which other users it lists as top
 * picks, that a pick stays listed after it is viewed, and that blocking someone from their profile
 * or disliking them on the Cards tab removes them. Each test creates users with newUser, logs one
 * in through openLanding and opens a tab by clicking it. It then polls with idleUntil until the
 * lists reach the expected state. resetApp runs after each test.
 */
package co.tortano.langmate.aroundMe

import co.tortano.langmate.cards.CardsFragment
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider.Companion.viewedUserReference
import co.tortano.langmate.databinding.FragmentAroundMeBinding
import co.tortano.langmate.databinding.FragmentCardsBinding
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.loggedIn.LandingFragment
import co.tortano.langmate.startup.blockFromProfile
import co.tortano.langmate.startup.exists
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AroundMeTest {

    @After
    fun tearDown() = resetApp()

    /**
     * Runs before once the landing screen is up and before the tab is tapped, so any setup happens
     * ahead of the page's first load. It then waits until the page's user items satisfy wanted.
     * While the page or its view does not exist yet, the chain yields null, which compares unequal
     * to true and so counts as not yet.
     */
    private fun shownTopPicks(identity: String, before: () -> Unit = {}, wanted: (List<User>) -> Boolean): Boolean {
        val (_, landing) = openLanding(identity)
        before()
        FragmentLoggedInBinding.bind(landing.requireView()).tabLayout.getTabAt(0)!!.view.performClick()
        return idleUntil {
            val aroundMe = (landing.childFragmentManager.findFragmentByTag("f0") as? AroundMeFragment)?.view
            val adapter = aroundMe?.let { FragmentAroundMeBinding.bind(it).usersList.adapter as AroundMeUsersAdapter }
            adapter?.currentList?.filterIsInstance<AroundMeUsersAdapter.Item.User>()?.map { it.user.user }?.let(wanted) == true
        }
    }

    @Test
    fun aroundMeTabShowsAFreeUserAnotherUserAmongTopPicks() {
        val her = newUser("apple-around-her", Gender.Female)
        newUser("apple-around-me", Gender.Male)
        // With her as the only other user, the list must be exactly her id.
        assertTrue(shownTopPicks("apple-around-me") { users -> users.map { it.id } == listOf(her) })
    }

    @Test
    fun todaysPickStaysForTheDayAfterItIsViewed() {
        val her = newUser("apple-around-her", Gender.Female)
        val me = newUser("apple-around-me", Gender.Male)
        assertTrue(shownTopPicks("apple-around-me") { users -> users.map { it.id } == listOf(her) })
        // Marks her as viewed by him through the manager Koin holds. The mark is applied between
        // the second login and the tab tap, and she must still be the single pick afterward.
        val viewed = { GlobalContext.get().get<ViewedManagerInterface>().setViewedUser(her, me, true) }
        assertTrue(shownTopPicks("apple-around-me", viewed) { users -> users.map { it.id } == listOf(her) })
    }

    private fun LandingFragment.showTab(index: Int) =
        FragmentLoggedInBinding.bind(requireView()).tabLayout.getTabAt(index)!!.view.performClick()

    private val LandingFragment.aroundMe get() = childFragmentManager.findFragmentByTag("f0") as? AroundMeFragment

    private fun AroundMeFragment.shownIds() = (FragmentAroundMeBinding.bind(requireView()).usersList.adapter as AroundMeUsersAdapter)
        .currentList.filterIsInstance<AroundMeUsersAdapter.Item.User>().map { it.user.user.id }.toSet()

    @Test
    fun usersBlockedInTheirProfileOrDislikedOnTheCardsLeaveAroundMe() {
        val blocked = newUser("apple-around-blocked", Gender.Female)
        val disliked = newUser("apple-around-disliked", Gender.Female)
        val me = newUser("apple-around-hider", Gender.Male)
        val (activity, landing) = openLanding("apple-around-hider")
        landing.showTab(0)
        lateinit var page: AroundMeFragment
        // The page is captured only once it has a view, because shownIds calls requireView. Both
        // users must be listed at the start.
        assertTrue(idleUntil { landing.aroundMe?.takeIf { it.view != null }?.also { page = it }?.shownIds() == setOf(blocked, disliked) })

        val list = FragmentAroundMeBinding.bind(page.requireView()).usersList
        // The row's position is looked up in the adapter's current list, so the click lands on the
        // blocked user's row wherever it sits.
        val row = (list.adapter as AroundMeUsersAdapter).currentList
            .indexOfFirst { (it as? AroundMeUsersAdapter.Item.User)?.user?.user?.id == blocked }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        lateinit var profile: ProfileFragment
        assertTrue(idleUntil {
            (page.childFragmentManager.fragments.filterIsInstance<PopupDialog>().firstOrNull { it.isResumed }
                ?.customFragment as? ProfileFragment)?.takeIf { it.isResumed }?.also { profile = it } != null
        })
        // Blocking must both drop the user from this page and store a viewed record from him to
        // the blocked user.
        activity.blockFromProfile(profile)
        assertTrue(idleUntil { page.shownIds() == setOf(disliked) && exists(viewedUserReference(me, blocked)) })

        landing.showTab(1)
        val cards = FragmentCardsBinding.bind((landing.childFragmentManager.findFragmentByTag("f1") as CardsFragment).requireView())
        // The Cards tab must now hold a single card, the disliked user's, because the blocked user
        // is gone. The enabled like button shows the deck is ready for the dislike.
        assertTrue(idleUntil { cards.likeButton.isEnabled && cards.cardsView.adapter!!.itemCount == 1 })
        cards.dislikeButton.performClick()
        landing.showTab(0)
        // Back on Around Me, the same page instance must also have dropped the disliked user,
        // leaving it empty.
        assertTrue(idleUntil { page.shownIds().isEmpty() })
    }
}
