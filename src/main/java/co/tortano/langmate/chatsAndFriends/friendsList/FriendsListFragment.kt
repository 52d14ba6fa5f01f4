/*
 * Shows the friends screen as one list: a likes row fed by a paging flow, then the friends grouped
 * into sections, each with an optional header. Adapter callbacks pass taps to the view model. The
 * view model's events come back through observeEvent and open dialogs, the popup menu, the
 * notification permission request or navigation. The swipe-refresh spinner is shared state: it
 * starts in setupUiEvents, restarts in onResume and stops when an emission has a false second
 * value. onCreate must create the view model and register the permission launcher before
 * onViewCreated wires anything.
 */
package co.tortano.langmate.chatsAndFriends.friendsList

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.tortano.langmate.R
import co.tortano.langmate.chatsAndFriends.shared.HorizontalUsersListPagingAdapter
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.shares.ShareViewModelImpl
import co.tortano.langmate.utils.extensions.setText
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.ProfileDialogResult
import co.tortano.langmate.utils.popup.blockUserDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.maxFreeFriend
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.reportSuccessfulDialog
import co.tortano.langmate.utils.popup.reportUserDialog
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.popup.unfriendDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FriendsListFragment : Fragment(R.layout.fragment_chats_and_friends_friends_list) {
    /**
     * Assigned through Koin's getViewModel in onCreate, so any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FriendsListViewModel

    /**
     * Scoped to the host activity, so the tab change made here reaches whatever else shares that
     * activity's instance.
     */
    private val shareViewModel: ShareViewModelImpl by activityViewModels()

    private var permissionRequest: ActivityResultLauncher<String>? = null
    /**
     * Keeps the most recently shown progress dialog so the hide event can dismiss it.
     */
    private var progressDialog: PopupDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel()

        // The launcher is registered in onCreate because ActivityResult launchers must be
        // registered before the fragment reaches STARTED.
        permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFriendsList()
        setupPopupEvents()
        setupUiEvents()
        setupNavigationEvents()
    }

    override fun onResume() {
        super.onResume()

        // If the spinner is already running when the fragment resumes, it is switched off and on
        // again so it shows in its refreshing state once more.
        if (requireView().findViewById<SwipeRefreshLayout>(co.tortano.langmate.R.id.swipeRefreshLayout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(co.tortano.langmate.R.id.swipeRefreshLayout).setRefreshing(
                false
            )
            requireView().findViewById<SwipeRefreshLayout>(co.tortano.langmate.R.id.swipeRefreshLayout).setRefreshing(
                true
            )
        }
    }

    private fun setupFriendsList() {
        // Passes initPagingAdapter as a function reference, so the horizontal likes row can hook
        // its own paging adapter to likedMeFlow.
        val adapter = FriendsListAdapter(this::initPagingAdapter)

        requireView().findViewById<RecyclerView>(co.tortano.langmate.R.id.friendsList).adapter = adapter
        // With no item animator, resubmitted lists are not animated.
        requireView().findViewById<RecyclerView>(co.tortano.langmate.R.id.friendsList).itemAnimator = null

        adapter.selectedFriendCallback = {
            viewModel.selectedFriend(it)
        }

        adapter.selectedMenuCallback = { friend, sourceView ->
            selectedMenu(friend, sourceView)
        }

        adapter.selectedLikedMeFriendCallback = {
            EventsManager.getInstance().likesNewLikesTap()
            viewModel.selectedLikedMeFriend(it)
        }

        // Tapping a locked item opens the max-free-friends dialog. Its action then opens the same
        // smile dialog (slip = true) that the buy-VIP event shows.
        adapter.lockCallback = {
            val dialog = PopupDialog.maxFreeFriend {
                val popup = PopupDialog.smileDialog(slip = true)
                popup.show(childFragmentManager)
            }
            dialog.show(childFragmentManager)
        }

        // Moves the activity-shared view model to tab index 1.
        adapter.swipingCallback = {
            shareViewModel.goToTab(1)
        }

        // Each emission rebuilds the whole list. For example, data.first = [(A, [a, b]), (null,
        // [c])] gives the likes header, the users row, the friends header, a section header for A,
        // then a, b and c: seven items. A null first value adds no section header.
        viewModel.friendsInCountries.observe(viewLifecycleOwner) { data ->
            val items = mutableListOf<FriendsListAdapter.Item>()

            items.add(
                FriendsListAdapter.Item.Header(
                    context?.getString(R.string.chats_and_friends_likes) ?: ""
                )
            )
            // The likes row is always added, whether or not any friends are present.
            items.add(FriendsListAdapter.Item.UsersList(viewModel.friendLimitManagement))

            items.add(
                FriendsListAdapter.Item.Header(
                    context?.getString(R.string.chats_and_friends_friends) ?: "",
                    viewModel.friendsHeaderDescription
                )
            )

            data.first.forEach { natFriends ->
                natFriends.first?.let {
                    items.add(FriendsListAdapter.Item.NationalityHeader(it))
                }

                items.addAll(
                    natFriends.second.map {
                        FriendsListAdapter.Item.Friend(
                            it,
                            viewModel.friendLimitManagement
                        )
                    }
                )
            }

            // The empty message appears only when there are no groups. A group whose friend list
            // is empty still counts as content.
            if (data.first.isEmpty()) {
                items.add(FriendsListAdapter.Item.EmptyMessage())
            }

            adapter.submitList(items)

            // The spinner is stopped only when the second value is false. A true value leaves it
            // running until a later emission.
            if (data.second.not()) {
                requireView().findViewById<SwipeRefreshLayout>(co.tortano.langmate.R.id.swipeRefreshLayout).setRefreshing(false)
            }
        }
    }

    fun initPagingAdapter(adapter: HorizontalUsersListPagingAdapter) {
        // The collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. collectLatest cancels the pending submitData when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.likedMeFlow.collectLatest { data ->
                adapter.submitData(data)
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.showSwipeRefreshLayoutEvent.observeEvent(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(co.tortano.langmate.R.id.swipeRefreshLayout).setRefreshing(true)
        }

        // Opens the profile with an empty result callback, so closing it triggers nothing in the
        // view model.
        viewModel.showProfilePopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val popup = PopupDialog.profileDialog(friend.user, true, shouldSpeak = true) { }

            popup.show(childFragmentManager)
        }

        // The report dialog's result is sent with the friend captured from this event.
        viewModel.showReportUserPopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val popup = PopupDialog.reportUserDialog(true, childFragmentManager) { result ->
                viewModel.sendUserReport(result, friend)
            }
            popup.show(childFragmentManager)
        }

        viewModel.showUnfriendPopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val dialog = PopupDialog.unfriendDialog {
                viewModel.unfriend(friend)
            }
            dialog.show(childFragmentManager)
        }

        viewModel.showBlockUserPopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val dialog = PopupDialog.blockUserDialog {
                viewModel.unfriend(friend)
            }
            dialog.show(childFragmentManager)
        }

        // A new dialog replaces the stored reference every time this event fires.
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }

        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Safe-call: if no progress dialog was ever shown, the hide event does nothing.
            progressDialog?.dismiss()
        }

        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.errorDialog()
            dialog.show(childFragmentManager)
        }

        viewModel.showReportSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.reportSuccessfulDialog { }
            dialog.show(childFragmentManager)
        }

        // The profile dialog here is in like/dislike mode. Like calls likeSelected. Dislike and
        // Blocked both call dislikeSelected. Any other result is ignored.
        viewModel.showLikeDislikeProfilePopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val dialog = PopupDialog.profileDialog(friend.user, false, isLikeDislike = true, shouldSpeak = true) {
                when (it) {
                    ProfileDialogResult.Like -> viewModel.likeSelected(friend)
                    ProfileDialogResult.Dislike -> viewModel.dislikeSelected(friend)
                    ProfileDialogResult.Blocked -> viewModel.dislikeSelected(friend)
                    else -> { }
                }
            }
            dialog.show(childFragmentManager)
        }

        viewModel.showBuyVipPopupEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.smileDialog(slip = true)
            popup.show(childFragmentManager)
        }

        viewModel.showNotiPermissionPopupEvent.observeEvent(viewLifecycleOwner) {
            // Requests POST_NOTIFICATIONS through the launcher registered in onCreate.
            permissionRequest?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun setupUiEvents() {
        // The spinner cycles between the two colour resources.
        requireView().findViewById<SwipeRefreshLayout>(co.tortano.langmate.R.id.swipeRefreshLayout).setColorSchemeResources(co.tortano.langmate.R.color.langmate_pink, co.tortano.langmate.R.color.langmate_blue)
        requireView().findViewById<SwipeRefreshLayout?>(co.tortano.langmate.R.id.swipeRefreshLayout)?.setOnRefreshListener {
            viewModel.reloadData()
        }
        // The spinner is turned on as soon as the view is set up. It stays on until an emission of
        // friendsInCountries has a false second value.
        requireView().findViewById<SwipeRefreshLayout?>(co.tortano.langmate.R.id.swipeRefreshLayout)?.setRefreshing(true)
    }

    private fun setupNavigationEvents() {
        // The event's payload is passed straight to navigate as the destination.
        viewModel.presentChatEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigate(it)
        }
    }

    /**
     * Builds a menu anchored on the tapped row's view. Each item passes the same friend to the
     * matching view-model menu method.
     */
    private fun selectedMenu(friend: Friend, sourceView: View) {
        val popup = PopupMenu(context, sourceView)
        val popupMenu = popup.menu
        popup.menuInflater.inflate(R.menu.menu_chats_and_friends_friend, popupMenu)
        // Neutral items pass false and one colour. Block and unfriend, below, pass true and a
        // different colour.
        popupMenu.findItem(R.id.viewProfile).setText(requireContext(), requireContext().getString(R.string.chats_and_friends_menu_view_profile), false, 0xFF212121.toInt())
        popupMenu.findItem(R.id.report).setText(requireContext(), requireContext().getString(R.string.chats_and_friends_menu_report), false, 0xFF212121.toInt())
        popupMenu.findItem(R.id.block).setText(requireContext(), requireContext().getString(R.string.chat_menu_block), true, 0xFFFF554E.toInt())
        popupMenu.findItem(R.id.unfriend).setText(requireContext(), requireContext().getString(R.string.chat_menu_unfriend), true, 0xFFFF554E.toInt())
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.block -> {
                    viewModel.blockUserMenuPressed(friend)
                }
                R.id.unfriend -> {
                    viewModel.unfriendMenuPressed(friend)
                }
                R.id.report -> {
                    viewModel.reportUserMenuPressed(friend)
                }
                R.id.viewProfile -> {
                    viewModel.showProfileMenuPressed(friend)
                }
            }
            // Returns true for every click, including ids that no branch matches, so the menu
            // reports each click as handled.
            return@setOnMenuItemClickListener true
        }
        popup.show()
    }
}
