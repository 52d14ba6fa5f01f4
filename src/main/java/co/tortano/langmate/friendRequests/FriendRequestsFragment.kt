/*
 * Shows incoming friend requests as a paged two-column grid, with a filter chip, a request counter
 * and a fade-in upgrade banner. Paging data flows from FriendRequestsViewModel.likedMeFlow into
 * FriendRequestsAdapter, whose click callbacks open profile, confirm and tip dialogs; those
 * dialogs send their results back into the view model. Observers on view-model LiveData and
 * one-shot events open dialogs and set view visibility. Three paging collectors share
 * isRefreshLoading and read isFilterActive to decide when the chip appears. The view model must
 * exist from onCreate, and setupUI must create the adapter before setupObservers collects into it.
 */
package co.tortano.langmate.friendRequests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.managers.PopupDialogManagerInterface
import co.tortano.langmate.data.shares.ShareViewModelImpl
import co.tortano.langmate.databinding.FragmentFriendRequestsBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.ProfileDialogResult
import co.tortano.langmate.utils.popup.confirm
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.filterDialog
import co.tortano.langmate.utils.popup.letsGo
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.showTipDetail
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.views.TabView
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FriendRequestsFragment : Fragment(R.layout.fragment_friend_requests) {

    /**
     * Non-null only between onCreateView and onDestroyView, so touching binding outside that
     * window throws through the !! in the getter.
     */
    private var _binding: FragmentFriendRequestsBinding? = null
    internal val binding get() = _binding!!

    internal lateinit var viewModel: FriendRequestsViewModel
    internal lateinit var adapter: FriendRequestsAdapter
    private lateinit var layoutManager: GridLayoutManager

    internal val shareViewModel: ShareViewModelImpl by activityViewModels()

    private val popupManager: PopupDialogManagerInterface by inject()
    private val currentUserSupervisor: CurrentUserSupervisorInterface by inject()

    /**
     * Lives on the fragment, not the view, so the tab is reported loaded to shareViewModel once,
     * even if the view is later recreated.
     */
    internal var isDataLoadedFirstTime = false
    /**
     * Written by the load-state collector and read by the page-update collector, so the chip is
     * not shown while a refresh is still running.
     */
    internal var isRefreshLoading = false
    /**
     * Cached from the user's friend-request settings by the counter observer. It stays false until
     * that observer first runs, so the isFilterActive observer keeps the label hidden until then.
     */
    private var isRequestCounterEnabled = false

    /**
     * Held in a field so that onPause can remove the same instance that onResume added.
     */
    private val friendRequestDateObserver = Observer<Unit> {
        viewModel.updateFriendRequestDateIfNeeded()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before any view callback reads the lateinit property.
        viewModel = getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFriendRequestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupObservers()
        // Called after the observers are attached, so the resulting isFilterActive value reaches
        // them.
        viewModel.refreshFilterActiveState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUI() {
        adapter = FriendRequestsAdapter()

        adapter.removeUserCallback = { friend ->
            showRemoveConfirmationDialog(friend)
        }

        adapter.itemClickCallback = { friend ->
            val dialog = PopupDialog.profileDialog(
                user = friend.user,
                showLikeDislikeButtons = true,
                showReportUser = true
            ) { result ->
                when (result) {
                    // Blocked and Dislike both go to dislikeSelected, while Reported only hides
                    // the user.
                    ProfileDialogResult.Blocked -> viewModel.dislikeSelected(friend)
                    ProfileDialogResult.Reported -> viewModel.hideUserSelected(friend.user)
                    ProfileDialogResult.Like -> {
                        // forceMatch runs inside the success callback and is skipped for banned
                        // users, but likeSelected below runs for every Like result.
                        currentUserSupervisor.userResult.success { currentUser ->
                            if (!currentUser.isBanned) {
                                shareViewModel.forceMatch(friend.user)
                            }
                        }
                        viewModel.likeSelected(friend)
                    }
                    ProfileDialogResult.Dislike -> viewModel.dislikeSelected(friend)
                    else -> {}
                }
            }
            dialog.show(childFragmentManager)
        }

        // Tapping the empty-state item shows a tip dialog that hosts a bare Fragment inflating the
        // tip layout.
        adapter.emptyClickCallback = {
            val dialog = PopupDialog.showTipDetail(
                Fragment(R.layout.layout_tip_more_friend)
            )
            dialog.show(childFragmentManager)
        }

        // With 2 spans, a Header or Empty item at any position returns 2 and fills a row, while
        // User items return 1 and sit two per row.
        layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Header and Empty view types take the full row, all others one column
                    return when (adapter.getItemViewType(position)) {
                        FriendRequestsAdapter.Item.ViewType.Header, FriendRequestsAdapter.Item.ViewType.Empty -> 2
                        else -> 1
                    }
                }
            }
        }

        binding.usersList.layoutManager = layoutManager
        binding.usersList.adapter = adapter
        binding.usersList.itemAnimator = null

        binding.upgradePremiumButton.setOnClickListener {
            val dialog = PopupDialog.smileDialog(openPremiumAsDefault = true)
            dialog.show(childFragmentManager)
        }

        binding.filterButton.setOnClickListener {
            viewModel.loadFriendRequestFilters()
        }

        binding.filterChipCloseButton.setOnClickListener {
            viewModel.clearFriendRequestFilter()
        }

        setupScrollListener()
    }

    private fun setupScrollListener() {
        binding.usersList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Plus/Premium users get no banner changes from scrolling.
                if (viewModel.isPlusPremium) return

                // canScrollVertically(-1) is false only at the very top. The banner fades out
                // there and fades in once the list scrolls down while the banner is gone.
                val canScrollUp = recyclerView.canScrollVertically(-1)
                val shouldHide = !canScrollUp && binding.upgradePremiumContainerView.visibility == View.VISIBLE
                val shouldShow = canScrollUp && binding.upgradePremiumContainerView.visibility == View.GONE

                if (shouldHide) {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                    binding.upgradePremiumContainerView.startAnimation(animation)
                    // Visibility changes to GONE only when the fade-out ends, so the view stays
                    // VISIBLE while it fades.
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation?) {
                            binding.upgradePremiumContainerView.visibility = View.GONE
                        }
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationStart(animation: Animation?) {}
                    })
                } else if (shouldShow) {
                    binding.upgradePremiumContainerView.visibility = View.VISIBLE
                    val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                    binding.upgradePremiumContainerView.startAnimation(animation)
                }
            }
        })
    }

    /**
     * Confirming removal dislikes the request, and the null cancel action means cancelling does
     * nothing beyond closing the dialog.
     */
    private fun showRemoveConfirmationDialog(friend: Friend) {
        val title = getString(R.string.friend_req_are_you_sure)
        val confirmText = getString(R.string.friend_req_delete)
        val cancelText = getString(R.string.friend_req_cancel)

        val dialog = PopupDialog.confirm(
            title,
            null,
            false,
            confirmText,
            cancelText,
            { viewModel.dislikeSelected(friend) },
            null
        )

        dialog.show(childFragmentManager)
    }

    private fun setupObservers() {
        setupPagingAdapter()

        // Only a true value is handled, so a false value leaves the banner as it is. Visibility is
        // set to GONE right after the fade starts.
        viewModel.isHiddenUpgradePremiumButton.observe(viewLifecycleOwner) { isHidden ->
            if (isHidden) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                binding.upgradePremiumContainerView.startAnimation(animation)
                binding.upgradePremiumContainerView.visibility = View.GONE
            }
        }

        // Each event carries the current filter and the Plus/Premium flag as a pair, which the
        // lambda destructures.
        viewModel.friendRequestFiltersEvent.observeEvent(viewLifecycleOwner) { (filter, isPlusPremium) ->
            val dialog = PopupDialog.filterDialog(
                filterCallback = { newFilter ->
                    if (isPlusPremium) {
                        // Hides the chip when a new filter is applied; the load-state collector
                        // shows it again once the refresh finishes.
                        binding.filterChipContainer.visibility = View.GONE
                        viewModel.updateFriendRequestFilter(newFilter)
                    } else {
                        // Without Plus/Premium, the choice is not applied; a prompt opens first,
                        // and its button then opens the upgrade dialog.
                        popupManager.showImmediately(0) {
                            PopupDialog.letsGo(
                                getString(R.string.friend_req_you_can_filter_and_see_your_friend_request),
                                "") {
                                popupManager.showImmediately(0) {
                                    PopupDialog.smileDialog(openPremiumAsDefault = true)
                                }
                            }
                        }
                    }
                },
                forcePlusPremiumBehavior = true,
                customFilter = filter
            )

            dialog.show(childFragmentManager)
        }

        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) { message ->
            val dialog = PopupDialog.errorDialog(message)
            dialog.show(childFragmentManager)
        }

        // Rebinds every item from the pages already loaded without loading new ones.
        viewModel.refreshEvent.observeEvent(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }

        // The label shows only when no filter is active and the counter is enabled. For example,
        // with an active filter the label is hidden whatever the count.
        viewModel.isFilterActive.observe(viewLifecycleOwner) { isActive ->
            if (!isActive) binding.filterChipContainer.visibility = View.GONE
            val shouldShowRequestLabel = !isActive && isRequestCounterEnabled
            binding.requestCountLabel.visibility = if (shouldShowRequestLabel) View.VISIBLE else View.GONE
        }

        // Each count emission re-reads the enabled flag. getQuantityString picks the plural form
        // by numberOfRequests and also formats it into the text.
        currentUserSupervisor.userResult.success { user ->
            user.friendRequest.numberOfFriendRequests.observe(viewLifecycleOwner) { numberOfRequests ->
                isRequestCounterEnabled = user.friendRequest.isFriendRequestsCounterEnabled

                if (isRequestCounterEnabled) {
                    val isFilterActive = viewModel.isFilterActive.value == true
                    binding.requestCountLabel.visibility = if (!isFilterActive) View.VISIBLE else View.GONE
                    binding.requestCountLabel.text = resources.getQuantityString(
                        R.plurals.friend_req_counter,
                        numberOfRequests,
                        numberOfRequests
                    )
                } else {
                    binding.requestCountLabel.visibility = View.GONE
                }
            }
        }
    }

    private fun setupPagingAdapter() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData, which suspends, when newer paging data
            // arrives. The first emission also marks the tab as loaded.
            viewModel.likedMeFlow.collectLatest { pagingData ->
                if (!isDataLoadedFirstTime) {
                    isDataLoadedFirstTime = true
                    shareViewModel.addTabDataLoaded(TabView.Type.FriendRequests)
                }
                adapter.submitData(pagingData)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Fires after pages change, including appends. The isRefreshLoading check keeps the
            // chip hidden while the load-state collector considers a refresh in progress.
            adapter.onPagesUpdatedFlow.collectLatest {
                if (viewModel.isFilterActive.value == true && !isRefreshLoading) {
                    updateFilterChipText()
                    binding.filterChipContainer.visibility = View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { loadStates ->
                val isLoading = loadStates.refresh is androidx.paging.LoadState.Loading
                isRefreshLoading = isLoading

                if (isLoading) {
                    binding.filterChipContainer.visibility = View.GONE
                } else {
                    if (viewModel.isFilterActive.value == true) {
                        updateFilterChipText()
                        binding.filterChipContainer.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    internal fun updateFilterChipText() {
        // Counts only loaded User items, leaving out headers, empty items and null placeholders.
        // For example, a snapshot of one header and five users gives 5.
        val numberOfUsers = adapter.snapshot().items.count {
            it is FriendRequestsAdapter.Item.User
        }
        binding.filterChipLabel.text = getString(R.string.friend_req_filtered_count, numberOfUsers)
    }

    override fun onResume() {
        super.onResume()
        // Updates first, so changes made while paused are applied before new events arrive.
        viewModel.updateFriendRequestDateIfNeeded()
        // Added here and removed in onPause, so date updates are handled only while the fragment
        // is resumed.
        viewModel.friendRequestDateUpdateEvent.observe(viewLifecycleOwner, friendRequestDateObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.friendRequestDateUpdateEvent.removeObserver(friendRequestDateObserver)
    }
}
