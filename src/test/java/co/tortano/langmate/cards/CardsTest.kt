package co.tortano.langmate.cards

import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import co.tortano.langmate.databinding.FragmentCardsBinding
import co.tortano.langmate.startup.exists
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.shownPopup
import co.tortano.langmate.utils.popup.gotMatch.GotMatchFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardsTest {

    @After
    fun tearDown() = resetApp()

    /** Logs [identity] in, waits on the Cards tab until it shows the cards of [ids]; the tab's views. */
    private fun cardsOf(identity: String, vararg ids: String): Pair<AppCompatActivity, FragmentCardsBinding> {
        val (activity, landing) = openLanding(identity)
        lateinit var binding: FragmentCardsBinding
        assertTrue(idleUntil {
            val cards = landing.childFragmentManager.findFragmentByTag("f1") as? CardsFragment
            cards?.view?.let { binding = FragmentCardsBinding.bind(it) } != null &&
                (binding.cardsView.adapter as CardsAdapter).currentList.map { it.id } == ids.toList() &&
                binding.likeButton.isEnabled
        })
        return activity to binding
    }

    @Test
    fun otherUsersCardShowsAndLikingItStoresTheLikeAndRemovesTheCard() {
        val her = newUser("apple-cards-her", Gender.Female)
        val me = newUser("apple-cards-me", Gender.Male)
        val (_, cards) = cardsOf("apple-cards-me", her)

        cards.likeButton.performClick()
        assertTrue(idleUntil {
            exists(UserManagementDataProvider.likedUserReference(me, her)) &&
                (cards.cardsView.adapter as CardsAdapter).currentList.isEmpty()
        })
        assertTrue(exists(UserManagementDataProvider.receivedLikeReference(her, me)))
    }

    @Test
    fun mutualLikeShowsTheGotMatchPopup() {
        val a = newUser("apple-match-a", Gender.Female)
        val b = newUser("apple-match-b", Gender.Male)
        cardsOf("apple-match-a", b).second.likeButton.performClick()
        assertTrue(idleUntil { exists(UserManagementDataProvider.receivedLikeReference(b, a)) })

        val (activity, cards) = cardsOf("apple-match-b", a)
        cards.likeButton.performClick()
        // Popups queue one at a time: the day's login reward comes first.
        assertTrue(idleUntil {
            shownPopup(activity)?.takeIf { it.customFragment !is GotMatchFragment }?.dismiss()
            shownPopup(activity)?.customFragment is GotMatchFragment
        })
    }
}
