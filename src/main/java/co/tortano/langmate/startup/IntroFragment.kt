/*
 * Shows the startup intro screen: a three-page promo pager advanced by a java.util.Timer, plus
 * dialogs and navigation driven by view-model events. onViewCreated builds the pager, registers
 * the navigation collector and event observers, then starts the ban check so its events have
 * listeners. Timer ticks run on the timer's own thread and post their view work to the main
 * looper. The timer is cancelled in onDestroyView, or by a tick that finds the fragment not
 * resumed. progressDialog carries the shown progress popup from its show event to its hide event.
 */
package co.tortano.langmate.startup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.databinding.FragmentIntroBinding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.confirm
import co.tortano.langmate.utils.popup.loginMessageDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.userBannedDialog
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class IntroFragment : Fragment(), KoinComponent {
    private lateinit var viewModel: IntroViewModel
    lateinit var binding: FragmentIntroBinding

    /**
     * Replaced by a new Timer each time the view is created; a cancelled java.util.Timer cannot
     * take new tasks.
     */
    var promoTimer: Timer? = null

    /**
     * Set by the show-progress event; the hide event dismisses it and clears the reference.
     */
    private var progressDialog: PopupDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = getViewModel()
        binding = FragmentIntroBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupIntroPromoViewPager()
        setupNavigationEvents()
        setupEvents()
        setupPopupEvents()

        // Runs after every observer is registered, so the events this check triggers reach them.
        // The network and ban checks go first; the login-message check follows them.
        viewModel.checkBanned()
    }

    private fun checkForceUpdate() {
        viewModel.checkForceUpdate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        promoTimer?.cancel()
    }

    private fun setupIntroPromoViewPager() {
        val items = listOf(
            R.drawable.ic_startup_intro_promo_1 to R.string.startup_intro_promo_1,
            R.drawable.ic_startup_intro_promo_2 to R.string.startup_intro_promo_2,
            R.drawable.ic_startup_intro_promo_3 to R.string.startup_intro_promo_3,
        )
        binding.introPromoViewPager.adapter = IntroPromoViewPagerAdapter(this, items)

        TabLayoutMediator(
            binding.introPromoIndicatorTabLayout,
            binding.introPromoViewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position -> }
        ).attach()

        // Swiping is off, so only the timer changes pages.
        binding.introPromoViewPager.isUserInputEnabled = false

        // disable clicks on the page indicator tabs
        val tabStrip = binding.introPromoIndicatorTabLayout.children.firstOrNull()
        (tabStrip as? LinearLayout)?.children?.forEach { view -> view.isClickable = false }

        // add timer to change page
        promoTimer = Timer()
        // The first tick comes after PROMO_TIMER_DELAY, then one every PROMO_TIMER_INTERVAL; run()
        // is off the main thread, so it posts before touching views.
        promoTimer!!.schedule(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post {
                    // Once paused, the timer stops itself instead of touching the binding, and it
                    // is not restarted on resume within the same view.
                    if (!isResumed) {
                        promoTimer?.cancel()
                        return@post
                    }

                    val currentTabIndex = binding.introPromoIndicatorTabLayout.selectedTabPosition
                    var nextTabIndex = currentTabIndex + 1
                    // Wraps to the first page: with three tabs, position 2 gives 3, which is not
                    // below tabCount 3, so it becomes 0; passing false jumps without animation.
                    if (nextTabIndex >= binding.introPromoIndicatorTabLayout.tabCount) {
                        nextTabIndex = 0
                    }
                    binding.introPromoViewPager.setCurrentItem(nextTabIndex, false)
                }
            }
        }, PROMO_TIMER_DELAY, PROMO_TIMER_INTERVAL)
    }

    private fun setupNavigationEvents() {
        // Collection pauses while the view is below STARTED, and collectLatest cancels an
        // unfinished block when a newer destination arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collectLatest {
                MainApplication.currentActivity = requireActivity()
                findNavController().safeNavigate(it)
            }
        }
    }

    private fun setupEvents() {
        viewModel.bannedEvent.observeEvent(viewLifecycleOwner) {
            // A null ban message is shown as an empty string.
            PopupDialog.userBannedDialog(it.orEmpty(), false).show(childFragmentManager)
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        viewModel.showNetworkPopupEvent.observeEvent(viewLifecycleOwner) {
            // "Check again" reruns the whole check chain from checkBanned, so the ban and
            // login-message checks repeat too.
            val dialog = PopupDialog.confirm(
                "Network Error",
                null,
                false,
                yesTitle = "Check again",
                null,
                onYes = { viewModel.checkBanned() },
                logo = R.drawable.ic_popup_shield
            )
            dialog.show(childFragmentManager)
        }
        viewModel.showLoginMessagePopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.loginMessageDialog(it)
            dialog.show(childFragmentManager)
        }
    }

    companion object {
        private const val PROMO_TIMER_DELAY = 2_000L
        private const val PROMO_TIMER_INTERVAL = 2_000L
    }
}
