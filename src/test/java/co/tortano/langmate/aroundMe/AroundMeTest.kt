package co.tortano.langmate.aroundMe

import co.tortano.langmate.data.entities.Gender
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AroundMeTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun aroundMeTabShowsAFreeUserAnotherUserAmongTopPicks() {
        val her = newUser("apple-around-her", Gender.Female)
        newUser("apple-around-me", Gender.Male)
        val (_, landing) = openLanding("apple-around-me")
        FragmentLoggedInBinding.bind(landing.requireView()).tabLayout.getTabAt(0)!!.view.performClick()

        assertTrue(idleUntil {
            val aroundMe = (landing.childFragmentManager.findFragmentByTag("f0") as? AroundMeFragment)?.view
            val adapter = aroundMe?.let { FragmentAroundMeBinding.bind(it).usersList.adapter as AroundMeUsersAdapter }
            adapter?.currentList?.filterIsInstance<AroundMeUsersAdapter.Item.User>()?.map { it.user.user.id } == listOf(her)
        })
    }
}
