/*
 * A Robolectric test checks that accepting an incoming like from the friend requests tab creates
 * one chat shared by both users. The test opens tab 2 for a user who was liked and waits for the
 * liker's row to be laid out. It taps that row to open the profile popup, then presses like in
 * that profile. It passes once each side has a chat with the other and both chats carry the same
 * id.
 */
package co.tortano.langmate.friendRequests

import android.view.View
import co.tortano.langmate.R
import co.tortano.langmate.chat.chatOf
import co.tortano.langmate.chat.likedBy
import co.tortano.langmate.chat.openTab
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendRequestsTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun acceptingAFriendRequestMakesAMatchAndAChat() {
        val (me, him, login) = likedBy("apple-requests-her", "apple-requests-him")
        val page = openTab(login, 2) as FriendRequestsFragment

        var row: View? = null
        assertTrue(idleUntil {
            // indexOfFirst gives -1 until the liker's item reaches the adapter.
            // findViewHolderForAdapterPosition finds no holder for -1, so row stays null and the
            // wait goes on.
            val position = page.adapter.snapshot().items
                .indexOfFirst { (it as? FriendRequestsAdapter.Item.User)?.friend?.user?.id == him }
            row = page.binding.usersList.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        })
        // The !! is safe here only because the wait above ended with row set.
        row!!.performClick()
        lateinit var profile: ProfileFragment
        assertTrue(idleUntil {
            // The profile screen is a child of the popup, which is itself a child of the page,
            // hence the two-level search. Only a resumed profile is taken, so its view and like
            // button exist when clicked.
            val popup = page.childFragmentManager.fragments.filterIsInstance<PopupDialog>().firstOrNull()
            popup?.childFragmentManager?.fragments?.filterIsInstance<ProfileFragment>()?.firstOrNull()
                ?.takeIf { it.isResumed }?.also { profile = it } != null
        })
        profile.requireView().findViewById<View>(R.id.likeButton).performClick()

        assertTrue(idleUntil { chatOf(me, him) != null && chatOf(him, me) != null })
        // Both users must point at the same chat document, not two separate chats.
        assertEquals(chatOf(me, him)!!.id, chatOf(him, me)!!.id)
    }
}
