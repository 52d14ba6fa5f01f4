package co.tortano.langmate.cards

import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import co.tortano.langmate.databinding.FragmentCardsBinding
import co.tortano.langmate.databinding.FragmentProfileBinding
import co.tortano.langmate.databinding.ViewPopupFilterBinding
import co.tortano.langmate.matchFilter.MatchFilterFragment
import co.tortano.langmate.startup.awaitPopup
import co.tortano.langmate.startup.exists
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.gotMatch.GotMatchFragment
import co.tortano.langmate.utils.popup.profile.ProfileFragment
import co.tortano.langmate.utils.popup.smile.SmileAndPremiumFragment
import android.widget.TextView
import co.tortano.langmate.R
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardsTest {

    @After
    fun tearDown() = resetApp()

    /** Logs [identity] in and waits until the Cards tab shows the cards of [ids]; the activity and the tab. */
    private fun cardsOf(identity: String, vararg ids: String): Pair<AppCompatActivity, CardsFragment> {
        val (activity, landing) = openLanding(identity)
        lateinit var cards: CardsFragment
        assertTrue(idleUntil {
            (landing.childFragmentManager.findFragmentByTag("f1") as? CardsFragment)?.also { cards = it }?.view != null &&
                cards.views.likeButton.isEnabled && cards.shownIds() == ids.toSet()
        })
        return activity to cards
    }

    private val CardsFragment.views get() = FragmentCardsBinding.bind(requireView())

    private fun CardsFragment.filterPopup() = childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<MatchFilterFragment>().firstOrNull { it.isResumed }

    private fun CardsFragment.shownIds() = (views.cardsView.adapter as CardsAdapter).currentList.map { it.id }.toSet()

    @Test
    fun otherUsersCardShowsAndLikingItStoresTheLikeAndRemovesTheCard() {
        val her = newUser("apple-cards-her", Gender.Female)
        val me = newUser("apple-cards-me", Gender.Male)
        val (_, cards) = cardsOf("apple-cards-me", her)

        cards.views.likeButton.performClick()
        assertTrue(idleUntil { exists(UserManagementDataProvider.likedUserReference(me, her)) && cards.shownIds().isEmpty() })
        assertTrue(exists(UserManagementDataProvider.receivedLikeReference(her, me)))
    }

    @Test
    fun tappingACardOpensItsUsersProfile() {
        val her = newUser("apple-profile-her", Gender.Female)
        newUser("apple-profile-me", Gender.Male)
        val (_, cards) = cardsOf("apple-profile-me", her)

        cards.views.cardsView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(idleUntil {
            val profile = cards.childFragmentManager.fragments.filterIsInstance<PopupDialog>()
                .firstOrNull { it.isResumed }?.customFragment as? ProfileFragment
            profile?.view?.let { FragmentProfileBinding.bind(it) }?.run {
                nameLabel.text == "Aiko" && descriptionLabel.text == "Hello"
            } == true && profile.requireArguments().getParcelable<User>("user")?.id == her
        })
    }

    @Test
    fun mutualLikeShowsTheGotMatchPopup() {
        val a = newUser("apple-match-a", Gender.Female)
        val b = newUser("apple-match-b", Gender.Male)
        cardsOf("apple-match-a", b).second.views.likeButton.performClick()
        assertTrue(idleUntil { exists(UserManagementDataProvider.receivedLikeReference(b, a)) })

        val (activity, cards) = cardsOf("apple-match-b", a)
        cards.views.likeButton.performClick()
        assertTrue(awaitPopup(activity) { it.customFragment is GotMatchFragment })
    }

    @Test
    fun savedJapaneseUsersFilterChangesTheCardsWhileAdvancedFiltersStayLocked() {
        val japanese = newUser("apple-filter-jp", Gender.Female, Nationality("jpn"))
        val other = newUser("apple-filter-other", Gender.Female)
        newUser("apple-filter-me", Gender.Male)
        val (_, cards) = cardsOf("apple-filter-me", japanese, other)
        cards.views.filterButton.performClick()
        lateinit var filter: MatchFilterFragment
        assertTrue(idleUntil { cards.filterPopup()?.also { filter = it } != null })
        val advanced = ViewPopupFilterBinding.bind(filter.requireView()).advancedFilterContainerView

        // A free user's nationality pick offers premium instead of the list.
        advanced.nationalityValueLabel.performClick()
        lateinit var upsell: PopupDialog
        assertTrue(idleUntil {
            filter.childFragmentManager.fragments.filterIsInstance<PopupDialog>().firstOrNull { it.isResumed }
                ?.also { upsell = it }?.customFragment is SmileAndPremiumFragment
        })
        upsell.dismiss()

        advanced.japaneseUsersCustomSwitchView.selectedIndex = 1
        ViewPopupFilterBinding.bind(filter.requireView()).applyButton.performClick()
        assertTrue(idleUntil { cards.shownIds() == setOf(japanese) && cards.filterPopup() == null })
    }

    @Test
    fun boostDuringARunningBoostShowsItInProgress() {
        val me = newUser("apple-cards-boost", Gender.Male)
        FirebaseFirestore.getInstance().collection("blueUsers").document(me)
            .update("BoostExpirationDate", Timestamp(Date(System.currentTimeMillis() + 30 * 60 * 1000L)))
        val (activity, landing) = openLanding("apple-cards-boost")
        lateinit var cards: CardsFragment
        assertTrue(idleUntil { (landing.childFragmentManager.findFragmentByTag("f1") as? CardsFragment)?.also { cards = it }?.view != null })
        cards.views.boostButton.performClick()
        val expected = activity.getString(R.string.popup_boost_in_progress_title)
        assertTrue(idleUntil {
            cards.childFragmentManager.fragments.filterIsInstance<PopupDialog>()
                .any { it.view?.findViewById<TextView>(R.id.titleLabel)?.text?.toString() == expected }
        })
    }
}
