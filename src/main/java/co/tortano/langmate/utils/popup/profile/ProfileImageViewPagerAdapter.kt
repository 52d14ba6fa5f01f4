/*
 * Feeds a fixed list of photo fragments to a ViewPager2, with fragment as their parent.
 */
package co.tortano.langmate.utils.popup.profile

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages the given photo fragments, in order, as children of fragment.
 */
class ProfileImageViewPagerAdapter(
    fragment: Fragment,
    private val items: List<Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size

    /**
     * Returns the prepared instance in the list instead of creating a new fragment, so position n
     * always gives items[n].
     */
    override fun createFragment(position: Int): Fragment = items[position]
}
