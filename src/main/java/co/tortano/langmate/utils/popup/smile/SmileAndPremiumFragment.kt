/*
 * A popup with a close button and tabbed pages: a free smile page, plus, for users without the
 * matching subscription, a page for buying it. Once the user's wallet manager is delivered through
 * its success callback, the fragment builds the tab list once and caches it in tabs. It then binds
 * that list to a pager adapter, mirrors it into the TabLayout through TabLayoutMediator, and
 * replaces each tab's view with an icon or a styled TextView. It is also the tabs' selection
 * listener. Selecting a tab restyles its text and resets the scroll of every other page that
 * implements ScrollResettable.
 */
package co.tortano.langmate.utils.popup.smile

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.ViewPagerAdapter
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.databinding.FragmentSmileAndPremiumBinding
import co.tortano.langmate.utils.popup.becomePlus.NewBecomePlusFragment
import co.tortano.langmate.utils.popup.buyPremium.NewBuyPremiumFragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SmileAndPremiumFragment() : Fragment(), TabLayout.OnTabSelectedListener, KoinComponent {

    /**
     * Backing field for binding, set in onCreateView and cleared in onDestroyView; the binding
     * getter throws outside that window.
     */
    private var _binding: FragmentSmileAndPremiumBinding? = null
    private val binding: FragmentSmileAndPremiumBinding
        get() = _binding!!

    private val userSupervisor: CurrentUserSupervisorInterface by inject()
    /**
     * Set by the host. It runs on the close button and when either purchase page reports its own
     * close.
     */
    var closePressed: (() -> Unit)? = null
    /**
     * Page titles paired with page fragments. It is rebuilt only when null or empty, so a
     * recreated view reuses the same page instances.
     */
    private var tabs: Array<Pair<String, Fragment>>? = null
    /**
     * Position of the tab drawn as an icon instead of text. It is non-null only for the male,
     * non-premium two-tab layout.
     */
    private var premiumIconTabIndex: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmileAndPremiumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userSupervisor.walletManager.success { walletManager ->
            if (tabs == null || tabs?.size == 0) {
                premiumIconTabIndex = null
                val freeFragment = get<SmileFragment>().apply {
                    val arguments = Bundle()
                    arguments.putBoolean("isPaid", false)
                    this.arguments = arguments
                    // Lets the free page jump the pager to the second page, which exists only when
                    // a purchase tab was added.
                    this.onPremiumOpen = {
                        binding.viewPager.currentItem = 1
                    }
                }
                val freePair =
                    Pair(getString(R.string.smile_title), freeFragment)

                // Male users get the premium purchase tab unless isPremium is set; all others get
                // the plus tab unless isPlusPremium is set. A subscribed user ends up with the
                // free tab alone.
                tabs = if (walletManager.wallet.userGender == Gender.Male) {
                    if (walletManager.wallet.isPremium) {
                        arrayOf(freePair)
                    } else {
                        val premiumFragment = get<NewBuyPremiumFragment>().apply {
                            arguments = Bundle().apply {
                               // Passes this fragment's startingPromoImage argument through,
                               // defaulting to 0; requireArguments throws if this fragment has no
                               // arguments.
                               putInt("startingPromoImage", this@SmileAndPremiumFragment.requireArguments().getInt("startingPromoImage", 0))
                            }
                            this.purchaseClosePressed = {
                                closePressed?.invoke()
                            }
                        }
                        val premiumPair =
                            Pair(getString(R.string.smile_premium_title), premiumFragment)
                        premiumIconTabIndex = 1
                        arrayOf(freePair, premiumPair)
                    }
                } else {
                    if (walletManager.wallet.isPlusPremium) {
                        arrayOf(freePair)
                    } else {
                        val plusFragment = get<NewBecomePlusFragment>().apply {
                            this.purchaseClosePressed = {
                                closePressed?.invoke()
                            }
                        }
                        val plusPair =
                            Pair(getString(R.string.smile_plus_title), plusFragment)
                        arrayOf(freePair, plusPair)
                    }
                }
            }
            tabs?.let {
                binding.viewPager.adapter = ViewPagerAdapter(
                    fragment = this,
                    tabs = it
                )
                // When the caller asked for premium and a second page exists, open on it without
                // animation. The change is posted so it runs after the current UI work that set
                // the adapter.
                if (it.size > 1 && requireArguments().getBoolean("premium", false)) {
                    binding.viewPager.post {
                        binding.viewPager.setCurrentItem(1, false)
                    }
                }
            }

            // Creates one tab per adapter page and titles it from the first element of the
            // matching pair.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                (binding.viewPager.adapter as? ViewPagerAdapter)?.let {
                    tab.text = it.tabs[position].first
                }
            }.attach()


            // Swiping is off, so pages change only through tab taps or onPremiumOpen.
            binding.viewPager.isUserInputEnabled = false
            // Custom views are required here because the selection callbacks style only a TextView
            // custom view; the icon tab fails that cast and keeps its look.
            for (i in 0..<binding.tabLayout.tabCount) {
                if (premiumIconTabIndex != null && i == premiumIconTabIndex) {
                    val iconPadding = resources.getDimensionPixelSize(R.dimen.premium_tab_icon_padding)
                    val imageView = ImageView(context).apply {
                        setImageResource(R.drawable.ic_tab_premium)
                        // Keeps the tab title as the icon's accessibility label.
                        contentDescription = binding.tabLayout.getTabAt(i)?.text
                        setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER
                        }
                    }
                    binding.tabLayout.getTabAt(i)?.customView = imageView
                } else {
                    val textView = TextView(context).apply {
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    textView.text = binding.tabLayout.getTabAt(i)?.text
                    binding.tabLayout.getTabAt(i)?.customView = textView
                }
            }
            // Registered after the custom views exist, so the styling calls find them.
            binding.tabLayout.addOnTabSelectedListener(this)

            // If tab 0 is already current, TabLayout reports a reselect, which onTabReselected
            // routes to the same selected styling.
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
            // Gives the second tab its dimmed style up front; with a single tab, getTabAt(1) is
            // null and nothing happens.
            onTabUnselected(binding.tabLayout.getTabAt(1))

            binding.closeImageView.setOnClickListener {
                closePressed?.invoke()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        resetOtherTabs(tab?.position)
        (tab?.customView as? TextView)?.apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            typeface = ResourcesCompat.getFont(requireContext(), R.font.langmate_sans_black)
        }
    }

    /**
     * A null position does nothing. For example, selecting position 1 calls resetScroll on page 0
     * only if that page implements ScrollResettable.
     */
    private fun resetOtherTabs(selectedPositionOrNull: Int?) {
        if (selectedPositionOrNull != null) {
            (binding.viewPager.adapter as? ViewPagerAdapter)?.tabs?.forEachIndexed { index, tabPair ->
                if (index != selectedPositionOrNull) {
                    (tabPair.second as? ScrollResettable)?.resetScroll()
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab?.customView as? TextView)?.apply {
            // ARGB white with alpha 0x80, about half opacity. Size and font match the selected
            // style, so only the colour marks selection.
            setTextColor(0x80FFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            typeface = ResourcesCompat.getFont(requireContext(), R.font.langmate_sans_black)
        }
    }


    /**
     * Reselecting is handled like selecting, so other pages' scroll is reset again.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        onTabSelected(tab)
    }
}
