/*
 * Shows one conversation, turning taps into ChatViewModel calls while the view model's LiveData
 * and one-shot events decide what the screen shows. onCreate builds the view model from the
 * navigation arguments before any view exists. onViewCreated then wires the message adapter, the
 * input controls, the data observers and the popup observers, in that order, and only then starts
 * the bad-user and promotion checks. Media, drawing and location requests go through
 * activity-result launchers held as fields, whose callbacks hand their results back to the view
 * model. Handlers share three pieces of state: the message being replied to, the open progress
 * popup and a one-time flag for marking the chat as interacted.
 */
package co.tortano.langmate.chat

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import co.tortano.langmate.R
import co.tortano.langmate.chat.emoji.EmojiPickerBottomSheet
import co.tortano.langmate.data.entities.Message
import co.tortano.langmate.data.managers.AppReviewManagerInterface
import co.tortano.langmate.databinding.FragmentChatBinding
import co.tortano.langmate.utils.extensions.copyTextToClipboard
import co.tortano.langmate.utils.extensions.loadProfileImage
import co.tortano.langmate.utils.extensions.setFlagByCountryCode
import co.tortano.langmate.utils.popup.PickMediaFromAlbumResult
import co.tortano.langmate.utils.popup.PickMediaFromCameraResult
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.alreadyRatedDialog
import co.tortano.langmate.utils.popup.audioRecorderDialog
import co.tortano.langmate.utils.popup.blockUserDialog
import co.tortano.langmate.utils.popup.buyCoinsDialog
import co.tortano.langmate.utils.popup.cannotRateYetDialog
import co.tortano.langmate.utils.popup.chatClosed
import co.tortano.langmate.utils.popup.correctIt
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.imageBlockedDialog
import co.tortano.langmate.utils.popup.imageDialog
import co.tortano.langmate.utils.popup.imagePreviewDialog
import co.tortano.langmate.utils.popup.outOfCoin
import co.tortano.langmate.utils.popup.pickMediaFromAlbum
import co.tortano.langmate.utils.popup.pickMediaFromCamera
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.promotionDialog
import co.tortano.langmate.utils.popup.rateUserDialog
import co.tortano.langmate.utils.popup.ratingConfirmationDialog
import co.tortano.langmate.utils.popup.reportSuccessfulDialog
import co.tortano.langmate.utils.popup.reportUserDialog
import co.tortano.langmate.utils.popup.shareLocation
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.popup.textCensoredDialog
import co.tortano.langmate.utils.popup.unfriendDialog
import co.tortano.langmate.utils.popup.unlockChat
import co.tortano.langmate.utils.popup.useCredit
import co.tortano.langmate.utils.popup.userBannedDialog
import co.tortano.langmate.utils.popup.videoDialog
import co.tortano.langmate.utils.popup.videoTooLong
import co.tortano.langmate.utils.various.PickMediaContract
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import java.io.File
import java.net.URI

/**
 * The conversation with one user (destination R.id.chat). Arguments come as [ChatFragmentArgs];
 * the view model's events open the popups, pickers and navigation.
 */
class ChatFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var _binding: FragmentChatBinding? = null
    /**
     * Throws a NullPointerException through !! if used before onCreateView or after onDestroyView,
     * for example from a callback that fires late.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: ChatViewModel
    private val adapter = MessagesListAdapter()
    private val appReviewManager: AppReviewManagerInterface by inject()
    /**
     * At most one progress popup is open at a time: the show event is ignored while this is
     * non-null, and hideProgress dismisses it and clears it.
     */
    private var progressDialog: PopupDialog? = null
    /**
     * Set by showReply, passed to sendText on the next send, and cleared by hideReply after a send
     * or when the close icon is tapped.
     */
    private var replyTo: Message? = null
    /**
     * Makes markChatAsInteracted run at most once per fragment instance, even though
     * messagesListData emits many times; the flag is not saved, so a recreated fragment can make
     * the call again.
     */
    private var isInteractionMarked = false

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * launchers to be registered before the fragment is created.
     */
    private val pickMedia = registerForActivityResult(PickMediaContract()) { result ->
        val (type, uri) = result ?: return@registerForActivityResult
        when (type) {
            // Album images go to a preview first (showImagePreviewPopupEvent, then
            // sendAlbumImageUri on confirm); the other three types are sent straight away.
            PickMediaContract.Type.AlbumImage -> viewModel.showPreviewImage(uri)
            PickMediaContract.Type.AlbumVideo -> viewModel.sendAlbumVideoUri(uri)
            PickMediaContract.Type.CameraImage -> viewModel.sendCameraImageUri(uri)
            PickMediaContract.Type.CameraVideo -> viewModel.sendCameraVideoUri(uri)
        }
    }
    private val draw = registerForActivityResult(DrawActivityContract()) { uri ->
        uri?.let { viewModel.sendDrawImageUri(it) }
    }
    /**
     * Fine and coarse location are requested together, and either grant is enough; if both are
     * denied, the view model is not told.
     */
    private val locationPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) viewModel.locationPermissionUpdated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = ChatFragmentArgs.fromBundle(requireArguments())
        // Koin receives chat, currentUser and otherUser in this order; getViewModel scopes the
        // view model to this fragment, so it survives configuration changes.
        viewModel = getViewModel { parametersOf(args.chat, args.currentUser, args.otherUser) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMessagesList()
        setupUiEvents()
        setupDataEvents()
        setupPopupEvents()
        // These two checks run last, once every observer is attached.
        viewModel.checkBadUser()
        viewModel.checkPromotion()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy while the fragment itself can live on, for example on the back
        // stack.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // deinit runs only when the fragment goes away for good, not on a rotation, because the
        // view model outlives a configuration change.
        if (!requireActivity().isChangingConfigurations) viewModel.deinit()
    }

    private fun setupMessagesList() {
        binding.messagesListView.layoutManager = LinearLayoutManager(requireContext())
        binding.messagesListView.adapter = adapter
        adapter.messageSelected = { viewModel.messageSelected(it) }
        adapter.onRepliedMessageClicked = { viewModel.scrollToRepliedMessage(it) }
        // cacheURI is a map keyed by message id; a message with no cached image gives null, and
        // the reply bar then hides its image.
        adapter.onReplyMessage = { message, cacheURI -> showReply(message, cacheURI[message.id]) }
        // Messages without text (see text()) copy nothing.
        adapter.onCopyMessage = { message, _ -> message.text()?.let { requireContext().copyTextToClipboard(it) } }
        // The report item ignores which message was chosen and starts the same flow as the menu's
        // report entry.
        adapter.onReportMessage = { viewModel.reportMenuPressed() }
        adapter.onReactMessage = { message, emoji -> viewModel.reactMessage(message.id, emoji) }
        adapter.onEmojiPickerMessage = { message ->
            EmojiPickerBottomSheet().apply {
                // The chosen emoji is passed to the adapter, not straight to the view model.
                onEmojiSelected = { adapter.react(message, it) }
            }.show(childFragmentManager, null)
        }
        // Both fields of the correction popup start with the original text; the result is sent as
        // new text, together with the pair (corrected, original). A message without text starts
        // from "".
        adapter.onCorrectMessage = { message ->
            val original = message.text() ?: ""
            PopupDialog.correctIt(original, original) { corrected ->
                viewModel.sendText(corrected, correction = Pair(corrected, original))
            }.show(childFragmentManager)
        }
        // The spinner stops in the messagesListData observer, when the next list arrives.
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.fetchMessages() }
    }

    private fun setupUiEvents() {
        binding.backRelativeLayout.setOnClickListener { viewModel.backPressed() }
        binding.otherUserButton.setOnClickListener { viewModel.viewProfileSelected() }
        binding.menuImageView.setOnClickListener { showMenu(it) }
        binding.sendButton.setOnClickListener {
            // The text is trimmed first, so input that is empty or only spaces sends nothing and
            // leaves both the input and the reply bar as they are.
            val text = binding.textInput.text.toString().trim()
            if (text.isNotEmpty()) {
                // The reply target goes out with this send, and hideReply below clears it so the
                // next message is not a reply.
                viewModel.sendText(text, replyTo)
                binding.textInput.text = null
                hideReply()
            }
        }
        binding.replyCloseIcon.setOnClickListener { hideReply() }
        // Toggles the row of extra tool buttons.
        binding.expandButton.setOnClickListener { binding.toolButtonsContainer.isVisible = !binding.toolButtonsContainer.isVisible }
        // The main buttons and the tool-row buttons for album, camera and audio trigger the same
        // view model actions.
        listOf(binding.albumButton, binding.albumToolButton).forEach { it.setOnClickListener { viewModel.albumPressed() } }
        listOf(binding.cameraButton, binding.cameraToolButton).forEach { it.setOnClickListener { viewModel.cameraPressed() } }
        listOf(binding.audioButton, binding.audioToolButton).forEach { it.setOnClickListener { viewModel.audioPressed() } }
        binding.drawToolButton.setOnClickListener { viewModel.drawPressed() }
        binding.locationToolButton.setOnClickListener { viewModel.shareLocationPressed() }
        // Spends a free chat: startChat is requested and the screen unlocks at once, without
        // waiting for the view model.
        binding.limitButton.setOnClickListener {
            viewModel.startChat()
            setLocked(false)
        }
        binding.unlockNowLinearLayout.setOnClickListener {
            // The unlock popup either opens premium or leads on to useCredit, which either spends
            // a smile through usingSmile or opens premium as well.
            PopupDialog.unlockChat(::onPremium) {
                PopupDialog.useCredit({ viewModel.usingSmile() }, ::onPremium).show(childFragmentManager)
            }.show(childFragmentManager)
        }
    }

    private fun setupDataEvents() {
        viewModel.otherUserName.observe(viewLifecycleOwner) { binding.nameLabel.text = it }
        viewModel.otherUser.observe(viewLifecycleOwner) { user ->
            binding.userImageView.loadProfileImage(user, false, null)
            binding.flagImageView.setFlagByCountryCode(user.countryOfResidence?.code)
            binding.ageAndGenderView.user = user
        }
        viewModel.otherUserTeachingLanguages.observe(viewLifecycleOwner) { binding.teachingLabel.text = it }
        viewModel.otherUserLearningLanguages.observe(viewLifecycleOwner) { binding.learningLabel.text = it }
        // Only the tool-row audio, draw and location buttons depend on VIP; the main audio button
        // stays visible either way.
        viewModel.isVipToolButtonsVisible.observe(viewLifecycleOwner) { visible ->
            listOf(binding.audioToolButton, binding.drawToolButton, binding.locationToolButton).forEach { it.isVisible = visible }
        }
        // The view model keeps the newest message first; the list shows the oldest first.
        viewModel.messagesListData.observe(viewLifecycleOwner) { list ->
            binding.swipeRefreshLayout.isRefreshing = false
            // The adapter receives the current user before the new list, which it needs to lay out
            // the rows.
            adapter.currentUser = list.user
            adapter.updateMessages(list.message.reversed())
            // A reaction change updates one row and does not scroll, so reacting does not move the
            // list.
            val reactionPosition = list.reactionUpdatedPosition
            if (reactionPosition != null) {
                adapter.notifyItemChanged(reactionPosition)
            } else {
                adapter.notifyDataSetChanged()
                // While isUpdating is set and the list is not a new message, it scrolls to
                // numOfNewMessages; with 20 added at the top of an oldest-first list, position 20
                // keeps the previously first row in view. Otherwise it scrolls to the newest row,
                // itemCount - 1, for example 49 of 50.
                binding.messagesListView.scrollToPosition(if (viewModel.isUpdating && !list.isNewMessage) list.numOfNewMessages else adapter.itemCount - 1)
            }
            // isBothChatted triggers markChatAsInteracted only once, guarded by
            // isInteractionMarked.
            if (list.isBothChatted && !isInteractionMarked) {
                isInteractionMarked = true
                viewModel.markChatAsInteracted()
            }
        }
        viewModel.scrollToMessageEvent.observeEvent(viewLifecycleOwner) {
            // The progress popup is closed before scrolling, so a jump to a replied message does
            // not leave it open.
            hideProgress()
            binding.messagesListView.scrollToPosition(it)
        }
        // checkLayout reads isStarted and freeChat from the view model at the moment the event
        // arrives.
        viewModel.checkLayoutEvent.observeEvent(viewLifecycleOwner) { checkLayout() }
        viewModel.unlockChatEvent.observeEvent(viewLifecycleOwner) { setLocked(false) }
        viewModel.resetEvent.observeEvent(viewLifecycleOwner) { setLocked(false) }
        viewModel.updateFriendListEvent.observeEvent(viewLifecycleOwner) {
            // Sets the "friends" fragment result with forceChatList = true on the activity's
            // fragment manager, where a listener outside this fragment can pick it up.
            requireActivity().supportFragmentManager.setFragmentResult("friends", bundleOf("forceChatList" to true))
        }
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.drawEvent.observeEvent(viewLifecycleOwner) { draw.launch(Unit) }
        viewModel.requestLocationPermissionEvent.observeEvent(viewLifecycleOwner) {
            // The view model is told before the permission prompt is launched.
            viewModel.newTimeStartRequestPermission()
            locationPermission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /**
     * Each event shows a PopupDialog on childFragmentManager, so the popups belong to this
     * fragment.
     */
    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // A second show event while a progress popup is open is ignored instead of stacking a
            // second popup.
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) { hideProgress() }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.errorDialog(it).show(childFragmentManager) }
        // The profile opens with isFriend = true and an empty callback.
        viewModel.showProfilePopupEvent.observeEvent(viewLifecycleOwner) { user ->
            PopupDialog.profileDialog(user, isFriend = true) {}.show(childFragmentManager)
        }
        viewModel.showReportUserPopupEvent.observeEvent(viewLifecycleOwner) { user ->
            PopupDialog.reportUserDialog(true, childFragmentManager) { viewModel.sendUserReport(it, user) }.show(childFragmentManager)
        }
        viewModel.showReportSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.reportSuccessfulDialog {}.show(childFragmentManager)
        }
        viewModel.showBlockUserPopupEvent.observeEvent(viewLifecycleOwner) { user ->
            PopupDialog.blockUserDialog { viewModel.blockUser(user) }.show(childFragmentManager)
        }
        viewModel.showUnfriendPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.unfriendDialog(requireContext()) { viewModel.unfriend() }
        }
        // Rating calls rateOtherUser and shows a confirmation; the popup's last callback opens the
        // store review flow through appReviewManager.
        viewModel.showRateUserPopupEvent.observeEvent(viewLifecycleOwner) { user ->
            PopupDialog.rateUserDialog(user, { rating ->
                viewModel.rateOtherUser(rating)
                PopupDialog.ratingConfirmationDialog(user, rating).show(childFragmentManager)
            }) { appReviewManager.showStoreReviewFlow(this) }.show(childFragmentManager)
        }
        viewModel.showCannotRateYetPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.cannotRateYetDialog().show(childFragmentManager) }
        viewModel.showAlreadyRatedPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.alreadyRatedDialog().show(childFragmentManager) }
        // isBanned is passed on to the closed-chat popup, and closing it is reported back through
        // onDiscussionPopupClose.
        viewModel.showDiscussionClosedPopupEvent.observeEvent(viewLifecycleOwner) { isBanned ->
            PopupDialog.chatClosed(isBanned) { viewModel.onDiscussionPopupClose() }.show(childFragmentManager)
        }
        viewModel.showImagePopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.imageDialog(it, 0, false).show(childFragmentManager)
        }
        viewModel.showVideoPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.videoDialog(it).show(childFragmentManager) }
        viewModel.showImagePreviewPopupEvent.observeEvent(viewLifecycleOwner) { uri ->
            PopupDialog.imagePreviewDialog(uri) { viewModel.sendAlbumImageUri(uri) }.show(childFragmentManager)
        }
        viewModel.pickFromAlbumPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.pickMediaFromAlbum { result ->
                when (result) {
                    PickMediaFromAlbumResult.Image -> pickMedia.launch(PickMediaContract.Type.AlbumImage)
                    PickMediaFromAlbumResult.Video -> pickMedia.launch(PickMediaContract.Type.AlbumVideo)
                    // null means the popup was dismissed without a choice, so nothing is launched.
                    null -> {}
                }
            }.show(childFragmentManager)
        }
        viewModel.pickFromCameraPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.pickMediaFromCamera { result ->
                when (result) {
                    PickMediaFromCameraResult.Image -> pickMedia.launch(PickMediaContract.Type.CameraImage)
                    PickMediaFromCameraResult.Video -> pickMedia.launch(PickMediaContract.Type.CameraVideo)
                    null -> {}
                }
            }.show(childFragmentManager)
        }
        viewModel.showAudioRecorderPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.audioRecorderDialog { viewModel.sendAudioUriResult(it) }.show(childFragmentManager)
        }
        viewModel.showShareLocationPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.shareLocation { viewModel.shareLocation() }.show(childFragmentManager)
        }
        viewModel.showVideoTooLongPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.videoTooLong().show(childFragmentManager) }
        viewModel.showTextCensoredPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.textCensoredDialog().show(childFragmentManager) }
        viewModel.showImageBlockedPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.imageBlockedDialog {
                // Opens the contact link from resources with ACTION_VIEW, so another app handles
                // it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_contact_us))))
            }.show(childFragmentManager)
        }
        // The event carries a pair of the user and a word; only the user's id and the word reach
        // the popup.
        viewModel.showAccountBannedPopupEvent.observeEvent(viewLifecycleOwner) { (user, word) ->
            PopupDialog.userBannedDialog(user.id, true, word).show(childFragmentManager)
        }
        viewModel.showBuyVipPopupEvent.observeEvent(viewLifecycleOwner) { PopupDialog.smileDialog().show(childFragmentManager) }
        viewModel.showOutOfCoinPopupEvent.observeEvent(viewLifecycleOwner) {
            // Out of coins offers premium, or else the coin store.
            PopupDialog.outOfCoin(::onPremium) { PopupDialog.buyCoinsDialog().show(childFragmentManager) }.show(childFragmentManager)
        }
        viewModel.showPromotionEvent.observeEvent(viewLifecycleOwner) { PopupDialog.promotionDialog().show(childFragmentManager) }
    }

    private fun showMenu(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.menu_chat, popup.menu)
        // The listener returns true for every item, so clicks are consumed even for ids it does
        // not handle.
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.viewProfile -> viewModel.viewProfileSelected()
                R.id.rate -> viewModel.rateMenuPressed()
                R.id.report -> viewModel.reportMenuPressed()
                R.id.block -> viewModel.blockUserMenuPressed()
                R.id.unfriend -> viewModel.unfriendMenuPressed()
            }
            true
        }
        popup.show()
    }

    /**
     * A started chat, or a user whose wallet allows VIP (no free-chat data), writes freely.
     * Otherwise a free chat starts it, or, with none left, a smile unlocks it.
     */
    private fun checkLayout() {
        // Example: not started, with freeChat.isAvailable true, locks the screen and shows the
        // limit bar; with isAvailable false it shows the unlock panel instead. If the chat is
        // started or freeChat is null, the screen is unlocked.
        val isStarted = viewModel.isStarted.valueOrDefault(false)
        val freeChat = viewModel.freeChat.value
        setLocked(!isStarted && freeChat != null)
        if (!isStarted && freeChat != null) {
            binding.limitLinearLayout.isVisible = freeChat.isAvailable
            binding.unlockRelativeLayout.isVisible = !freeChat.isAvailable
            // Both labels get the same string; only one of their layouts is visible at a time.
            binding.backLimitTextView.text = freeChat.displayString
            binding.unlockRemainingTextView.text = freeChat.displayString
        }
    }

    /**
     * Locking hides the input and tells the adapter. Unlocking also hides both the limit and
     * unlock layouts, while on lock their visibility is left to checkLayout.
     */
    private fun setLocked(isLocked: Boolean) {
        adapter.isLock = isLocked
        binding.lockView.isVisible = isLocked
        binding.inputContainer.isVisible = !isLocked
        if (!isLocked) {
            binding.limitLinearLayout.isVisible = false
            binding.unlockRelativeLayout.isVisible = false
        }
    }

    private fun showReply(message: Message, imageUri: URI?) {
        replyTo = message
        binding.replyLayout.isVisible = true
        binding.replyingToLabel.setText(R.string.chat_replying_to)
        // A message without text shows the image-preview label instead.
        binding.replyContentLabel.text = message.text() ?: getString(R.string.chat_reply_preview_image)
        binding.replyImageContainer.isVisible = imageUri != null
        // File(URI) accepts only absolute file: URIs; Glide loads the cached image into the reply
        // bar, and the container is hidden when there is none.
        imageUri?.let { Glide.with(this).load(File(it)).into(binding.replyImageView) }
    }

    private fun hideReply() {
        replyTo = null
        binding.replyLayout.isVisible = false
    }

    private fun hideProgress() {
        // Does nothing when no progress popup is open.
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun onPremium() {
        // Opens the smile popup with premium preselected; used by the unlock, credit and
        // out-of-coin popups.
        PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
    }

    /**
     * Only Text, ReplyText and CorrectionText carry text; any other content gives null, which copy
     * skips, correction treats as "" and a reply shows as the image label.
     */
    private fun Message.text(): String? = when (val content = content) {
        is Message.Content.Text -> content.content
        is Message.Content.ReplyText -> content.content
        is Message.Content.CorrectionText -> content.content
        else -> null
    }
}
