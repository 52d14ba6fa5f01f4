/*
 * Hosts the signed-in screen: a five-page ViewPager2 whose pages are tab fragments taken from the
 * Koin scope, plus the popups and navigation that LandingViewModel and the activity-wide
 * ShareViewModelImpl ask for. onCreate registers the location-permission launcher and gets the
 * view model, and onViewCreated then wires the view-model events, the popup events, the tabs and
 * the navigation, in that order. The tab list lives in a field, so when only the view is recreated
 * the same page fragments and TabViews are reused. onDestroyView unregisters the page callback,
 * drops the binding and cancels the popups queued in popupManager.
 */
package co.tortano.langmate.loggedIn

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import co.tortano.langmate.R
import co.tortano.langmate.aroundMe.AroundMeFragment
import co.tortano.langmate.cards.CardsFragment
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.data.managers.AppReviewManagerInterface
import co.tortano.langmate.data.managers.PopupDialogManagerInterface
import co.tortano.langmate.data.shares.ShareViewModelImpl
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.friendRequests.FriendRequestsFragment
import co.tortano.langmate.myPage.MyPageFragment
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.gotMatchDialog
import co.tortano.langmate.utils.popup.letsGo
import co.tortano.langmate.utils.popup.loginMessageDialog
import co.tortano.langmate.utils.popup.myBasicBanner
import co.tortano.langmate.utils.popup.offerWall
import co.tortano.langmate.utils.popup.openOnboarding
import co.tortano.langmate.utils.popup.paidSmile
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.promotionDialog
import co.tortano.langmate.utils.popup.rewardAd
import co.tortano.langmate.utils.popup.rewardDailyLogin
import co.tortano.langmate.utils.popup.rewardRatingReceived
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.popup.userBannedDialog
import co.tortano.langmate.utils.popup.warningReport
import co.tortano.langmate.utils.views.TabView
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

/**
 * Page indices follow the tab list order built in setupTabs (0 around me, 1 cards, 2 friend
 * requests, 3 messages, 4 my page), and other code here relies on those indices.
 */
class LandingFragment : Fragment(R.layout.fragment_logged_in), KoinComponent {

    private var _binding: FragmentLoggedInBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException through the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Kept across view recreation so the page fragments are not rebuilt each time the view is
     * inflated.
     */
    private var tabs: List<ViewPagerAdapter.Tab>? = null

    private var permissionRequest: ActivityResultLauncher<String>? = null
    private var aroundMeFragment: AroundMeFragment? = null
    private var cardsFragment: CardsFragment? = null
    /**
     * Non-null while a progress popup is showing; setupPopupEvents checks it so a second progress
     * dialog is not stacked on the first.
     */
    private var progressDialog: PopupDialog? = null
    private val shareViewModel: ShareViewModelImpl by activityViewModels()

    /**
     * Assigned in onCreate; the permission callback and page listener read it, and they can only
     * run after that assignment.
     */
    internal lateinit var viewModel: LandingViewModel
    private val popupManager: PopupDialogManagerInterface by inject()
    private val appReviewManager: AppReviewManagerInterface by inject()

