/*
 * Shows nearby users in a two-column grid with a header and a footer. It is driven by an
 * AroundMeViewModel obtained through Koin and by a ShareViewModelImpl that is scoped to the
 * activity. onViewCreated wires the list, the data observers, the popup-event observers, the click
 * listeners and the premium button, in that order. The view model's events open dialogs, toggle
 * loading views and replace the list. Three flags (isLoadingMore, isUserRefreshing,
 * pendingScrollToTop) are shared between the scroll listener, the refresh listener, the
 * list-commit callback and the error observer. All view access goes through binding, which is null
 * outside the view's lifetime.
 */
package co.tortano.langmate.aroundMe

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.shares.ShareViewModelImpl
import co.tortano.langmate.databinding.FragmentAroundMeBinding
import co.tortano.langmate.utils.extensions.setDrawableId
import co.tortano.langmate.utils.extensions.toPx
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.ProfileDialogResult
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.filterDialog
import co.tortano.langmate.utils.popup.locationFilterDialog
import co.tortano.langmate.utils.popup.locationIllustrationDialog
import co.tortano.langmate.utils.popup.outOfSmile
import co.tortano.langmate.utils.popup.paidSmile
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.promotionDialog
import co.tortano.langmate.utils.popup.shareLocationFiltersNormalGirl
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.views.TabView
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AroundMeFragment : Fragment(R.layout.fragment_around_me) {

    companion object {
        /**
         * The scroll listener compares this with the last visible position. Seven or more
         * positions reached (last visible > 6) lets the upgrade button fade in for users who
         * cannot use Around Me; staying at 6 or below lets an upward drag hide it.
         */
        private const val LAST_FULLY_VISIBLE_FREE_POSITION = 6
        private const val PREFETCH_THRESHOLD = 2
    }

    private lateinit var viewModel: AroundMeViewModel
    private val shareViewModel by activityViewModels<ShareViewModelImpl>()

    /**
     * Non-null accessor for the view binding. The `!!` throws if it is read before onCreateView or
     * after onDestroyView, so callbacks that can outlive the view must check _binding instead.
     */
    private val binding: FragmentAroundMeBinding get() = _binding!!

    private var _binding: FragmentAroundMeBinding? = null
    /**
     * Set just before loadMoreData is requested and cleared when a list is committed or an error
     * arrives, so the scroll listener asks for at most one page at a time.
     */
    private var isLoadingMore = false
    /**
     * True only while a swipe-to-refresh started by the user is running. It routes loading events
     * to the swipe spinner instead of the full-screen loading view, and it blocks load-more.
     */
    private var isUserRefreshing = false

    private lateinit var layoutManager: GridLayoutManager
    /**
     * Set by scrollToTopEvent so that the scroll to position 0 is repeated once the next list has
     * been committed.
     */
    private var pendingScrollToTop = false

    private var permissionRequest: ActivityResultLauncher<String>? = null
    private var notiPermissionRequest: ActivityResultLauncher<String>? = null
    /**
     * Last value delivered by isGhostEvent. updateLockedIconVisibility reads it and gives it
     * priority over the view model's hidden flag.
     */
    private var ghostActive = false
    private var isDataLoadedFirstTime = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launchers must be registered here, before the fragment starts. The granted or denied
        // Boolean goes to locationPermissionUpdated.
        permissionRequest =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) {
                viewModel.locationPermissionUpdated(it)
            }
        notiPermissionRequest =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) {
                // Do nothing
            }
        // Assigned after the launchers are registered. This order works because their callbacks
        // only read viewModel when a result arrives later.
        viewModel = getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned root itself.
        _binding = FragmentAroundMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupList must run first because it initializes layoutManager, which the
        // scrollToTopEvent observer uses. setupUiEvents calls checkGhost only after every observer
        // has been registered.
        setupList()
        setupData()
        setupPopupEvents()
        setupUiEvents()
        setupPremiumButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Clears a swipe spinner that is still showing when the fragment resumes. isUserRefreshing
        // is left as it is.
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /* PREMIUM BUTTON -------------------------------------------------------------------------- */

    private fun setupPremiumButton() {
        // The Japanese locale selects the wider button and the Japanese icon. Every other language
        // uses the English icon.
        val isLanguageJapanese = Locale.getDefault().language == "ja"
        binding.upgradePremiumButton.layoutParams.height = 66.toPx(binding.upgradePremiumButton.context)
        // Widths are given as 314 or 284 and converted by toPx with the button's context. A female
        // user later gets a narrower width that overrides this one.
        binding.upgradePremiumButton.layoutParams.width = (if(isLanguageJapanese) 314 else 284).toPx(binding.upgradePremiumButton.context)
        if (isLanguageJapanese) {
            binding.premiumIconJp.visibility = View.VISIBLE
            binding.premiumIconEn.visibility = View.GONE
        } else {
            binding.premiumIconJp.visibility = View.GONE
            binding.premiumIconEn.visibility = View.VISIBLE
        }

        // For Gender.Female, the button's text, icon and background are swapped, and the width
        // becomes 284 for Japanese or 260 otherwise. Any other gender keeps the values set above.
        viewModel.gender.success { gender ->
            if (gender == Gender.Female) {
                binding.upgradePremiumButton.text = getString(R.string.around_me_button_upgrade_vip_female)
                binding.premiumIconEn.setImageResource(R.drawable.ic_plus_white)
                binding.upgradePremiumButton.setBackgroundResource(R.drawable.btn_popup_positive)
                binding.upgradePremiumButton.layoutParams.width = (if(isLanguageJapanese) 284 else 260).toPx(binding.upgradePremiumButton.context)
            }
        }
    }

    /* LIST ------------------------------------------------------------------------------------ */

    private fun setupList() {
        // The adapter receives the filter current at view creation. Later filter changes go
        // through the view model's selectedFilter.
        val adapter = AroundMeUsersAdapter(viewModel.currentFilter)
        binding.usersList.adapter = adapter
        layoutManager = GridLayoutManager(context, 2)
        binding.usersList.layoutManager = layoutManager

        adapter.selectedUserCallback = {
            viewModel.selectedUser(it)
        }
        // A non-null filter from the adapter is applied directly. A null one opens the filter
        // dialog, whose callback applies whatever the user picks.
        adapter.onUpdateFilter = { filter ->
            filter?.let {
                viewModel.selectedFilter(it)
            } ?: run {
                PopupDialog.filterDialog(
                    { viewModel.selectedFilter(it) },
                    false
                ).show(childFragmentManager)
            }
        }
        binding.usersList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // True only during a finger drag, so a fling alone can never hide the button.
                val isTouching = recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                // For example, a last visible position of 7 gives 7 > 6, so this is true.
                val isAfterFirstVisibleItems = layoutManager.findLastVisibleItemPosition() > LAST_FULLY_VISIBLE_FREE_POSITION
                val isScrollingUp = dy < 0

                if (!viewModel.canUseAroundMe) {
                    // Hiding requires an upward drag while the view is still within the first
                    // positions, with the button visible and its earlier animation finished. The
                    // animation check means the button must have faded in here before, and a fade
                    // is never restarted mid-way.
                    val canHideButton = isTouching && isScrollingUp && !isAfterFirstVisibleItems && binding.upgradePremiumContainerView.visibility == View.VISIBLE && binding.upgradePremiumContainerView.animation != null && binding.upgradePremiumContainerView.animation.hasEnded()
                    val canShowButton = isAfterFirstVisibleItems && binding.upgradePremiumContainerView.visibility == View.GONE

                    if (canHideButton) {
                        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                        binding.upgradePremiumContainerView.startAnimation(fadeOutAnimation)
                        // The button stays VISIBLE during the fade and becomes GONE only at its
                        // end. This makes canShowButton true again once it is hidden.
                        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationEnd(animation: Animation) {
                                binding.upgradePremiumContainerView.visibility = View.GONE
                            }
                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationStart(animation: Animation) {}
                        })
                    } else if (canShowButton) {
                        // Made VISIBLE before the fade-in so the animation is drawn. canShowButton
                        // requires GONE, so the fade-in fires once per hide.
                        binding.upgradePremiumContainerView.visibility = View.VISIBLE
                        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                        binding.upgradePremiumContainerView.startAnimation(fadeInAnimation)
                    }
                }

                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = adapter.itemCount

                // Loads more once the last three items come into view. For example, with 20 items
                // and a last visible position of 17, 17 >= 17 triggers it. It is skipped while
                // refreshing or while a page is pending.
                if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 3 &&
                    !isUserRefreshing && !binding.swipeRefreshLayout.isRefreshing && !isLoadingMore
                ) {
                    isLoadingMore = true
                    viewModel.loadMoreData()
                }
            }
        })

        // Each view model item maps one-to-one, in order, to an adapter item of the same kind.
        viewModel.users.observe(viewLifecycleOwner) { users ->
            val items = users.map {
                when (it) {
                    is AroundMeItem.Header -> AroundMeUsersAdapter.Item.Header()
                    is AroundMeItem.User -> AroundMeUsersAdapter.Item.User(it.user)
                    is AroundMeItem.Footer -> AroundMeUsersAdapter.Item.Footer()
                }
            }
            // Swipe-to-refresh is enabled only for users who can use Around Me, and it is
            // re-evaluated on every list update.
            binding.swipeRefreshLayout.isEnabled = viewModel.canUseAroundMe
            // This runs after the new list has been committed. Clearing the flags here means the
            // next load-more can only start once the previous page is on screen.
            adapter.submitList(items) {
                binding.swipeRefreshLayout.isRefreshing = false
                isUserRefreshing = false
                isLoadingMore = false
                hideLoading()

                // The earlier scroll from scrollToTopEvent can be lost when the content is
                // replaced, so it is done again after the commit.
                if (pendingScrollToTop) {
                    layoutManager.scrollToPositionWithOffset(0, 0)
                    pendingScrollToTop = false
                }

                // Reports the first commit exactly once. The call after submitList reports again
                // on every emission, whether or not a commit has happened.
                if (!isDataLoadedFirstTime) {
                    isDataLoadedFirstTime = true
                    shareViewModel.addTabDataLoaded(TabView.Type.AroundMe)
                }
            }
            // A list holding only a header or footer still counts as non-empty, so the empty view
            // stays hidden in that case.
            binding.emptyView.isVisible = items.isEmpty()

            shareViewModel.addTabDataLoaded(TabView.Type.AroundMe)
        }

        // Header and Footer view types span both columns of the 2-column grid. Every other type
        // takes one column.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) in listOf(AroundMeUsersAdapter.Item.ViewType.Header, AroundMeUsersAdapter.Item.ViewType.Footer)) {
                    2
                } else {
                    1
                }
            }
        }
    }

    /* DATA ------------------------------------------------------------------------------------ */

    private fun setupData() {
        // Logs the screen-open event each time the view is created.
        EventsManager.getInstance().aroundMeOpenScreen()

        viewModel.changeMyLocationName.observe(viewLifecycleOwner) {
            binding.locationLabel.text = it
        }
        // Each emission is a (font, size) pair. If loading the font fails, the label keeps its
        // previous typeface, but the size is still applied.
        viewModel.changeMyLocationNameFont.observe(viewLifecycleOwner) { (font, size) ->
            try {
                ResourcesCompat.getFont(requireContext(), font)?.let { typeface ->
                    binding.locationLabel.typeface = typeface
                }
            } catch (_: Exception) { }
            binding.locationLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        }
        viewModel.changeMyLocationDescription.observe(viewLifecycleOwner) {
            binding.changeMyLocationLabel.text = it
        }
        viewModel.changeMyLocationDescriptionFont.observe(viewLifecycleOwner) { (font, size) ->
            try {
                ResourcesCompat.getFont(requireContext(), font)?.let { typeface ->
                    binding.changeMyLocationLabel.typeface = typeface
                }
            } catch (_: Exception) { }
            binding.changeMyLocationLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        }
        viewModel.changeMyLocationIcon.observe(viewLifecycleOwner) {
            binding.locationImageView.setDrawableId(it)
        }

        // The emitted value itself is unused. updateLockedIconVisibility reads the LiveData's
        // current value and combines it with ghostActive.
        viewModel.isHiddenChangeMyLocationLockedIcon.observe(viewLifecycleOwner) {
            updateLockedIconVisibility()
        }
        viewModel.changeMyLocationLockedIcon.observe(viewLifecycleOwner) {
            binding.lockedImageView.setDrawableId(it)
        }
        viewModel.changeMyLocationBackground.observe(viewLifecycleOwner) {
            binding.changeMyLocationView.setBackgroundResource(it)
        }

        // Only a true value hides the button. False leaves its visibility as it is. The view
        // becomes GONE right after the fade starts.
        viewModel.isHiddenUpgradePremiumButton.observe(viewLifecycleOwner) {
            if (it) {
                val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                binding.upgradePremiumContainerView.startAnimation(fadeOutAnimation)
                binding.upgradePremiumContainerView.visibility = View.GONE
            }
        }

        // Hidden users from the shared view model are passed to hideUserSelected. This includes
        // users this fragment adds after a profile action or an updateHiddenUser event.
        shareViewModel.hiddenUser.observe(viewLifecycleOwner) {
            viewModel.hideUserSelected(it)
        }
    }

    private fun updateLockedIconVisibility() {
        // Ghost mode hides the icon first. Otherwise, a hidden flag of true hides it, and a false
        // or null value shows it.
        binding.lockedImageView.visibility = when {
            ghostActive -> View.GONE

            viewModel.isHiddenChangeMyLocationLockedIcon.value == true -> View.GONE

            else -> View.VISIBLE
        }
    }

    /* POPUP EVENTS ---------------------------------------------------------------------------- */

    private fun setupPopupEvents() {
        // Affects only the swipe spinner during a user refresh. Otherwise the event is ignored.
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            if (isUserRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = true
            }
        }

        // Without a user refresh, the full-screen loading view replaces the list. The list is made
        // INVISIBLE rather than GONE, so its layout is kept until hideLoading swaps them back.
        viewModel.showLoadingPopupEvent.observeEvent(viewLifecycleOwner) {
            if (isUserRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = true
            } else {
                binding.loadingView.visibility = View.VISIBLE
                binding.usersList.visibility = View.INVISIBLE
            }
        }

        viewModel.hideLoadingPopupEvent.observeEvent(viewLifecycleOwner) {
            hideLoading()
        }

        // Resets all three flags so that refresh and load-more can be tried again. The full-screen
        // loading view is not touched here.
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = false
            isUserRefreshing = false
            isLoadingMore = false
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }

        viewModel.showLocationFilterPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.locationFilterDialog(
                currentFilter = it,
                filterCallback = { viewModel.selectedLocationFilter(it) }
            ).show(childFragmentManager)
        }

        viewModel.showFilterPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.filterDialog(
                { viewModel.selectedFilter(it) },
                false
            ).show(childFragmentManager)
        }

        // Like, Dislike, Reported and Blocked are forwarded to the view model. Any other result
        // returns without further action. Each forwarded result except Like also adds the user to
        // the shared hidden list. For example, Dislike calls dislikeSelected and then
        // addHiddenUser.
        viewModel.showProfilePopupEvent.observeEvent(viewLifecycleOwner) { user ->
            PopupDialog.profileDialog(
                user = user,
                showLikeDislikeButtons = false,
                showReportUser = true
            ) {
                when (it) {
                    ProfileDialogResult.Like -> viewModel.likeSelected(user)
                    ProfileDialogResult.Dislike -> viewModel.dislikeSelected(user)
                    ProfileDialogResult.Reported -> viewModel.reportSelected(user)
                    ProfileDialogResult.Blocked -> viewModel.blockUserSelected(user)
                    else -> return@profileDialog
                }

                if (it != ProfileDialogResult.Like) {
                    shareViewModel.addHiddenUser(user)
                }
            }.show(childFragmentManager)
        }

        // Same dialog as the Plus event, except that it starts on the MeetLocal promo image.
        viewModel.showBuyPremiumPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog (
                startingPromoImage = BuyVipPromoImage.MeetLocal,
                openPremiumAsDefault = true,
            ).show(childFragmentManager)
        }

        viewModel.showBuyPlusPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog (
                openPremiumAsDefault = true,
            ).show(childFragmentManager)
        }

        viewModel.showLocationIllustrationPopupEvent.observeEvent(viewLifecycleOwner) {
            // Asks for coarse location through the launcher registered in onCreate. Its result
            // reaches locationPermissionUpdated.
            PopupDialog.locationIllustrationDialog {
                permissionRequest?.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }.show(childFragmentManager)
        }

        viewModel.showShareLocationAccessFiltersPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.shareLocationFiltersNormalGirl {
                viewModel.locationIllustrationPressed()
            }.show(childFragmentManager)
        }

        // The dialog's callbacks are the onPremium and onGetSmile functions below.
        viewModel.showOutOfCoinPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.outOfSmile(
                onPremium = ::onPremium,
                onGetSmile = ::onGetSmile,
            ).show(childFragmentManager)
        }

        viewModel.updateHiddenUser.observeEvent(viewLifecycleOwner) {
            shareViewModel.addHiddenUser(it)
        }

        // The result of the notification permission request is ignored.
        viewModel.showNotiPermissionPopupEvent.observeEvent(viewLifecycleOwner) {
            notiPermissionRequest?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        // Ghost mode swaps the list container for the ghost layout, replaces the location icon and
        // labels, and dims the filter button. Its click listener is unchanged. Leaving ghost mode
        // restores visibility and alpha only; the icon and labels change again only when the
        // location observers emit.
        viewModel.isGhostEvent.observeEvent(viewLifecycleOwner) { isGhost ->
            ghostActive = isGhost

            if(isGhost) {
                binding.swipeRefreshLayout.visibility = View.GONE
                binding.ghostLinearLayout.visibility = View.VISIBLE

                binding.locationImageView.setImageResource(R.drawable.ic_ghost_location_around_me)
                binding.locationLabel.text = getString(R.string.around_me_ghost_user_label)
                binding.changeMyLocationLabel.text = getString(R.string.around_me_ghost_user_description)
                binding.filterButton.alpha = 0.5f
            } else {
                binding.swipeRefreshLayout.visibility = View.VISIBLE
                binding.ghostLinearLayout.visibility = View.GONE

                binding.filterButton.alpha = 1f
            }

            updateLockedIconVisibility()
        }

        viewModel.openMyProfileEvent.observeEvent(viewLifecycleOwner) {
            shareViewModel.openMyProfile()
        }

        // Stops the swipe spinner and clears isUserRefreshing without touching isLoadingMore.
        viewModel.disableRefreshEvent.observeEvent(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = false
            isUserRefreshing = false
        }

        viewModel.scrollToTopEvent.observeEvent(viewLifecycleOwner) {
            // stopScroll halts any fling so it cannot carry the list away from position 0 after
            // the scroll.
            binding.usersList.stopScroll()
            pendingScrollToTop = true
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Uses the no-argument Handler, which binds to the looper of the calling thread; the callers
     * are lifecycle or LiveData callbacks. lifecycle here is the fragment's own, not the view's.
     */
    private fun hideLoading() {
        // Waits 200 ms before swapping the loading view for the list. If the view has been
        // destroyed by then, the check is posted again every 200 ms until a binding exists, as
        // long as the fragment itself has not been destroyed.
        Handler().postDelayed({
            if (_binding != null) {
                binding.usersList.visibility = View.VISIBLE
                binding.loadingView.visibility = View.GONE
            } else if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                hideLoading()
            }
        }, 200)
    }

    /**
     * A paid user gets the paid dialog. Otherwise, the smile dialog opens and can show the
     * promotion dialog when it closes.
     */
    private fun onGetSmile(isPaid: Boolean, shouldShowPromotionOnClose: Boolean) {
        if (isPaid) {
            PopupDialog.paidSmile().show(childFragmentManager)
        } else {
            PopupDialog.smileDialog (
                showPromotionOnClose = shouldShowPromotionOnClose,
                onPromotionRequired = {
                    PopupDialog.promotionDialog().show(childFragmentManager)
                },
            ).show(childFragmentManager)
        }
    }

    /**
     * Same as the unpaid path of onGetSmile, but the smile dialog opens on its premium section.
     */
    private fun onPremium(shouldShowPromotionOnClose: Boolean) {
        PopupDialog.smileDialog (
            openPremiumAsDefault = true,
            showPromotionOnClose = shouldShowPromotionOnClose,
            onPromotionRequired = {
                PopupDialog.promotionDialog().show(childFragmentManager)
            },
        ).show(childFragmentManager)
    }

    /* UI EVENTS ------------------------------------------------------------------------------- */

    private fun setupUiEvents() {
        // Called after every observer is registered, so any ghost event it leads to finds the
        // isGhostEvent observer already in place.
        viewModel.checkGhost()

        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.langmate_pink,
            R.color.langmate_blue
        )
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The flag is set before reloadData, so the loading events this reload produces show
            // the swipe spinner instead of the full-screen loading view.
            isUserRefreshing = true
            viewModel.reloadData()
        }
        binding.changeMyLocationContainerView.setOnClickListener { viewModel.locationFilterPressed() }
        binding.filterButton.setOnClickListener { viewModel.filterPressed() }
        binding.upgradePremiumButton.setOnClickListener { viewModel.upgradePremiumPlusPressed() }
        // Opens the user's own profile through the shared view model, the same call
        // openMyProfileEvent makes.
        binding.completeProfileButton.setOnClickListener { shareViewModel.openMyProfile() }
    }
}
