/*
 * Robolectric tests of the friend filter popup opened from the messages tab, checking what each
 * row action on a friend stores or opens. Each test builds a pair of users with a shared helper
 * and opens the popup through openFilter. openFilter waits until the popup's fragment is resumed
 * and its adapter lists exactly that one friend. The test then acts on the friend's row through
 * rowOf and menu. Stores and navigation land asynchronously on the looper, so each result is
 * awaited with idleUntil, and resetApp runs after every test.
 */
package co.tortano.langmate.myFriendFilter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.chat.ChatFragmentArgs
import androidx.viewpager2.widget.ViewPager2
import co.tortano.langmate.R
import co.tortano.langmate.chat.chatOf
import co.tortano.langmate.chat.confirmShownAlert
import co.tortano.langmate.chat.noChatBetween
import co.tortano.langmate.chat.likedBy
import co.tortano.langmate.chat.matchedPair
import co.tortano.langmate.chat.me
import co.tortano.langmate.chat.storedUser
import co.tortano.langmate.chat.openTab
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.databinding.FragmentChatsAndFriendsChatsListBinding
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.managers.awaitApp
import co.tortano.langmate.startup.awaitPopup
import co.tortano.langmate.startup.shownPopups
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.utils.popup.gotMatch.GotMatchFragment
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MyFriendFilterTest {

    @After
    fun tearDown() = resetApp()

    /** Messages tab → the filter icon: the friend filter popup's fragment, once it lists [friendId]. */
    private fun openFilter(login: Intent, friendId: String, onMessagesTab: (ChatsListFragment) -> Unit = {}): MyFriendFilterFragment {
        // Index 3 is cast to ChatsListFragment, so a different page at that index fails here
        // before the filter icon is tapped.
        val page = openTab(login, 3) as ChatsListFragment
        // Runs while the messages tab is showing and before the filter opens; the unfriend test
        // uses it to grab the activity and make the match happen there.
        onMessagesTab(page)
        // Binding the already inflated view only gives typed access to the page's filter icon;
        // nothing new is inflated.
        FragmentChatsAndFriendsChatsListBinding.bind(page.requireView()).filterFriendImageView.performClick()
        lateinit var filter: MyFriendFilterFragment
        // The filter fragment sits one level down, inside a PopupDialog's child fragment manager;
        // only a resumed one is taken, so later calls on its view and adapter find it ready.
        assertTrue(idleUntil {
            popups(page).firstNotNullOfOrNull { popup ->
                popup.childFragmentManager.fragments.filterIsInstance<MyFriendFilterFragment>().firstOrNull { it.isResumed }
            }?.also { filter = it } != null
        })
        // Waits for exactly this one friend, so callers act on a loaded list; an empty list or any
        // extra friend makes openFilter fail.
        assertTrue(idleUntil { friendIds(filter) == listOf(friendId) })
        return filter
    }

    /**
     * Keeps only Friend items from the adapter snapshot, skipping other item kinds, and maps each
     * to its user id in list order.
     */
    private fun friendIds(filter: MyFriendFilterFragment) =
        filter.adapter.snapshot().items.filterIsInstance<MyFriendFilterAdapter.Item.Friend>().map { it.friend.user.id }

    private fun popups(fragment: Fragment) = fragment.childFragmentManager.fragments.filterIsInstance<PopupDialog>()

    /**
     * Looks up the bound view holder at the first Friend item's position; the !! throws if that
     * row has no holder, for instance when no Friend item exists and indexOfFirst gives -1.
     */
    private fun rowOf(filter: MyFriendFilterFragment) = filter.requireView().findViewById<RecyclerView>(R.id.friendsRecyclerView)
        .findViewHolderForAdapterPosition(filter.adapter.snapshot().items.indexOfFirst { it is MyFriendFilterAdapter.Item.Friend })!!

    /** Taps the row's menu button and picks [item] in the menu it opens. */
    private fun menu(filter: MyFriendFilterFragment, item: Int) {
        rowOf(filter).itemView.findViewById<View>(R.id.menuButton).performClick()
        // ShadowPopupMenu records the menu the button opened, and performIdentifierAction runs the
        // item's handler directly without laying out any menu view.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
    }

    private fun View.tapText(text: String) {
        // first throws if no TextView shows exactly this text; the loop then climbs to the nearest
        // ancestor with a click listener, so a label inside a clickable container taps the
        // container.
        var view: View = allViews.first { (it as? TextView)?.text?.toString() == text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun friendsAreListedByLearningLanguage() {
        val (_, him, login) = matchedPair("apple-filter-her", "apple-filter-him")
        val filter = openFilter(login, him)

        // Setting the language on the view model reloads the list: "fr" empties it and "ja" brings
        // the friend back, which shows the list follows the language.
        filter.viewModel.learningLanguage = Language("fr")
        assertTrue(idleUntil { friendIds(filter).isEmpty() })
        filter.viewModel.learningLanguage = Language("ja")
        assertTrue(idleUntil { friendIds(filter) == listOf(him) })
    }

    @Test
    fun blockingAFriendIsStored() {
        val (her, him, login) = matchedPair("apple-fblock-her", "apple-fblock-him")
        val filter = openFilter(login, him)

        menu(filter, R.id.block)
        // The block menu item first asks for confirmation, and the flag is only expected to be
        // stored after that alert is confirmed.
        confirmShownAlert()

        assertTrue(idleUntil { chatOf(her, him)?.isBlocked == true })
    }

    @Test
    fun unfriendingRemovesTheFriendshipWithoutBlockingAndARematchShowsTheMatchAgain() {
        // likedBy leaves only one side liking, so the match itself happens later in this test,
        // while the app is open.
        val (her, him, login) = likedBy("apple-funfriend-her", "apple-funfriend-him")
        val (herUser, himUser) = storedUser(her) to storedUser(him)
        lateinit var activity: AppCompatActivity
        // Waits for a popup showing GotMatchFragment, then dismisses every shown popup so they
        // don't cover the later taps or hide the second match.
        fun matchShows() = awaitPopup(activity) { it.customFragment is GotMatchFragment }.also {
            activity.shownPopups().forEach { it.dismiss() }
        }
        // She likes him back while the app is open: the got match popup shows.
        val filter = openFilter(login, him) { page ->
            activity = page.requireActivity() as AppCompatActivity
            // Her like of him completes the pair, and this is what should raise the match popup.
            assertTrue(awaitApp { me().setUserAsLiked(himUser) } is Result.Success)
            assertTrue(matchShows())
        }

        menu(filter, R.id.unfriend)
        confirmShownAlert()

        // Unfriending deletes the chat rather than flagging it, so both checks expect no chat at
        // all, blocked or not.
        assertTrue(idleUntil { noChatBetween(her, him) })
        assertTrue(chatOf(her, him) == null)

        // Both like each other again, as the cards would: the got match popup shows once more.
        assertTrue(awaitApp { GlobalContext.get().get<UserManagerInterface> { parametersOf(himUser) }.setUserAsLiked(herUser) } is Result.Success)
        assertTrue(awaitApp { me().setUserAsLiked(himUser) } is Result.Success)
        assertTrue(matchShows())
    }

    @Test
    fun reportingAFriendStoresTheReasonPicked() {
        val (her, him, login) = matchedPair("apple-freport-her", "apple-freport-him")
        val filter = openFilter(login, him)

        menu(filter, R.id.report)
        lateinit var report: PopupDialog
        // The report dialog is a PopupDialog child of the filter fragment; the first resumed one
        // is taken.
        assertTrue(idleUntil { popups(filter).firstOrNull { it.isResumed }?.also { report = it } != null })
        // A tap fills the reasons pager's second page, which it binds off screen (offscreenPageLimit 2);
        // under Robolectric it binds that page only once shown.
        val pager = report.requireView().allViews.filterIsInstance<ViewPager2>().single()
        pager.currentItem = 1
        // The pager's first child is its inner RecyclerView; two children there mean both reason
        // pages are bound, after which page 0 is shown again for the taps.
        assertTrue(idleUntil { (pager.getChildAt(0) as ViewGroup).childCount == 2 })
        pager.currentItem = 0
        report.requireView().tapText(filter.getString(R.string.popup_report_user_reason_fake_profile))
        report.requireView().tapText(filter.getString(R.string.popup_report_user_reason_fake_profile_money))
        lateinit var confirm: PopupDialog
        // The confirmation is a second resumed PopupDialog; it is told apart from the report
        // dialog by identity.
        assertTrue(idleUntil { popups(filter).firstOrNull { it !== report && it.isResumed }?.also { confirm = it } != null })
        confirm.requireView().tapText(filter.getString(R.string.popup_report_user_send_report))

        // One report document per reporter is stored under the reported user:
        // reportedUsers/him/byUsers/her.
        val stored = FirebaseFirestore.getInstance().collection("reportedUsers").document(him).collection("byUsers").document(her)
        assertTrue(idleUntil { stored.get().result?.data != null })
        // The stored flag joins the reason and the sub-reason picked, giving "fake_profile/money".
        assertEquals("fake_profile/money", stored.get().result.data!!["flag"])
    }

    @Test
    fun tappingAFriendOpensTheChat() {
        val (_, him, login) = matchedPair("apple-fopen-her", "apple-fopen-him")
        val filter = openFilter(login, him)
        // The controller is taken before the tap so the chat destination can be checked on it
        // afterwards.
        val navigation = filter.findNavController()

        rowOf(filter).itemView.performClick()

        assertTrue(idleUntil { navigation.currentDestination?.id == R.id.chat })
        // Reads the arguments of the new back stack entry, which ChatFragmentArgs parses to get
        // the other user.
        val chat = navigation.currentBackStackEntry!!.arguments!!
        assertEquals(him, ChatFragmentArgs.fromBundle(chat).otherUser.id)
    }

    @Test
    fun aBestFriendToggleIsStored() {
        val (her, him, login) = matchedPair("apple-fbest-her", "apple-fbest-him")
        val filter = openFilter(login, him)

        rowOf(filter).itemView.findViewById<View>(R.id.favSmileWrapper).performClick()

        // Each poll advances the main looper by a second, so delayed main-looper work runs before
        // the stored flag is checked.
        assertTrue(idleUntil { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); chatOf(her, him)?.isBestFriend == true })
    }
}
