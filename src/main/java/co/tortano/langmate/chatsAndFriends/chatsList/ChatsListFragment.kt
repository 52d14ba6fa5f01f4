/*
 * Shows the messages tab: a horizontal paged list of inactive chats above a vertical paged list of
 * active chats, which can be filtered to all chats or best friends only. onViewCreated wires every
 * part in a fixed order. setupMessageFilter runs before setupChatsList, so its first bindChatsFlow
 * call is skipped and setupChatsList makes the initial collection. The chosen filter lives in
 * isAllSelected and in the view model's isAllFilterSelected, and a recreated view reads it back
 * from the view model. Clicks, adapter callbacks and view-model events become dialogs, navigation
 * or calls on the activity-scoped shareViewModel.
 */
package co.tortano.langmate.chatsAndFriends.chatsList

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.shared.HorizontalUsersListPagingAdapter
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.managers.AppReviewManagerInterface
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.shares.ShareViewModelImpl
import co.tortano.langmate.databinding.FragmentChatsAndFriendsChatsListBinding
import co.tortano.langmate.utils.extensions.collapse
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.chatClosed
import co.tortano.langmate.utils.popup.friendFilterDialog
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.views.TabView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatsListFragment : Fragment(R.layout.fragment_chats_and_friends_chats_list), KoinComponent {

    private var _binding: FragmentChatsAndFriendsChatsListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    internal lateinit var chatsAdapter: ChatsListAdapter
    internal lateinit var inactiveChatsAdapter: HorizontalUsersListPagingAdapter
    internal val shareViewModel: ShareViewModelImpl by activityViewModels()
    internal lateinit var viewModel: ChatsListViewModel
    /**
     * Not reset in onDestroyView, so the Messages tab is reported as loaded at most once per
     * fragment instance.
     */
    internal var isDataLoadedFirstTime = false
    /**
     * Read by the best-friend toggle and the pages-updated listener to know which list is showing.
     */
    private var isAllSelected = true
    /**
     * Kept so that switching the filter cancels the old collection; otherwise two flows would
     * submit pages to the same adapter.
     */
    private var chatsCollectJob: Job? = null

    /**
     * First visible item index and that item's pixel offset, captured in onPause and reapplied
     * when setupChatsList rebuilds the list.
     */
    private var pos = 0
    private var top = 0

    private val userSupervisor by inject<CurrentUserSupervisorInterface>()
    private val appReviewManager by inject<AppReviewManagerInterface>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate rather than onViewCreated, so it exists before any view setup and
        // outlives view recreation.
        viewModel = getViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatsAndFriendsChatsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMessageFilter()
        setupInactiveChatsList()
        setupChatsList()
        setupCreditView()
        setupEvents()
        setupPopupEvents()
        setupNavigationEvents()
        setupListener()
        observeUserData()

        viewModel.warmBestFriendCache()
    }

    private fun setupMessageFilter() {
        val showAll = viewModel.isAllFilterSelected
        // At this point chatsAdapter is not initialized yet, so only the buttons and visibility
        // are updated.
        selectMessageFilter(showAll)

        binding.messageFilterAllButton.setOnClickListener {
            selectMessageFilter(true)
        }

        binding.messageFilterBestFriendsButton.setOnClickListener {
            selectMessageFilter(false)
        }
    }

    private fun selectMessageFilter(isAll: Boolean) {
        isAllSelected = isAll

        viewModel.isAllFilterSelected = isAll

        binding.messageFilterAllButton.isSelected = isAll
        binding.messageFilterBestFriendsButton.isSelected = !isAll

        // In best-friends mode both the list and the empty view start hidden; the pages-updated
        // listener in setupChatsList later shows exactly one of them based on item count.
        if (isAll) {
            binding.bestFriendsEmptyView.visibility = View.GONE
            binding.chatsList.visibility = View.VISIBLE
        } else {
            binding.bestFriendsEmptyView.visibility = View.GONE
            binding.chatsList.visibility = View.GONE
        }

        // Guard needed because touching an uninitialized lateinit adapter would throw.
        if (::chatsAdapter.isInitialized) {
            bindChatsFlow(isAll)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupListener() {
        // Registered on the activity's fragment manager under the "friends" key and bound to
        // viewLifecycleOwner, so it is removed when the view is destroyed. A missing forceChatList
        // flag counts as false and triggers no reload.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "friends",
            viewLifecycleOwner
        ) { _, bundle ->
            val forceChatList = bundle.getBoolean("forceChatList", false)
            if (forceChatList) {
                //refresh chat list
                viewModel.reloadInactiveChat()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // If the layout manager is not a LinearLayoutManager, the previous pos and top are kept.
        val layoutManager = binding.chatsList.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            pos = layoutManager.findFirstVisibleItemPosition()
            // When no view exists for pos, the offset falls back to 0.
            top = layoutManager.findViewByPosition(pos)?.top ?: 0
        }
    }

    private fun setupEvents() {
        binding.filterFriendImageView.setOnClickListener {
            PopupDialog
                .friendFilterDialog()
                .show(childFragmentManager)
        }
    }

    private fun setupInactiveChatsList() {
        inactiveChatsAdapter = HorizontalUsersListPagingAdapter(false)
        binding.inactiveChatsRecyclerView.adapter = inactiveChatsAdapter
        inactiveChatsAdapter.selectedUserCallback = { user, _ ->
            EventsManager.getInstance().tapOnNewMatchFriendslist()
            viewModel.selectedFriend(user)
        }

        // With items, the empty view becomes INVISIBLE rather than GONE, so it still takes up
        // layout space.
        inactiveChatsAdapter.onItemCountChanged = {
            if (it == 0) {
                binding.emptyInactiveChatsView.visibility = View.VISIBLE
                binding.inactiveChatsRecyclerView.visibility = View.GONE
            } else {
                binding.inactiveChatsRecyclerView.visibility = View.VISIBLE
                binding.emptyInactiveChatsView.visibility = View.INVISIBLE
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.inactiveChatFlow.collectLatest {
                // Triggered by the first emission, even if it holds no items.
                if (!isDataLoadedFirstTime) {
                    isDataLoadedFirstTime = true
                    shareViewModel.addTabDataLoaded(TabView.Type.Messages)
                }
                // collectLatest cancels a pending submission when newer paging data arrives.
                inactiveChatsAdapter.submitData(it)
            }
        }
    }

    private fun setupChatsList() {
        chatsAdapter = ChatsListAdapter()
        binding.chatsList.adapter = chatsAdapter
        // With no item animator, paging updates redraw rows without change animations.
        binding.chatsList.itemAnimator = null

        chatsAdapter.selectedActiveChatFriendCallback = { user ->
            viewModel.selectedFriend(user)
        }
        // Passes the current filter so the view model knows whether the toggle happened in the all
        // list or the best-friends list.
        chatsAdapter.onBestFriendToggle = { user, value ->
            viewModel.toggleBestFriend(user, value, isAllSelected)
        }
        chatsAdapter.swipingCallback = {
            shareViewModel.goToTab(1)
        }
        chatsAdapter.onDescriptionClick = {
            PopupDialog
                .smileDialog()
                .show(childFragmentManager)
        }
        // The removal runs only in the collapse completion callback, so the row finishes its
        // collapse animation before the view model drops it.
        chatsAdapter.onDeleteMessageClick = { view, isBanned, friend ->
            val dialog = PopupDialog.chatClosed(isBanned) {
                //collapse item
                view.collapse { viewModel.removeMessage(friend, isBanned) }
            }
            dialog.show(childFragmentManager)
        }

        // Applies only to best-friends mode. For example, after the last best friend is toggled
        // off, itemCount becomes 0, so the empty view shows and the list hides.
        chatsAdapter.addOnPagesUpdatedListener {
            if (!isAllSelected) {
                val hasItems = chatsAdapter.itemCount > 0
                binding.bestFriendsEmptyView.isVisible = !hasItems
                binding.chatsList.isVisible = hasItems
            }
        }

        (binding.chatsList.layoutManager as? LinearLayoutManager)?.run {
            // Restores the spot saved in the last onPause; on the first creation both values are
            // 0, so the list starts at the top.
            scrollToPositionWithOffset(pos, top)
        }

        // Initial collection
        bindChatsFlow(isAllSelected)
    }

    private fun bindChatsFlow(showAll: Boolean) {
        // Cancelling first means only the flow for the chosen filter feeds chatsAdapter.
        chatsCollectJob?.cancel()
        chatsCollectJob = viewLifecycleOwner.lifecycleScope.launch {
            val flow = if (showAll) {
                viewModel.activeChatFlow
            } else {
                viewModel.bestFriendChatFlow
            }

            flow
                .collectLatest { pagingData ->
                    chatsAdapter.submitData(pagingData)
                }
        }
    }

    private fun setupCreditView() {
        binding.creditView.setOnClickListener {
            PopupDialog
                .smileDialog()
                .show(childFragmentManager)
        }
    }

    private fun observeUserData() {
        userSupervisor
            .userResult
            .success {
                // The event value is a pair: first is the remaining-chats text and second tells
                // whether a free chat is still available.
                it.freeChat.event.observe(viewLifecycleOwner) {
                    val message = it.first
                    val hasChat = it.second
                    binding.remainingTextView.text = message

                    // An available chat gets the light background with the fixed ARGB text colour;
                    // otherwise the bold background with white text.
                    if (hasChat) {
                        binding.info1TextView.setTextColor(0xFF5959FD.toInt())
                        binding.info2TextView.setTextColor(0xFF5959FD.toInt())
                        binding.creditView.setBackgroundResource(R.drawable.bg_credit_purple_light)
                        binding.remainingTextView.setTextColor(0xFF5959FD.toInt())
                    } else {
                        binding.info1TextView.setTextColor(Color.WHITE)
                        binding.info2TextView.setTextColor(Color.WHITE)
                        binding.creditView.setBackgroundResource(R.drawable.bg_credit_purple_bold)
                        binding.remainingTextView.setTextColor(Color.WHITE)
                    }
                }
            }
    }

    private fun setupPopupEvents() {
        viewModel.showBuyVipPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog
                .smileDialog(BuyVipPromoImage.MeetLocal)
                .show(childFragmentManager)
        }

        viewModel.reloadFriendsEvent.observeEvent(viewLifecycleOwner) {
            shareViewModel.forceReloadFriendList()
        }

        viewModel.inAppReviewEvent.observeEvent(viewLifecycleOwner) {
            appReviewManager.showConfirmDialog(this, it)
        }

        viewModel.vipEvent.observeEvent(viewLifecycleOwner) {
            // Both this event and the wallet result below set the credit view's visibility, and
            // whichever arrives last wins.
            binding.creditView.isVisible = !it
        }

        userSupervisor
            .walletResult
            .success {
                // Hidden whenever the wallet allows VIP use.
                binding.creditView.isVisible = !it.canUseVip
            }
    }

    private fun setupNavigationEvents() {
        viewModel.presentChatEvent.observeEvent(viewLifecycleOwner) {
            // Each chat event leads to one navigation call through the safeNavigate extension.
            findNavController().safeNavigate(it)
        }
    }

}
