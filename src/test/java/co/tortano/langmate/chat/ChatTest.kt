/*
 * Robolectric tests of the chat flow: opening a match's chat, delivering text between two
 * sessions, moving a chat to the active list, refusing censored and spam text, spending a free
 * chat and refusing long videos. Users and chats come from the ChatUsers helpers, and some tests
 * use newProcess to act as each user in turn. Results are read from the screen's bound views, the
 * popups among the chat's child fragments and the backend documents. Censor words are stored
 * before each test, and the app is reset after it.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.startup.logIn
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListAdapter
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.data.providers.dataProviders.UsersDataProvider
import co.tortano.langmate.databinding.FragmentChatBinding
import co.tortano.langmate.databinding.FragmentChatsAndFriendsChatsListBinding
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Before
    fun censorWords() = storeCensorWords()

    @After
    fun tearDown() = resetApp()

    /**
     * The server's undelivered messages for a chat, as field maps; every document is expected to
     * hold data.
     */
    private fun messages(chatId: String) = FirebaseFirestore.getInstance().collection("newChat").document(chatId)
        .collection("messages").get().result.documents.map { it.data!! }

    /**
     * The text is typed into the input and the send button is clicked, so the screen's censor and
     * send path both run.
     */
    private fun FragmentChatBinding.send(text: String) {
        textInput.setText(text)
        sendButton.performClick()
    }

    @Test
    fun messagesTabListsTheNewMatchAndOpensItsChat() {
        val (_, him, login) = matchedPair("apple-list-her", "apple-list-him")
        val chat = openChat(login, him)
        // The opened screen's navigation arguments name the other user, which shows the tapped row
        // was his chat.
        assertEquals(him, ChatFragmentArgs.fromBundle(chat.requireArguments()).otherUser.id)
    }

    @Test
    fun sentTextReachesTheOtherUsersOpenChat() {
        // The first two ids are used; the login intent is replaced by fresh logins below.
        val (her, him) = matchedPair("apple-talk-her", "apple-talk-him")
        newProcess()
        // His chat is opened first, so its listener is already attached when she sends.
        val hisScreen = FragmentChatBinding.bind(openChat(logIn("apple-talk-him"), her).requireView())
        newProcess()
        val herScreen = FragmentChatBinding.bind(openChat(logIn("apple-talk-her"), him).requireView())

        herScreen.send("Nice to meet you")

        // His open chat hears of it through the backend's listener, then removes the delivered copy from the server.
        assertTrue(idleUntil { shows(hisScreen, "Nice to meet you") })
        assertTrue(idleUntil { messages(chatOf(her, him)!!.id).isEmpty() })
        // This is checked once, after the earlier waits have idled the looper.
        assertTrue(shows(herScreen, "Nice to meet you"))
    }

    @Test
    fun aReceivedMessageMovesTheChatAmongActiveChats() {
        val (her, him) = matchedPair("apple-active-her", "apple-active-him")
        newProcess()
        // He is logged in without a screen; sendText uses his manager directly.
        logIn("apple-active-him")
        sendText(her, "Hello from Osaka")
        newProcess()
        // Tab 3 is the messages tab, the same page openChat uses.
        val page = openTab(logIn("apple-active-her"), 3) as ChatsListFragment

        assertTrue(idleUntil {
            // Active chats are mixed with other item kinds, so only Chat items are matched by the
            // friend's id.
            page.chatsAdapter.snapshot().items.any { (it as? ChatsListAdapter.Item.Chat)?.friend?.user?.id == him }
        })
        // The new-match list must no longer hold him once the chat has become active.
        assertTrue(page.inactiveChatsAdapter.snapshot().items.none { it.user.id == him })
    }

    @Test
    fun censoredTextIsRefusedAndASpamWordBansTheSender() {
        val (her, him, login) = matchedPair("apple-censor-her", "apple-censor-him")
        val chat = openChat(login, him)
        val screen = FragmentChatBinding.bind(chat.requireView())

        // "idiot" is in the BadWords list, so the text is refused with the censored popup.
        screen.send("you idiot")
        assertTrue(idleUntil { popups(chat).any { it.titleText == chat.getString(R.string.popup_text_censored_title) } })
        // "whatsapp" is in the SpamWords list; the ban popup is recognised by its userIdText view.
        screen.send("add me on whatsapp")
        assertTrue(idleUntil { popups(chat).any { it.view?.findViewById<View>(R.id.userIdText) != null } })
        // The sender, her, is the one marked as blocked in her user document.
        assertTrue(idleUntil { usersDocument(her)["isBlocked"] == true })
        assertTrue(messages(chatOf(her, him)!!.id).isEmpty())
        assertTrue(!shows(screen, "you idiot") && !shows(screen, "add me on whatsapp"))
    }

    @Test
    fun aFreeUserUnlocksTheChatWithOneOfHisFreeChats() {
        val (her, him) = matchedPair("apple-free-her", "apple-free-him")
        newProcess()
        val screen = FragmentChatBinding.bind(openChat(logIn("apple-free-him"), her).requireView())
        // This is read before the screen changes anything, so it is his full allowance.
        val free = storedUser(him).freeChat.numberOfFreeChats

        assertTrue(idleUntil { screen.lockView.isShown && screen.limitLinearLayout.isShown && !screen.inputContainer.isShown })
        // With 3 free chats, for example, the label reads "3/3" before any is spent.
        assertEquals("$free/$free", screen.backLimitTextView.text.toString())
        screen.limitButton.performClick()

        assertTrue(idleUntil { screen.inputContainer.isShown && !screen.lockView.isShown })
        // His copy of the chat turns started, and Firestore returns the whole-number count as a
        // Long, so it is compared with 1L.
        assertTrue(idleUntil { chatOf(him, her)!!.isStarted && usersDocument(him)["numberOfStartedChats"] == 1L })
    }

    @Test
    fun aVideoLongerThan30SecondsIsRefused() {
        val (her, him, login) = matchedPair("apple-video-her", "apple-video-him")
        val chat = openChat(login, him)
        // No file sits behind this URI; the shadow retriever answers only for the metadata
        // registered below.
        val video = Uri.parse("content://media/external/video/media/7")
        // A duration of 31000 ms is 31 s, one second over the limit.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(chat.requireContext(), video),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "31000")

        FragmentChatBinding.bind(chat.requireView()).albumButton.performClick()
        lateinit var picker: View
        // The video option is found as a view inside the album popup and captured for the click.
        assertTrue(idleUntil { popups(chat).firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.videoButton) }?.also { picker = it } != null })
        picker.performClick()
        val activity = shadowOf(chat.requireActivity())
        assertTrue(idleUntil { activity.peekNextStartedActivityForResult() != null })
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(video))

        // The refusal is a popup titled with the video-too-long string, and no message is written.
        assertTrue(idleUntil { popups(chat).any { it.titleText == chat.getString(R.string.popup_video_too_long_title) } })
        assertTrue(messages(chatOf(her, him)!!.id).isEmpty())
    }

    /**
     * The chat's popups are the PopupDialog fragments in its child fragment manager.
     */
    private fun popups(fragment: Fragment) = fragment.childFragmentManager.fragments.filterIsInstance<PopupDialog>()

    private fun usersDocument(id: String) = UsersDataProvider.userReference(id).get().result.data!!

    private fun shows(screen: FragmentChatBinding, text: String): Boolean {
        val list = screen.messagesListView
        // Only rows currently attached to the list are searched.
        return (0 until list.childCount).any { index -> texts(list.getChildAt(index)).contains(text) }
    }

    /**
     * This walks the view tree depth first and collects each TextView's text; other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