    /**
     * Lazy so the same callback instance is both registered in setupTabs and unregistered in
     * onDestroyView.
     */
    private val listener: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 3) viewModel.updateMyPageView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult must be called before the fragment is started, so it runs
        // here; the granted/denied Boolean is forwarded to the view model.
        permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { viewModel.permissionUpdated(it) }
        viewModel = getViewModel()
        // Runs once per fragment creation, not once per view, because it sits in onCreate.
        viewModel.registerLocalNotification()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoggedInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEvents()
        setupPopupEvents()
        setupTabs()
        setupNavigationEvents()
    }

    override fun onDestroyView() {
        // Runs before the binding is cleared, because the binding is needed to reach the pager.
        binding.viewPager.unregisterOnPageChangeCallback(listener)
        super.onDestroyView()
        _binding = null
        // Drops popups queued in popupManager, so none is shown after this view is gone.
        popupManager.cancelAllPendingPopups()
    }

    private fun setupTabs() {
        var isFirstBuild = false
        // isFirstBuild is true only when the tab list is built in this call; later view recreations
        // reuse the kept fragments and skip the initial page and tabsLoaded below.
        if (tabs.isNullOrEmpty()) {
            isFirstBuild = true
        }
        // The order of this list fixes the page indices used by setCurrentItem(1), onBackToMessage
        // (3) and the ordinal check on tabDataLoaded.
        if (tabs.isNullOrEmpty()) {
            aroundMeFragment = getKoinScope().get<AroundMeFragment>()
            val aroundMeTab = ViewPagerAdapter.Tab(aroundMeFragment!!, TabView(requireContext(), TabView.Type.AroundMe))
            cardsFragment = getKoinScope().get<CardsFragment>()
            val cardsTab = ViewPagerAdapter.Tab(cardsFragment!!, TabView(requireContext(), TabView.Type.Cards))
            val friendRequestsTab = ViewPagerAdapter.Tab(getKoinScope().get<FriendRequestsFragment>(), TabView(requireContext(), TabView.Type.FriendRequests))
            val messagesTab = ViewPagerAdapter.Tab(getKoinScope().get<ChatsListFragment>(), TabView(requireContext(), TabView.Type.Messages))
            val myPageTab = ViewPagerAdapter.Tab(getKoinScope().get<MyPageFragment>(), TabView(requireContext(), TabView.Type.MyPage))
            tabs = listOf(aroundMeTab, cardsTab, friendRequestsTab, messagesTab, myPageTab)
        }
        tabs?.let {
            // A new adapter is made for each view, but it wraps the same kept tab list.
            binding.viewPager.adapter = ViewPagerAdapter(this, it)
            binding.viewPager.registerOnPageChangeCallback(listener)
        }
        // Swiping is off, so the page changes only through the tab bar or setCurrentItem calls.
        binding.viewPager.isUserInputEnabled = false
        // Marks the TabView active when its tab is selected or reselected and inactive when it is
        // unselected.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as? TabView)?.isActive = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? TabView)?.isActive = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                (tab.customView as? TabView)?.isActive = true
            }
        })
        // Each tab's custom view is taken from the tab list at the same position, so the tab bar
        // and the pages stay in one order.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = tabs?.get(position)?.tabView
        }.attach()

        if (isFirstBuild) {
            // On the first build only, the pager opens on index 1 (the cards page) without
            // animation, and the view model is then told that the tabs exist.
            binding.viewPager.setCurrentItem(1, false)
            viewModel.tabsLoaded()
        }
    }

    private fun setupEvents() {
        // The request event is observed only after a true value arrives, and each such value adds
        // another observer of requestLocationEvent for this view.
        viewModel.isLocationAccessGranted().observe(viewLifecycleOwner) { isAccessGranted ->
            if (isAccessGranted) viewModel.requestLocationEvent.observeEvent(viewLifecycleOwner) {
                permissionRequest?.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        // Clearing the field lets the next show event create a fresh dialog.
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        // Error and progress dialogs go straight to childFragmentManager, while most other popups
        // are queued through popupManager.
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) { message ->
            PopupDialog.errorDialog(message).apply {
                show(childFragmentManager)
            }
        }
        viewModel.showDailyLoginRewardPopupEvent.observeEvent(viewLifecycleOwner) { rewardCount ->
            popupManager.showImmediately(0) {
                PopupDialog.rewardDailyLogin(rewardCount) { viewModel.coinsPressed() }
            }
        }
        // The premium flag picks the paid smile dialog; any other value shows the regular smile
        // dialog.
        viewModel.showBuySmilesPopupEvent.observeEvent(viewLifecycleOwner) { premium ->
            popupManager.showImmediately(0) {
                when {
                    premium -> PopupDialog.paidSmile()
                    else -> PopupDialog.smileDialog()
                }
            }
        }
        viewModel.showAdRewardPopupEvent.observeEvent(viewLifecycleOwner) { buckRewardInfo ->
            popupManager.showImmediately(0) { PopupDialog.rewardAd(buckRewardInfo) }
        }
        viewModel.showRatingReceivedRewardPopupEvent.observeEvent(viewLifecycleOwner) {
            // The event carries a Pair whose first and second values go to the dialog in that
            // order.
            popupManager.showImmediately(0) { PopupDialog.rewardRatingReceived(it.first, it.second) }
        }
        viewModel.showUserBannedPopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(0) { PopupDialog.userBannedDialog(it.id, false) }
        }
        viewModel.showLoginMessagePopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(0) { PopupDialog.loginMessageDialog(it) }
        }
        // The event value is destructured into the user and the matched user; the dialog gets
        // three actions: open the chat, open premium, or return to the messages page.
        viewModel.showMatchedPopupEvent.observeEvent(viewLifecycleOwner) { (user, matchedUser) ->
            popupManager.showImmediately(0) {
                PopupDialog.gotMatchDialog(user, matchedUser, { viewModel.showChat(user, matchedUser) }, ::onPremium, ::onBackToMessage)
            }
        }
        viewModel.showOnboardingPopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(0) {
                PopupDialog.openOnboarding(it)
            }
        }
        viewModel.showMyBasicPopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(0) {
                PopupDialog.myBasicBanner {
                    viewModel.moveToBasic()
                }
            }
        }
        // The onboarding check runs only for the page on screen, because the event's ordinal is
        // compared with the current page index. For example, with the pager on index 1 an event
        // whose ordinal is 1 is checked, but one whose ordinal is 2 is ignored.
        shareViewModel.tabDataLoaded.observeEvent(viewLifecycleOwner) {
            if (binding.viewPager.currentItem == it.ordinal) {
                viewModel.checkOnboardingTab(it)
            }
        }
        shareViewModel.scrollToTab.observeEvent(viewLifecycleOwner) {
            binding.viewPager.setCurrentItem(it, true)
        }
        shareViewModel.forceMatchEvent.observeEvent(viewLifecycleOwner) {
            viewModel.forceMatch(it)
        }
        viewModel.inAppReviewEvent.observeEvent(viewLifecycleOwner) {
            // The fragment itself is passed as the host for the review confirmation.
            appReviewManager.showConfirmDialog(this, it)
        }

        viewModel.startTrackPopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(1) {
                PopupDialog.promotionDialog()
            }
        }

        viewModel.wait48HoursEvent.observeEvent(viewLifecycleOwner) {
            // Unlike the other popups, this one goes through show with the event value rather than
            // through showImmediately.
            popupManager.show(it) { PopupDialog.promotionDialog() }
        }

        viewModel.showSlideUpEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(30) {
                PopupDialog.letsGo(
                    getString(R.string.popup_lets_go_it_easier_to_find_friends_with_premium),
                    getString(R.string.popup_lets_go_it_easier_to_find_friends_with_plus)
                ) {
                    // The dialog's action opens the smile dialog on the premium option directly,
                    // without queuing it through popupManager.
                    val dialog = PopupDialog.smileDialog(openPremiumAsDefault = true)
                    dialog.show(childFragmentManager)
                }
            }
        }

        viewModel.showWarningReportPopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(0) {
                PopupDialog.warningReport()
            }
        }

        viewModel.showOfferWallPopupEvent.observeEvent(viewLifecycleOwner) {
            popupManager.showImmediately(3) {
                PopupDialog.offerWall(it)
            }
        }
    }

    /**
     * Passed by reference to the match dialog; it jumps to index 3 without animation.
     */
    internal fun onBackToMessage() {
        binding.viewPager.setCurrentItem(3, false)
    }

    internal fun onPremium() {
        // Same premium-first smile dialog as the slide-up action; passed by reference to the match
        // dialog.
        val dialog =  PopupDialog.smileDialog(openPremiumAsDefault = true)
        dialog.show(childFragmentManager)
    }

    private fun setupNavigationEvents() {
        viewModel.presentChatEvent.observeEvent(viewLifecycleOwner) {
            // safeNavigate is used instead of calling navigate directly on the controller.
            findNavController().safeNavigate(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment's resume and pause to the view model, so its resume and pause
        // calls follow the visible lifecycle.
        viewModel.resume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }
}
