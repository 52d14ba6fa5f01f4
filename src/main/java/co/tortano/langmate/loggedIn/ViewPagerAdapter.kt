/*
 * Feeds a ViewPager2 from a fixed tab list, where each Tab pairs its page fragment with its
 * TabView.
 */
package co.tortano.langmate.loggedIn

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.tortano.langmate.utils.views.TabView

class ViewPagerAdapter(
    fragment: Fragment,
    val tabs: List<Tab>,
    ) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = tabs.size
    /**
     * Returns the fragment instance stored in the tab rather than building a new one on each call.
     */
    override fun createFragment(position: Int): Fragment = tabs[position].fragment

    data class Tab(
        val fragment: Fragment,
        val tabView: TabView
    )
}
