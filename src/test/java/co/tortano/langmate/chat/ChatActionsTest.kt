/*
 * End-to-end Robolectric tests of the chat screen's block, unfriend and reply actions and of the
 * chats list's best-friend and closed-chat rows. Each test creates users through the shared
 * sign-up, like and login helpers, switching the acting user with newProcess. It then acts through
 * real views, popup menus and dialogs and uses idleUntil to poll until the stored chat copies and
 * the adapters' snapshots reflect the action. Censor word lists are stored before each test, and
 * resetApp runs after each one.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.startup.logIn
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.ChatManagerInterface
import co.tortano.langmate.data.managers.awaitApp
import co.tortano.langmate.data.providers.FriendsProviderInterface
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListAdapter
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.databinding.FragmentChatBinding
import co.tortano.langmate.databinding.FragmentChatsAndFriendsChatsListBinding
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatActionsTest {

    @Before
    fun censorWords() = storeCensorWords()

    @After
    fun tearDown() = resetApp()

    /**
     * The PopupDialog fragments currently attached to the fragment's child manager.
     */
    private fun popups(fragment: Fragment) = fragment.childFragmentManager.fragments.filterIsInstance<PopupDialog>()

    /** Taps the shown popup's button titled [title]. */
    private fun tapPopupButton(fragment: Fragment, title: String) {
        lateinit var button: View
        // Keeps polling until some shown popup contains a view whose text equals title; the
        // assertion fails if none appears before idleUntil gives up.
        assertTrue(idleUntil {
            popups(fragment).firstNotNullOfOrNull { popup -> popup.view?.allViews?.firstOrNull { (it as? TextView)?.text == title } }
                ?.also { button = it } != null
        })
        button.performClick()
    }

    /**
     * Only Chat and ChatDelete rows carry a friend; every other item type gives null and so never
     * matches an id.
     */
    private fun ChatsListAdapter.Item.friendId() =
        ((this as? ChatsListAdapter.Item.Chat)?.friend ?: (this as? ChatsListAdapter.Item.ChatDelete)?.friend)?.user?.id

    /** [page]'s row for the chat with [otherId] in its chats list, once listed as a [type]. */
    private fun row(page: ChatsListFragment, otherId: String, type: Class<out ChatsListAdapter.Item>): View {
        val list = FragmentChatsAndFriendsChatsListBinding.bind(page.requireView()).chatsList
        var row: View? = null
        assertTrue(idleUntil {
            // indexOfFirst gives -1 while no matching row is listed, and the loop keeps polling
            // until a bound view exists at the found position.
            val position = page.chatsAdapter.snapshot().items.indexOfFirst { type.isInstance(it) && it?.friendId() == otherId }
            row = list.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        })
        return row!!
    }

    /** [a] and [b] match and [b] writes to [a]; [b] stays logged in. Their ids. */
    private fun talking(a: String, b: String): Pair<String, String> {
        // matchedPair ends logged in as a, so a new process logs b in to send "Hello" to a; the
        // chat is then active, not just a new match.
        val (her, him) = matchedPair(a, b)
        newProcess()
        logIn(b)
        sendText(her, "Hello")
        return her to him
    }

    @Test
    fun blockingFromAChatStoresItAndClosesTheOtherUsersChat() {
        // matchedPair leaves her logged in, so the chat is opened from her side with him.
        val (her, him, login) = matchedPair("apple-cblock-her", "apple-cblock-him")
        val chat = openChat(login, him)
        val navigation = chat.findNavController()
        val host = chat.parentFragmentManager

        FragmentChatBinding.bind(chat.requireView()).menuImageView.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.block, 0)
        // Confirms the block in the popup that the menu's block item opened.
        tapPopupButton(chat, chat.getString(R.string.popup_block_button_positive))

        // Blocking marks her copy of the chat as blocked and his copy as closed.
        assertTrue(idleUntil { chatOf(her, him)?.isBlocked == true && chatOf(him, her)?.isClosed == true })
        assertTrue(idleUntil { navigation.currentDestination?.id != R.id.chat })
        // "f3" is the messages tab's page, named the same way openTab names tab 3.
        val page = host.fragments.first { it.isResumed }.childFragmentManager.findFragmentByTag("f3") as ChatsListFragment
        // The new-matches cache the list pages from (it held him when his chat was opened) and the list drop him.
        val friends = GlobalContext.get().get<FriendsProviderInterface>()
        assertTrue(idleUntil {
            friends.inactiveChatCache.none { it.user.id == him } && page.inactiveChatsAdapter.snapshot().items.none { it.user.id == him }
        })
    }

    @Test
    fun unfriendingFromAChatRemovesTheFriendshipInsteadOfBlocking() {
        val (her, him, login) = matchedPair("apple-cunfriend-her", "apple-cunfriend-him")
        val chat = openChat(login, him)
        val navigation = chat.findNavController()

        FragmentChatBinding.bind(chat.requireView()).menuImageView.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.unfriend, 0)
        // Unfriending asks through an AlertDialog, so confirmShownAlert taps its positive button.
        confirmShownAlert()

        // Both users' copies of the chat are deleted, not just marked as blocked.
        assertTrue(idleUntil { noChatBetween(her, him) })
        assertTrue(idleUntil { navigation.currentDestination?.id != R.id.chat })
    }

    @Test
    fun aBestFriendTogglePutsTheChatAmongBestFriends() {
        val (her, him) = talking("apple-best-her", "apple-best-him")
        newProcess()
        // talking left him logged in, so she logs in again in a new process.
        val page = openTab(logIn("apple-best-her"), 3) as ChatsListFragment

        // The best-friend filter is switched on after the toggle, and the row must then show up in
        // the filtered list.
        row(page, him, ChatsListAdapter.Item.Chat::class.java).findViewById<View>(R.id.favSmileWrapper).performClick()
        FragmentChatsAndFriendsChatsListBinding.bind(page.requireView()).messageFilterBestFriendsButton.performClick()

        row(page, him, ChatsListAdapter.Item.Chat::class.java)
        // Each poll also runs the main looper for a second, so delayed work can finish before the
        // stored flag is checked.
        assertTrue(idleUntil { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); chatOf(her, him)?.isBestFriend == true })
    }

    @Test
    fun aChatTheOtherUserClosedIsRemovedFromTheMessagesTab() {
        val (her, him) = talking("apple-closed-her", "apple-closed-him")
        // He blocks her as his chat screen's block does: his copy blocked, hers closed.
        val manager = GlobalContext.get().get<ChatManagerInterface> { parametersOf(chatOf(him, her)!!, me().user, storedUser(her)) }
        assertTrue(awaitApp { me().blockUser(her) } is Result.Success)
        assertTrue(awaitApp { manager.closeOppositeUserChat() } is Result.Success)
        newProcess()
        val page = openTab(logIn("apple-closed-her"), 3) as ChatsListFragment

        // A chat the other user closed is listed as a ChatDelete row; tapping it shows the
        // closed-discussion popup, whose back button the next line taps.
        row(page, him, ChatsListAdapter.Item.ChatDelete::class.java).performClick()
        tapPopupButton(page, page.getString(R.string.popup_discussion_closed_back))

        assertTrue(idleUntil {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Her copy ends up blocked and her list no longer has a row for him.
            chatOf(her, him)?.isBlocked == true && page.chatsAdapter.snapshot().items.none { it?.friendId() == him }
        })
    }

    @Test
    fun aReplyIsSentWithTheMessageItAnswers() {
        val (her, him, login) = matchedPair("apple-reply-her", "apple-reply-him")
        // The binding of her chat screen is kept, and his message must then appear in it after the
        // login switches to him.
        val screen = FragmentChatBinding.bind(openChat(login, him).requireView())
        newProcess()
        logIn("apple-reply-him")
        sendText(her, "Guten Morgen")
        lateinit var row: View
        assertTrue(idleUntil {
            screen.messagesListView.allViews.firstOrNull { (it as? TextView)?.text == "Guten Morgen" }?.also { row = it } != null
        })
        // Walks up from the text view to the long-clickable ancestor, the message row that opens
        // the context menu.
        while (!row.isLongClickable) row = row.parent as View

        row.performLongClick()
        // The message context menu is a PopupWindow, so its reply item is found among the latest
        // window's views.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        menu.allViews.first { (it as? TextView)?.text == menu.context.getString(R.string.chat_context_menu_reply) }.performClick()
        assertTrue(screen.replyLayout.isShown)
        screen.textInput.setText("Danke")
        screen.sendButton.performClick()

        assertTrue(idleUntil {
            // The stored message must carry the text, her as sender, and a reply map whose
            // senderId is his.
            FirebaseFirestore.getInstance().collection("newChat").document(chatOf(her, him)!!.id).collection("messages")
                .get().result.documents.any { it.data!!["text"] == "Danke" && it.data!!["senderId"] == her && (it.data!!["reply"] as? Map<*, *>)?.get("senderId") == him }
        })
    }
}
