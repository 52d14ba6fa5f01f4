package co.tortano.langmate.chat

import co.tortano.langmate.startup.logIn
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.tortano.langmate.data.providers.dataProviders.ChatsDataProvider
import co.tortano.langmate.startup.exists
import org.robolectric.shadows.ShadowDialog
import android.view.View
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListAdapter
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.databinding.FragmentChatsAndFriendsChatsListBinding
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.managers.ChatManagerInterface
import co.tortano.langmate.data.managers.awaitApp
import co.tortano.langmate.data.managers.dataProvider
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.loggedIn.LandingFragment
import co.tortano.langmate.onboarding.OnboardingPage1Fragment
import co.tortano.langmate.startup.click
import co.tortano.langmate.startup.continueWith
import co.tortano.langmate.startup.createAccountFromOnboarding
import co.tortano.langmate.startup.destinationFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.onboarding
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Signs out and starts a fresh app process, as another device would (Koin's singles start over). */
internal fun newProcess() {
    FirebaseAuth.getInstance().signOut()
    co.tortano.langmate.startup.newProcess()
}

/** Signs [identity] up as [gender] through intro, continue-with and onboarding in a new process, then logs in; its uid. */
internal fun signUpAs(identity: String, gender: Gender): String {
    newProcess()
    val signUp = continueWith(R.id.createAccountButton, "apple.com", identity)
    click(signUp, R.id.appleLoginButton)
    assertTrue(idleUntil { signUp.destinationFragment() == OnboardingPage1Fragment::class.java.name })
    onboarding().gender.value = gender
    assertTrue(createAccountFromOnboarding() is Result.Success)
    FirebaseAuth.getInstance().signOut()
    logIn(identity)
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/** The logged-in user's manager, as the app's screens get it. */
internal fun me() = (GlobalContext.get().get<CurrentUserSupervisorInterface>().userManager as Result.Success).valueData

internal fun storedUser(id: String) = User((awaitApp { dataProvider().userData(id, true) } as Result.Success).valueData)!!

/** [user]'s copy of the chat with [otherId] (MyChats) as the app reads it, or null. */
internal fun chatOf(user: String, otherId: String) =
    (awaitApp { dataProvider().userChatData(user, otherId) } as? Result.Success)?.let { Chat(it.valueData) }

/** Neither [a] nor [b] keeps a copy of their chat (MyChats), as after an unfriend. */
internal fun noChatBetween(a: String, b: String) =
    !exists(ChatsDataProvider.userChatReference(a, b)) && !exists(ChatsDataProvider.userChatReference(b, a))

/** Taps the positive button of the confirmation shown last (an AlertDialog, as block and unfriend ask). */
internal fun confirmShownAlert() {
    idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** [a] (female) and [b] (male) sign up; [b] likes [a] (the cards' like path), then [a] logs in. Ids and [a]'s login intent. */
internal fun likedBy(a: String, b: String): Triple<String, String, Intent> {
    val aId = signUpAs(a, Gender.Female)
    val bId = signUpAs(b, Gender.Male)
    val her = storedUser(aId)
    assertTrue(awaitApp { me().setUserAsLiked(her) } is Result.Success)
    newProcess()
    return Triple(aId, bId, logIn(a))
}

/** As [likedBy], and [a] likes [b] back: a match and a chat. Ends logged in as [a]. */
internal fun matchedPair(a: String, b: String): Triple<String, String, Intent> = likedBy(a, b).also { (_, bId) ->
    val him = storedUser(bId)
    assertTrue(awaitApp { me().setUserAsLiked(him) } is Result.Success)
}

/** The logged-in user sends [text] to [toId] through the chat's manager, as the chat screen does once its censor passes (no push). */
internal fun sendText(toId: String, text: String) {
    val user = me().user
    val other = storedUser(toId)
    val manager = GlobalContext.get().get<ChatManagerInterface> { parametersOf(chatOf(user.id, toId)!!, user, other) }
    assertTrue(awaitApp { manager.sendMessageContent(Message.Content.Text(text)) } is Result.Success)
}

/** Starts LandingActivity with the login [intent] and shows tab [index]; that tab's page. */
internal fun openTab(intent: Intent, index: Int): Fragment {
    val activity = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
    lateinit var landing: LandingFragment
    assertTrue(idleUntil {
        val shown = activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
        (shown as? LandingFragment)?.also { landing = it } != null
    })
    val binding = FragmentLoggedInBinding.bind(landing.requireView())
    assertTrue(idleUntil { binding.tabLayout.tabCount > index })
    binding.tabLayout.getTabAt(index)!!.view.performClick()
    lateinit var page: Fragment
    assertTrue(idleUntil {
        landing.childFragmentManager.findFragmentByTag("f$index")?.takeIf { it.isResumed }?.also { page = it } != null
    })
    return page
}

/** Messages tab: the chat with [otherId] is listed (a new match, or active once a message came); tapping it opens its chat screen. */
internal fun openChat(login: Intent, otherId: String): ChatFragment {
    val page = openTab(login, 3) as ChatsListFragment
    val lists = FragmentChatsAndFriendsChatsListBinding.bind(page.requireView())
    var row: View? = null
    assertTrue(idleUntil {
        val position = page.inactiveChatsAdapter.snapshot().items.indexOfFirst { it.user.id == otherId }
        val active = page.chatsAdapter.snapshot().items.indexOfFirst { (it as? ChatsListAdapter.Item.Chat)?.friend?.user?.id == otherId }
        row = (if (position >= 0) lists.inactiveChatsRecyclerView.findViewHolderForAdapterPosition(position)
            else lists.chatsList.findViewHolderForAdapterPosition(active))?.itemView
        row != null
    })
    row!!.performClick()
    val host = page.requireActivity().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
    lateinit var chat: ChatFragment
    assertTrue(idleUntil {
        (host.primaryNavigationFragment as? ChatFragment)?.takeIf { it.isResumed }?.also { chat = it } != null
    })
    assertEquals(R.id.chat, chat.findNavController().currentDestination?.id)
    return chat
}

/** The backend's word lists the censor reads, one word each (an empty list matches every text). */
internal fun storeCensorWords() {
    FirebaseFirestore.getInstance().collection("BadWords").add(mapOf("text" to "idiot"))
    FirebaseFirestore.getInstance().collection("SpamWords").add(mapOf("text" to "whatsapp"))
}
