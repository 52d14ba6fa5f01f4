/*
 * Drives the Cards tab end to end under Robolectric: liking, opening a profile, mutual matches,
 * the match filter with its premium lock and tag picker, boosts, reporting, blocking and rewind.
 * Tests create users with newUser, log one in through cardsOf or openLanding and tap views found
 * through the view bindings. They then poll with idleUntil until both the screen and the stored
 * Firestore documents reach the expected state. Extension helpers on CardsFragment read its
 * binding, the ids in its deck and its open popups. resetApp runs after every test.
 */
package co.tortano.langmate.cards

import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider.Companion.reportingUserReference
import co.tortano.langmate.data.providers.dataProviders.UserManagementDataProvider.Companion.viewedUserReference
import co.tortano.langmate.databinding.FragmentCardsBinding
import co.tortano.langmate.databinding.FragmentProfileBinding
import co.tortano.langmate.databinding.ViewPopupFilterBinding
import co.tortano.langmate.matchFilter.MatchFilterFragment
import co.tortano.langmate.startup.awaitPopup
import co.tortano.langmate.startup.blockFromProfile
import co.tortano.langmate.startup.exists
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.newUser
import co.tortano.langmate.startup.openLanding
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.shownPopups
import co.tortano.langmate.startup.tapInPopup
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.gotMatch.GotMatchFragment
import co.tortano.langmate.utils.popup.pickTags.PickTagsFragment
import co.tortano.langmate.utils.popup.profile.ProfileFragment
import co.tortano.langmate.utils.popup.smile.SmileAndPremiumFragment
import android.view.ViewGroup
import android.widget.TextView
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
        // The fragment is captured as soon as it exists, but views needs its view, so the view
        // check runs first and short-circuits the rest. An empty ids list waits for an empty deck.
        assertTrue(idleUntil {
            (landing.childFragmentManager.findFragmentByTag("f1") as? CardsFragment)?.also { cards = it }?.view != null &&
                cards.views.likeButton.isEnabled && cards.shownIds() == ids.toSet()
        })
        return activity to cards
    }

    /**
     * Binds afresh on every read, so it always reflects the current view. It throws once the view
     * is destroyed.
     */
    private val CardsFragment.views get() = FragmentCardsBinding.bind(requireView())

    /**
     * The filter screen sits inside a popup, one level below the Cards tab's child fragments, so
     * the search flattens two levels. A null result means no filter is resumed, which is how the
     * tests detect that the filter has closed.
     */
    private fun CardsFragment.filterPopup() = childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<MatchFilterFragment>().firstOrNull { it.isResumed }

    /**
     * Returns the ids as a set, so the deck's order and any duplicates are ignored.
     */
    private fun CardsFragment.shownIds() = (views.cardsView.adapter as CardsAdapter).currentList.map { it.id }.toSet()

    @Test
    fun otherUsersCardShowsAndLikingItStoresTheLikeAndRemovesTheCard() {
        val her = newUser("apple-cards-her", Gender.Female)
        val me = newUser("apple-cards-me", Gender.Male)
        val (_, cards) = cardsOf("apple-cards-me", her)

        cards.views.likeButton.performClick()
        // A like is stored on both sides: a liked record for the liker and a received record for
        // the liked user.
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
                // The profile must show the fixture's name and description and carry her as its
                // user argument.
                nameLabel.text == "Aiko" && descriptionLabel.text == "Hello"
            } == true && profile.requireArguments().getParcelable<User>("user")?.id == her
        })
    }

    @Test
    fun mutualLikeShowsTheGotMatchPopup() {
        val a = newUser("apple-match-a", Gender.Female)
        val b = newUser("apple-match-b", Gender.Male)
        cardsOf("apple-match-a", b).second.views.likeButton.performClick()
        // Waiting for the stored first like keeps the two likes in order before the second user
        // logs in.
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
        // Both users must be in the deck at first, so that when one disappears later, the filter
        // is what removed it.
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

        // Index 1 is the switch setting under which the check below expects only the Japanese
        // user. It is set directly rather than by a tap.
        advanced.japaneseUsersCustomSwitchView.selectedIndex = 1
        ViewPopupFilterBinding.bind(filter.requireView()).applyButton.performClick()
        // Applying the filter must both narrow the deck and close the filter popup.
        assertTrue(idleUntil { cards.shownIds() == setOf(japanese) && cards.filterPopup() == null })
    }

    @Test
    fun aPremiumUserAddsATagToTheFilterFromTheTagPicker() {
        // 30 * 24 * 3600 * 1000L is 2,592,000,000 ms, or thirty days. The trailing L makes the
        // last multiplication Long, which matters because the result is above Int's limit of
        // 2,147,483,647.
        FirebaseFirestore.getInstance().collection("blueUsers").document(newUser("apple-filter-premium", Gender.Male))
            .update("VIP ExpirationDate", Date(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L))
        // No other user exists, so cardsOf waits for an empty deck before the filter is opened.
        val (activity, cards) = cardsOf("apple-filter-premium")
        cards.views.filterButton.performClick()
        lateinit var filter: MatchFilterFragment
        assertTrue(idleUntil { cards.filterPopup()?.also { filter = it } != null })
        val tags = ViewPopupFilterBinding.bind(filter.requireView()).advancedFilterContainerView.tagsGroup
        val before = tags.childCount
        ViewPopupFilterBinding.bind(filter.requireView()).advancedFilterContainerView.addNewTag.performClick()
        lateinit var picker: ViewGroup
        assertTrue(idleUntil {
            // The elvis operator binds tighter than the comparison, so an absent picker counts as
            // 0. The wait holds until the picker shows at least one tag.
            activity.shownPopups().firstOrNull { it.customFragment is PickTagsFragment }?.view?.findViewById<ViewGroup>(R.id.tagsGroup)?.also { picker = it }?.childCount ?: 0 > 0
        })
        picker.getChildAt(0).performClick()
        // The select button is found by its label, formatted with "1/3" as the argument.
        activity.tapInPopup(activity.getString(R.string.popup_pick_country_select, "1/3"))
        // Adding the picked tag must grow the filter's own tag group by exactly one.
        assertTrue(idleUntil { tags.childCount == before + 1 })
    }

    @Test
    fun boostDuringARunningBoostShowsItInProgress() {
        val me = newUser("apple-cards-boost", Gender.Male)
        // The boost ends 30 * 60 * 1000 ms, or 30 minutes, from now, so it is still running when
        // the button is tapped.
        FirebaseFirestore.getInstance().collection("blueUsers").document(me)
            .update("BoostExpirationDate", Timestamp(Date(System.currentTimeMillis() + 30 * 60 * 1000L)))
        val (activity, landing) = openLanding("apple-cards-boost")
        lateinit var cards: CardsFragment
        // Only the tab's view is awaited here, because no other user exists to fill a deck.
        assertTrue(idleUntil { (landing.childFragmentManager.findFragmentByTag("f1") as? CardsFragment)?.also { cards = it }?.view != null })
        cards.views.boostButton.performClick()
        val expected = activity.getString(R.string.popup_boost_in_progress_title)
        assertTrue(idleUntil {
            // The popup is recognised by its title text among the tab's direct child popups.
            cards.childFragmentManager.fragments.filterIsInstance<PopupDialog>()
                .any { it.view?.findViewById<TextView>(R.id.titleLabel)?.text?.toString() == expected }
        })
    }
    /** Taps the top card and waits for its profile popup; the popup's fragment. */
    private fun CardsFragment.openTopProfile(): ProfileFragment {
        views.cardsView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var profile: ProfileFragment
        // Both the popup and its profile fragment must be resumed, so the returned fragment is
        // ready for taps.
        assertTrue(idleUntil {
            (childFragmentManager.fragments.filterIsInstance<PopupDialog>().firstOrNull { it.isResumed }
                ?.customFragment as? ProfileFragment)?.takeIf { it.isResumed }?.also { profile = it } != null
        })
        return profile
    }

    /**
     * Throws if the profile was opened without a user argument.
     */
    private val ProfileFragment.userId get() = requireArguments().getParcelable<User>("user")!!.id

    @Test
    fun reportAndBlockFromTheProfilePopupAreStoredAndTakeTheUserOffTheCards() {
        val first = newUser("apple-report-a", Gender.Female)
        val second = newUser("apple-report-b", Gender.Female)
        val me = newUser("apple-report-me", Gender.Male)
        val (activity, cards) = cardsOf("apple-report-me", first, second)

        // The top card is whichever user the deck shows first, so the reported id is read from the
        // profile rather than assumed.
        val reported = cards.openTopProfile().userId
        activity.tapInPopup(activity.getString(R.string.popup_profile_preview_report, "Aiko"))
        // A device binds the reasons' second (offscreen) page with the first; Robolectric only once the pager
        // turns to it, and the reason fills that page only if it is bound: the first tap turns, the second fills.
        repeat(2) { activity.tapInPopup(activity.getString(R.string.popup_report_user_reason_inappropriate_profile)) }
        activity.tapInPopup(activity.getString(R.string.popup_report_user_reason_inappropriate_profile_gender))
        activity.tapInPopup(activity.getString(R.string.popup_report_user_send_report))
        activity.tapInPopup(activity.getString(R.string.popup_report_user_successful_button_close))
        // After the report, only the unreported user remains in the deck and no profile popup is
        // still open.
        assertTrue(idleUntil { cards.shownIds() == setOf(first, second) - reported && activity.shownPopups().none { it.customFragment is ProfileFragment } })
        var flag: Any? = null
        // The report document is read once, and the listener fills flag asynchronously. The wait
        // below polls until flag holds the reason and sub-reason joined by a slash.
        reportingUserReference(reported, me).get().addOnSuccessListener { flag = it.data?.get("flag") }
        assertTrue(idleUntil { flag == "inappropriate_profile/gender" })

        val profile = cards.openTopProfile()
        val blocked = profile.userId
        activity.blockFromProfile(profile)
        // Blocking must store a viewed record from him to the blocked user and remove that card,
        // with the deck ready again.
        assertTrue(idleUntil {
            exists(viewedUserReference(me, blocked)) && cards.views.likeButton.isEnabled && blocked !in cards.shownIds()
        })
    }

    /** Dislikes the top card, waits until it leaves and rewind turns on, taps rewind; the cards left meanwhile. */
    private fun CardsFragment.dislikeThenRewind(): Set<String> {
        // The count taken before the dislike lets the wait confirm that exactly one card has left.
        val before = shownIds()
        views.dislikeButton.performClick()
        assertTrue(idleUntil { shownIds().size == before.size - 1 && views.rewindButton.isClickable })
        // The ids are read before rewind is tapped, so the caller gets the deck without the
        // disliked card.
        return shownIds().also { views.rewindButton.performClick() }
    }

    @Test
    fun rewindGivesAWomanHerLastDislikeBackButAsksAFreeManForPremium() {
        val him = newUser("apple-rewind-him", Gender.Male)
        val her = newUser("apple-rewind-her", Gender.Female)
        val she = newUser("apple-rewind-she", Gender.Female)
        val hers = cardsOf("apple-rewind-her", him, she).second
        hers.dislikeThenRewind()
        // For her, rewind restores the disliked card, both users show again, and rewind is no
        // longer clickable.
        assertTrue(idleUntil { hers.shownIds() == setOf(him, she) && !hers.views.rewindButton.isClickable })

        val (activity, his) = cardsOf("apple-rewind-him", her, she)
        val left = his.dislikeThenRewind()
        // For a free man, the same tap opens the premium popup instead.
        assertTrue(idleUntil { activity.shownPopups().any { it.customFragment is SmileAndPremiumFragment } })
        // His deck must match the one read just before the tap, which shows the disliked card did
        // not come back.
        assertTrue(his.shownIds() == left)
    }

    @Test
    fun boostAsksTheStoreForTheBoostWhichNoStoreHereSells() {
        // A boost that ended 60,000 ms, or one minute, ago leaves the button to start a new one.
        val me = newUser("apple-boost-me", Gender.Male)
        // A new account starts with a running boost; this one has run out.
        FirebaseFirestore.getInstance().collection("blueUsers").document(me)
            .update("BoostExpirationDate", Timestamp(Date(System.currentTimeMillis() - 60_000L)))
        val (activity, cards) = cardsOf("apple-boost-me")
        cards.views.boostButton.performClick()
        // The error popup is identified by comparing its title with the app's error title string.
        assertTrue(idleUntil { activity.shownPopups().any { it.titleText == activity.getString(R.string.popup_error_title) } })
    }
}
