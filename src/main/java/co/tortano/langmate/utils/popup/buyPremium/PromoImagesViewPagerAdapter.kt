/*
 * Feeds a ViewPager2 with one PromoImageFragment per drawable id, in list order.
 */
package co.tortano.langmate.utils.popup.buyPremium

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PromoImagesViewPagerAdapter(
    fragment: Fragment,
    private val drawableIds: List<Int>,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return drawableIds.size
    }

    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter asks for pages by position on demand.
        return PromoImageFragment.newInstance(drawableIds[position])
    }
}
