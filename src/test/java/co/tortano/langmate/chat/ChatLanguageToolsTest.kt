/*
 * Tests the language tools on received chat messages: reactions, listening through text-to-speech,
 * romanizing, translating and correcting. pickOnReceived matches two users, sends a text,
 * long-presses its row and taps a menu item. Each test then polls the message list or the stored
 * messages with idleUntil. storeCensorWords runs before each test and resetApp runs after.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.startup.logIn
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.chat.emoji.EmojiPickerBottomSheet
import co.tortano.langmate.data.entities.EmojiCode
import co.tortano.langmate.databinding.FragmentChatBinding
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.speech.tts.TextToSpeech
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatLanguageToolsTest {

    @Before
    fun censorWords() = storeCensorWords()

    @After
    fun tearDown() = resetApp()

    /**
     * allViews includes root itself. When id is given it narrows the match, and only a shown
     * TextView with exactly this text counts.
     */
    private fun shownText(root: View, id: Int? = null, text: String) =
        root.allViews.firstOrNull { (id == null || it.id == id) && it.isShown && (it as? TextView)?.text?.toString() == text }

    /**
     * Matches apple-[name]-her and apple-[name]-him; his chat with her is open when she sends [text], and he picks
     * [item] from the message's menu. Her uid, his uid and his chat.
     */
    private fun pickOnReceived(name: String, text: String, item: Int): Triple<String, String, ChatFragment> {
        val (her, him, login) = matchedPair("apple-$name-her", "apple-$name-him")
        // The chat is opened before the second login, so its screen is already showing when the
        // text arrives.
        val chat = openChat(login, him)
        newProcess()
        logIn("apple-$name-him")
        sendText(her, text)
        rowShowing(FragmentChatBinding.bind(chat.requireView()).messagesListView, text).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The menu item is found by its string among the popup window's shown views. The !! fails
        // the test if the item is missing.
        shownText(menu, text = menu.context.getString(item))!!.performClick()
        return Triple(her, him, chat)
    }

    /** [list]'s row showing [text], once shown. */
    private fun rowShowing(list: RecyclerView, text: String): View {
        var row: View? = null
        // Only the list's attached children are searched, so a row must be bound and laid out
        // before it can be found.
        assertTrue(idleUntil { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { shownText(it, text = text) != null }?.also { row = it } != null })
        return row!!
    }

    @Test
    fun aReactionPickedOnAReceivedMessageReachesTheSendersOpenChat() {
        val (her, him) = matchedPair("apple-react-her", "apple-react-him")
        newProcess()
        val hisChat = openChat(logIn("apple-react-him"), her)
        val hisScreen = FragmentChatBinding.bind(hisChat.requireView())
        // The wait makes sure the limit button is showing before it is tapped.
        assertTrue(idleUntil { hisScreen.limitButton.isShown })
        hisScreen.limitButton.performClick() // a free user's locked chat opens with one of his free chats
        newProcess()
        val herScreen = FragmentChatBinding.bind(openChat(logIn("apple-react-her"), him).requireView())
        herScreen.textInput.setText("Hello there")
        herScreen.sendButton.performClick()
        val list = hisScreen.messagesListView
        // Her text must reach his open chat before he can react to it.
        val row = rowShowing(list, "Hello there")

        row.performLongClick()
        // The reaction picker opens from a button inside the message's popup window.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.emojiPickerButton).performClick()
        // The third entry of allEmojis serves both as the label of the cell to tap and as the
        // stored value to expect.
        val emoji = EmojiCode.allEmojis[2]
        var cell: View? = null
        assertTrue(idleUntil {
            val sheet = hisChat.childFragmentManager.fragments.filterIsInstance<EmojiPickerBottomSheet>().firstOrNull()
            // The sheet is the chat's first EmojiPickerBottomSheet, and the cell is found by
            // having the emoji as its text.
            cell = sheet?.view?.let { shownText(it, text = emoji) }
            cell != null
        })
        cell!!.performClick()

        val messages = FirebaseFirestore.getInstance().collection("newChat").document(chatOf(her, him)!!.id).collection("messages")
        // The reaction must be stored on some message of their chat.
        assertTrue(idleUntil { messages.get().result.documents.any { it.data?.get("reaction") == emoji } })
        // The reaction must also show in her still-open chat, in the reaction text view.
        assertTrue(idleUntil { shownText(herScreen.root, R.id.reactionEmojiTextView, emoji) != null })
    }

    @Test
    fun listenSpeaksAReceivedMessage() {
        val (_, _, chat) = pickOnReceived("listen", "Guten Morgen", R.string.chat_context_menu_listen)
        val list = FragmentChatBinding.bind(chat.requireView()).messagesListView
        // The play icon's view must exist before the engine is driven, though it need not be shown
        // yet.
        assertTrue(idleUntil { list.allViews.any { it.id == R.id.listenPlayIconImageView } })
        // The device's speech engine connects; the row's listen section prepares the text, then shows its play button.
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The synthesis result is set before onInit is delivered, so the text prepared once the
        // engine connects already has a result.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        lateinit var play: View
        assertTrue(idleUntil {
            // Advancing one second per round lets delayed work after synthesis run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            list.allViews.firstOrNull { it.id == R.id.listenPlayIconImageView && it.isShown }?.also { play = it } != null
        })
        play.performClick()

        // The synthesized speech plays: the button turns to pause.
        assertEquals("Guten Morgen", engine.lastSynthesizeToFileText)
        // The text handed to the engine must be the message itself. The pause state is checked
        // through the drawable's resource id, read from its Robolectric shadow.
        assertTrue(idleUntil { shadowOf((play as ImageView).drawable).createdFromResId == R.drawable.ic_chat_message_pause_button })
    }

    @Test
    fun romanizeShowsAJapaneseMessageInLatinLetters() {
        val (_, _, chat) = pickOnReceived("romanize", "こんにちは", R.string.chat_context_menu_romanize)
        val list = FragmentChatBinding.bind(chat.requireView()).messagesListView
        // Only a shown romanizeContentTextView with exactly this text counts.
        assertTrue(idleUntil { shownText(list, R.id.romanizeContentTextView, "kon'nichiha") != null })
    }

    /** What the translate section shows once he picks Translate on a received [text]. */
    private fun translated(name: String, text: String): String {
        val (_, _, chat) = pickOnReceived(name, text, R.string.chat_context_menu_translate)
        val list = FragmentChatBinding.bind(chat.requireView()).messagesListView
        var shown: TextView? = null
        // Waits, advancing one second per round, for the first shown translate section. The
        // returned value is whatever text it shows, translated or not.
        assertTrue(idleUntil {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            shown = list.allViews.firstOrNull { it.id == R.id.translateContentTextView && it.isShown } as? TextView
            shown != null
        })
        return shown!!.text.toString()
    }

    @Test
    fun translateShowsASpanishMessageInEnglish() {
        val original = "Hola, ¿cómo estás? Me gusta aprender idiomas."
        val translation = translated("translate-es", original)
        // The message argument puts the shown text into any failure report. The check only needs a
        // changed text that contains Hello.
        assertTrue(translation, translation != original && "Hello" in translation)
    }

    @Test
    fun aMessageThatCannotBeTranslatedShowsItsOriginalText() {
        // The language is identified (German); Apertium has no German pair here, so translate fails.
        assertEquals("Guten Morgen, wie geht es dir heute?", translated("translate", "Guten Morgen, wie geht es dir heute?"))
    }

    @Test
    fun aCorrectionOfAReceivedMessageIsSentBack() {
        val (her, him, chat) = pickOnReceived("correct", "I goes home", R.string.chat_context_menu_correct)
        lateinit var editor: View
        assertTrue(idleUntil {
            // The correction editor is searched for in every popup the chat hosts, and only a
            // shown editor counts.
            chat.childFragmentManager.fragments.filterIsInstance<PopupDialog>().firstNotNullOfOrNull { popup ->
                popup.view?.allViews?.firstOrNull { it.id == R.id.correctedMessageEditText && it.isShown } }?.also { editor = it } != null
        })
        (editor as TextView).text = "I go home"
        // rootView is the root of the hierarchy the editor is attached to, so the save button is
        // found anywhere in that window.
        editor.rootView.findViewById<View>(R.id.saveButton).performClick()

        val messages = FirebaseFirestore.getInstance().collection("newChat").document(chatOf(her, him)!!.id).collection("messages")
        // Matching on data.toString finds the corrected text in any field, including nested maps.
        // Null data prints as null and never matches.
        assertTrue(idleUntil { messages.get().result.documents.any { "I go home" in it.data.toString() } })
    }
}
