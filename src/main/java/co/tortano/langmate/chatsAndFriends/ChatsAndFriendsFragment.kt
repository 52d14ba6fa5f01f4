/*
 * Hosts a chats tab and a friends tab in a ViewPager2 joined to a TabLayout. On view creation it
 * builds the title and fragment pairs once, with the fragments taken from Koin, and hands them to
 * a ViewPagerAdapter. TabLayoutMediator then names each tab from those pairs, and each tab's
 * content is swapped for a TextView that a selection listener restyles. Swiping is turned off, so
 * only tab taps change pages. When the host reports this fragment as selected, the call is passed
 * on to the first tab's fragment.
 */
package co.tortano.langmate.chatsAndFriends

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.chatsAndFriends.friendsList.FriendsListFragment
import co.tortano.langmate.data.entities.TabLifecycle

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ChatsAndFriendsFragment :
    Fragment(R.layout.fragment_chats_and_friends),
    TabLifecycle,
    KoinComponent {

    /**
     * Lives on the fragment rather than the view, so it survives view recreation and the same
     * child fragment instances are reused; null until the first onViewCreated.
     */
    private var tabs: Array<Pair<String, Fragment>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A second onViewCreated on the same instance keeps the earlier child fragments instead of
        // getting new ones from Koin.
        if (tabs.isNullOrEmpty()) {
            tabs = arrayOf(
                Pair(getString(R.string.chats_and_friends_chats_title), get<ChatsListFragment>()),
                Pair(getString(R.string.chats_and_friends_friends_title), get<FriendsListFragment>())
            )
        }

        tabs?.let {
            requireView().findViewById<ViewPager2>(R.id.viewPager).adapter =
                ViewPagerAdapter(this, it)
        }

        // TabLayoutMediator.attach needs the ViewPager2 to already have an adapter, so this must
        // come after the adapter is set; titles are read from the adapter's pairs by position.
        TabLayoutMediator(
            requireView().findViewById(R.id.tabLayout),
            requireView().findViewById(R.id.viewPager)
        ) { tab, position ->
            (requireView().findViewById<ViewPager2>(R.id.viewPager).adapter as? ViewPagerAdapter)?.let {
                tab.text = it.tabs[position].first
            }
        }.attach()

        requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        // Each tab gets a TextView so the selection listener can restyle its title.
        for (tabIndex in 0 until requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tabTextView = TextView(context)
            tabTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            tabTextView.text =
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabIndex)?.text
            // The title copied above comes from the mediator, so this loop must run after attach.
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabIndex)?.customView =
                tabTextView
        }

        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.setTextColor(Color.parseColor("#5959fd"))
                (tab?.customView as? TextView)?.setTypeface(null, Typeface.BOLD)
            }

            // When tab 0 is already selected, the selectTab call below arrives here rather than in
            // onTabSelected, so forwarding keeps the first tab styled.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? TextView)?.setTextColor(Color.parseColor("#808080"))
                (tab?.customView as? TextView)?.setTypeface(null, Typeface.NORMAL)
            }
        })

        // Runs after the listener is added, so the first tab gets the selected style on the
        // selected or reselected path.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .selectTab(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0))
    }

    /**
     * Always forwards to index 0, not the visible page, and does nothing while tabs is null or the
     * fragment there is not a TabLifecycle.
     */
    override fun onTabSelected() {
        ((tabs?.get(0)?.second as? TabLifecycle))?.onTabSelected()
    }
}
