package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.databinding.FragmentAroundMeBinding
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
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
        assertTrue(shownTopPicks("apple-around-me") { users -> users.map { it.id } == listOf(her) })
    }

    @Test
    fun todaysPickStaysForTheDayAfterItIsViewed() {
        val her = newUser("apple-around-her", Gender.Female)
        val me = newUser("apple-around-me", Gender.Male)
        assertTrue(shownTopPicks("apple-around-me") { users -> users.map { it.id } == listOf(her) })
        val viewed = { GlobalContext.get().get<ViewedManagerInterface>().setViewedUser(her, me, true) }
        assertTrue(shownTopPicks("apple-around-me", viewed) { users -> users.map { it.id } == listOf(her) })
    }
}
