/*
 * Shows a paged onboarding intro for one tab type. It reads the type from the fragment arguments
 * and sizes a video preview from the screen proportions. Once the current user result succeeds, it
 * fills a ViewPager2 with an OnboardingIntroAdapter built from the generated items. Pages change
 * only through the onNext and onBack callbacks given to the adapter, which move the pager, ask the
 * adapter to play the new page and rebuild the dot indicator. Lifecycle callbacks pause, restart
 * and release each item's mp player.
 */
package co.tortano.langmate.utils.popup.onboarding

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.databinding.FragmentOnboardingIntroBinding
import co.tortano.langmate.utils.constants.generateOnboardingByType
import co.tortano.langmate.utils.constants.generateOnboardingColorByType
import co.tortano.langmate.utils.extensions.heightScreen
import co.tortano.langmate.utils.extensions.widthScreen
import co.tortano.langmate.utils.views.TabView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OnboardingIntroFragment : Fragment(), KoinComponent {
    /**
     * Set by the host and invoked when next is pressed on the last page; if it is left null, that
     * press does nothing.
     */
    var closePressed: (() -> Unit)? = null

    private val userSupervisor: CurrentUserSupervisorInterface by inject()

    private var _binding: FragmentOnboardingIntroBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears _binding.
     */
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOnboardingIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument holds the enum ordinal, so a missing key reads as 0 (the first type) and a
        // value past the last type throws.
        val tabType = TabView.Type.values()[requireArguments().getInt("tabType")]
        val statusBarHeight = resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")
        )
        val screenWidth = requireActivity().widthScreen
        val ratio = requireActivity().heightScreen / screenWidth.toFloat()
        // Share of the screen height used by the preview, growing with taller screens
        val scale = if (ratio <= 2.01f) 0.55f
        else if (ratio >= 2.04f) 0.65f
        else 0.55f + (ratio - 2.01f) / (2.04f - 2.01f) * 0.1f
        // For example, a ratio of 2.025 gives a scale of 0.55 + 0.5 * 0.1 = 0.60, so a 2340 px
        // tall screen gets a 1404 px preview.
        val previewHeight = (requireActivity().heightScreen * scale).toInt()
        // The preview keeps a 750:970 aspect ratio and never gets wider than the screen
        val videoWidth = minOf(previewHeight * 750 / 970, screenWidth)
        // With a 1404 px preview, the width 1404 * 750 / 970 = 1085 exceeds a 1080 px screen, so
        // the size becomes 1080 by 1080 * 970 / 750 = 1396, with integer division truncating.
        val videoHeight =
            if (previewHeight * 750 / 970 > screenWidth) screenWidth * 970 / 750 else previewHeight
        (binding.circleIndicator.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.topMargin = videoHeight - statusBarHeight
        }
        binding.onboardingRoot.setBackgroundColor(generateOnboardingColorByType(tabType))
        // Keeps up to two pages on each side of the current one alive, so neighbouring pages
        // already exist before a move.
        binding.onboardingViewPager.offscreenPageLimit = 2
        // Swiping is off so that every page change goes through onNext or onBack, which keep
        // playback and dots in step.
        binding.onboardingViewPager.isUserInputEnabled = false
        // The adapter is set only on success; until then, every adapter cast below yields null and
        // those callbacks do nothing.
        userSupervisor.userResult.success {
            val items =
                generateOnboardingByType(requireContext(), tabType, it.setting.isNewChatToolsEnabled)
            binding.onboardingViewPager.adapter = OnboardingIntroAdapter(
                requireActivity(),
                statusBarHeight,
                videoWidth,
                videoHeight,
                items,
                ::onNext,
                ::onBack
            )
            // A list with one item or none shows no dots.
            if (items.size <= 1) binding.circleIndicator.visibility = View.GONE
            else generateIndicator()
        }
    }

    /**
     * Rebuilds all dots from scratch: one oval per item, each after the first offset by a left
     * margin, white for the current page and translucent white for the rest. Colours are never
     * updated in place, so this runs after each move.
     */
    private fun generateIndicator() {
        binding.circleIndicator.removeAllViews()
        val indicatorSize =
            requireContext().resources.getDimensionPixelSize(R.dimen.size_indicator)
        val spaceIndicator =
            requireContext().resources.getDimensionPixelSize(R.dimen.space_indicator)
        (binding.onboardingViewPager.adapter as? OnboardingIntroAdapter)?.let { adapter ->
            adapter.items?.forEachIndexed { index, _ ->
                binding.circleIndicator.addView(
                    View(requireContext()).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(indicatorSize, indicatorSize).apply {
                                if (index != 0) setMargins(spaceIndicator, 0, 0, 0)
                            }
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setColor(
                                if (binding.onboardingViewPager.currentItem == index)
                                    Color.WHITE
                                else
                                    0xb3FFFFFF.toInt()
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Moves one page back, then hands the old and new indices to the adapter's play.
     */
    private fun onBack() {
        (binding.onboardingViewPager.adapter as? OnboardingIntroAdapter)?.let { adapter ->
            val currentItem = binding.onboardingViewPager.currentItem
            binding.onboardingViewPager.currentItem = currentItem - 1
            adapter.play(currentItem, currentItem - 1)
        }
        generateIndicator()
    }

    private fun onNext() {
        (binding.onboardingViewPager.adapter as? OnboardingIntroAdapter)?.let { adapter ->
            val currentItem = binding.onboardingViewPager.currentItem
            // On the last page, next closes the intro instead of advancing; the dots are still
            // rebuilt afterwards.
            if (binding.onboardingViewPager.currentItem == adapter.itemCount - 1) {
                closePressed?.invoke()
            } else {
                binding.onboardingViewPager.currentItem = currentItem + 1
                adapter.play(currentItem, currentItem + 1)
            }
        }
        generateIndicator()
    }

    /**
     * Pauses only the current page's player.
     */
    override fun onPause() {
        super.onPause()
        (binding.onboardingViewPager.adapter as? OnboardingIntroAdapter)?.items?.get(binding.onboardingViewPager.currentItem)?.mp?.pause()
    }

    override fun onResume() {
        super.onResume()
        (binding.onboardingViewPager.adapter as? OnboardingIntroAdapter)?.let {
            // Restarts the current page's player only when the adapter's isFirstTime is false.
            if (!it.isFirstTime) {
                it.items?.get(binding.onboardingViewPager.currentItem)?.mp?.start()
            }
        }
    }

    /**
     * Releases every item's player, then clears _binding last, because the release reads the
     * binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (binding.onboardingViewPager.adapter as? OnboardingIntroAdapter)?.items?.forEach {
            it.mp.release()
        }

        _binding = null
    }
}
