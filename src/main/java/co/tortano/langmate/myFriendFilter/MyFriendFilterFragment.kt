/*
 * Shows the current user's friends as a paged list, with learning and speaking language filters
 * and a per-row menu. Row taps, menu choices and label clicks are passed to the view model, which
 * replies with one-shot events that this fragment turns into dialogs or navigation. Dialog results
 * are sent back into the view model. setupUI must run before setupObservers, because collecting
 * the paging flow needs the adapter. Views are only reachable between onCreateView and
 * onDestroyView, while the view model outlives each view.
 */
package co.tortano.langmate.myFriendFilter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Friend
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.databinding.ViewPopupFriendFilterBinding
import co.tortano.langmate.utils.extensions.setText
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.reportSuccessfulDialog
import co.tortano.langmate.utils.popup.reportUserDialog
import co.tortano.langmate.utils.popup.unfriendDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import java.util.Locale

class MyFriendFilterFragment: Fragment(R.layout.view_popup_friend_filter), KoinComponent {

    /**
     * Cleared in onDestroyView so the fragment does not keep the view tree alive after its view is
     * gone.
     */
    private var _binding: ViewPopupFriendFilterBinding? = null

    lateinit var viewModel: MyFriendFilterViewModel

    lateinit var adapter: MyFriendFilterAdapter
    /**
     * Throws if read before onCreateView or after onDestroyView, so any callback that touches
     * views must run while the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var layoutManager: LinearLayoutManager
    private val userSupervisor: CurrentUserSupervisorInterface by inject()
    private var progressDialog: PopupDialog? = null
    /**
     * Set by the host and called from the toolbar navigation button; when it is null, that button
     * does nothing.
     */
    var closePressed: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved in onCreate rather than with the view, so the same view model instance is used
        // across view recreations of this fragment.
        viewModel = getViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewPopupFriendFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUI creates the adapter that setupPagingAdapter submits data to; swapping these
        // calls would hit an uninitialised lateinit.
        setupUI()
        setupObservers()
        setupPopupEvents()
        setupValues()
        setupFriendsInfoView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUI() {
        adapter = MyFriendFilterAdapter()
        adapter.selectedFriendCallback = { friend ->
            viewModel.selectedFriend(friend)
        }
        adapter.selectedMenuCallback = { friend, view ->
            selectedMenu(friend, view)
        }
        adapter.onBestFriendToggle = { friend, isEnabled ->
            viewModel.toggleBestFriend(friend, isEnabled)
        }
        layoutManager = LinearLayoutManager(context)

        binding.friendsRecyclerView.apply {
            // The qualified this is needed because inside apply, a bare layoutManager or adapter
            // would refer to the RecyclerView's own properties.
            layoutManager = this@MyFriendFilterFragment.layoutManager
            adapter = this@MyFriendFilterFragment.adapter
        }
        binding.toolbar.setNavigationOnClickListener {
            closePressed?.invoke()
        }
        binding.learnValueLabel.setOnClickListener {
            viewModel.pickLearningLanguagePressed()
        }

        binding.speakValueLabel.setOnClickListener {
            viewModel.pickSpeakingLanguagePressed()
        }

    }
    
    private fun setupObservers() {
        setupPagingAdapter()
    }

    private fun setupFriendsInfoView() {
        // Subscribes to the nationality count only when userResult is a success; each change
        // redraws using the latest user, and is skipped if no user is loaded.
        userSupervisor.userResult.success {
            it.userFriend.numberOfNationalities.observe(viewLifecycleOwner) {
                userSupervisor.user.value?.let { user ->
                    updateFriendsInfoText(it, user)
                }
            }
        }

        // Redraws on every user change, using 0 countries when the count LiveData has no value
        // yet.
        userSupervisor.user.observe(viewLifecycleOwner) { user ->
            user?.let {
                updateFriendsInfoText(user.userFriend.numberOfNationalities.value ?: 0, user)
            }
        }
        // Draws once from the values already present, but only when both the user and the count
        // are set.
        userSupervisor.user.value?.let { user ->
            user.userFriend.numberOfNationalities.value?.let {
                updateFriendsInfoText(it, user)
            }
        }
    }

    private fun updateFriendsInfoText(countriesCount: Int, user: User) {
        // When the counter is off, the view is GONE, so it takes no layout space.
        if (user.userFriend.isFriendCounterEnabled) {
            val number = user.matchesNum
            // Only an English default locale gets the pluralised English text; any other locale
            // gets the Japanese form. For example, matchesNum 1 and 3 countries gives "1 Friend -
            // In 3 Countries".
            if (Locale.getDefault().language == "en") {
                val numberText = if (number == 1) "Friend" else "Friends"
                val countriesText = if (countriesCount == 1) "Country" else "Countries"
                binding.friendsInfoTextView.text = "$number $numberText - In $countriesCount $countriesText"
            }
            else {
                binding.friendsInfoTextView.text = "${number}人の友達 - ${countriesCount}国"
            }
            binding.friendsInfoTextView.visibility = View.VISIBLE
        }
        else {
            binding.friendsInfoTextView.visibility = View.GONE
        }
    }

