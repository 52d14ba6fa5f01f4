/*
 * Feeds a ViewPager2 with one IntroPromoFragment per pair of drawable and string ids, in list
 * order, so page n shows imageAndStringIds[n].
 */
package co.tortano.langmate.startup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class IntroPromoViewPagerAdapter(
    fragment: Fragment,
    private val imageAndStringIds: List<Pair<Int, Int>>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = imageAndStringIds.size

    override fun createFragment(position: Int): Fragment =
        IntroPromoFragment.newInstance(imageAndStringIds[position])

}
