/*
 * Feeds a ViewPager2 from a fixed array of title and fragment pairs: the page count is the array
 * size, and each page gets its pair's prebuilt fragment.
 */
package co.tortano.langmate.chatsAndFriends

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.Pair

class ViewPagerAdapter(
    fragment: Fragment, val tabs: Array<Pair<String, Fragment>>
): FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        return tabs[position].second
    }

}