    private fun setupPagingAdapter() {
        // collectLatest drops the previous submitData when a new PagingData arrives. The view
        // lifecycle scope stops the collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.friendFlow.collectLatest { data ->
                adapter.submitData(data)
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProfilePopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val popup = PopupDialog.profileDialog(
                friend.user,
                true,
                false,
                false,
                true,
                false
            ) {}
            popup.show(childFragmentManager)
        }
        // The report chosen in the dialog is sent together with the friend captured from this
        // event.
        viewModel.showReportUserPopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            val popup = PopupDialog.reportUserDialog(
                true,
                childFragmentManager
            ) { report ->
                viewModel.sendUserReport(report, friend)
            }
            popup.show(childFragmentManager)
        }
        viewModel.showUnfriendPopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            PopupDialog.unfriendDialog(requireContext()) {
                viewModel.unfriend(friend)
            }
        }

        // A confirmation dialog guards blocking; the negative button has no listener, so it only
        // dismisses.
        viewModel.showBlockUserPopupEvent.observeEvent(viewLifecycleOwner) { friend ->
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.popup_block_chat_title)
                setMessage(R.string.popup_block_chat_description)
                setNegativeButton(R.string.popup_block_chat_button_negative, null)
                setPositiveButton(R.string.popup_block_chat_button_positive) { _, _ ->
                    viewModel.blockUser(friend.user)
                }
            }.create().show()
        }

        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Each show event overwrites the reference, so a hide event dismisses only the most
            // recently shown progress dialog.
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
        }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) { failureMessage ->
            PopupDialog.errorDialog(failureMessage).show(childFragmentManager)
        }
        viewModel.showReportSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.reportSuccessfulDialog {

            }
            popup.show(childFragmentManager)
        }

        viewModel.presentChatEvent.observeEvent(viewLifecycleOwner) { direction ->
            findNavController().navigate(direction)
        }

        // launchWhenStarted suspends collection while the fragment is below STARTED, so picker
        // dialogs are not shown while it is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickLearningLanguagePopupEvent.collect { data ->
                val popup = PopupDialog.picksListDialog(
                    requireContext().getString(R.string.popup_filter_learn),
                    data,
                    PicksListViewModelImpl.Display.Filter,
                    isMultiPick = false,
                    hideSearchAndPopulate = true
                ) { picks ->
                    val value = picks.first() as? Language
                    // Single pick mode, so only the first pick is used; a pick that is not a
                    // Language is ignored.
                    value?.let {
                        // The view model is updated first, and the label then reads learnName back
                        // from it, so its text matches the view model's naming.
                        viewModel.learningLanguage = value
                        binding.learnValueLabel.text = viewModel.learnName
                        // The "any" language is drawn in the lighter grey, and a concrete language
                        // in the darker colour.
                        binding.learnValueLabel.setTextColor(
                            if (it.code == Language.any.code) Color.parseColor("#989ea7")
                            else Color.parseColor("#323d4f")
                        )
                    }
                }
                popup.show(childFragmentManager)
            }
        }
        
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickSpeakingLanguagePopupEvent.collect { data ->
                val popup = PopupDialog.picksListDialog(
                    requireContext().getString(R.string.popup_filter_speak),
                    data,
                    PicksListViewModelImpl.Display.Filter,
                    isMultiPick = false,
                    hideSearchAndPopulate = true
                ) { picks ->
                    val value = picks.first() as? Language
                    // Mirrors the learning picker, writing speakingLanguage and speakName instead.
                    value?.let {
                        viewModel.speakingLanguage = value
                        binding.speakValueLabel.text = viewModel.speakName
                        binding.speakValueLabel.setTextColor(
                            if (it.code == Language.any.code) Color.parseColor("#989ea7")
                            else Color.parseColor("#323d4f")
                        )
                    }
                }
                popup.show(childFragmentManager)
            }
        }

    }

    private fun selectedMenu(friend: Friend, view: View) {
        // The popup is anchored to the row view the adapter passed in, so it opens next to the
        // tapped friend.
        val popupMenu = PopupMenu(context, view)
        val menu: Menu = popupMenu.menu
        popupMenu.menuInflater.inflate(R.menu.menu_chats_and_friends_friend, menu)

        // Each item's title is restyled through the setText extension; view profile and report are
        // regular weight and dark, while block and unfriend below are medium weight and red.
        menu.findItem(R.id.viewProfile).setText(requireContext(), requireContext().getString(R.string.chats_and_friends_menu_view_profile), isMedium = false, color = Color.parseColor("#212121"))
        menu.findItem(R.id.report).setText(requireContext(), requireContext().getString(R.string.chats_and_friends_menu_report), isMedium = false, color = Color.parseColor("#212121"))
        menu.findItem(R.id.block).setText(requireContext(), requireContext().getString(R.string.chat_menu_block), isMedium = true, color = Color.parseColor("#ff554e"))
        menu.findItem(R.id.unfriend).setText(requireContext(), requireContext().getString(R.string.chat_menu_unfriend), isMedium = true, color = Color.parseColor("#ff554e"))

        // Each item only notifies the view model; the matching dialog appears later through the
        // events observed in setupPopupEvents.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.viewProfile -> {
                    viewModel.showProfileMenuPressed(friend)
                }
                R.id.report -> {
                    viewModel.reportUserMenuPressed(friend)
                }
                R.id.block -> {
                    viewModel.blockUserMenuPressed(friend)
                }
                R.id.unfriend -> {
                    viewModel.unfriendMenuPressed(friend)
                }
            }
            // Returns true for every item, including ids not matched above, so the click always
            // counts as handled.
            true
        }
        popupMenu.show()
    }

    private fun setupValues() {
        // Labels are filled from the view model, which outlives the view, so a recreated view
        // shows the current filter names; text colour is only set in the picker callbacks.
        binding.learnValueLabel.text = viewModel.learnName
        binding.speakValueLabel.text = viewModel.speakName
    }
}
