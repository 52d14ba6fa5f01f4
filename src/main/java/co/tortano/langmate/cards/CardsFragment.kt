/*
 * Shows a swipeable stack of user cards and turns swipes and button presses into calls on
 * CardsViewModel, while observing that view model's LiveData and one-shot events to drive the coin
 * label, rewind button, loading and empty states and popups. onViewCreated wires everything in a
 * fixed order: card stack and list, data observers, popup observers, then click listeners. The
 * like and dislike buttons go through viewModel.checkSwipe, and its swipeEvent comes back here to
 * play a swipe animation; the CardStackListener callback onCardSwiped then reports the top user as
 * liked or disliked. Hidden users pass both ways through the activity-scoped ShareViewModelImpl.
 */
package co.tortano.langmate.cards

import android.Manifest
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.managers.EventsManager
import co.tortano.langmate.data.shares.ShareViewModelImpl
import co.tortano.langmate.databinding.FragmentCardsBinding
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.ProfileDialogResult
import co.tortano.langmate.utils.popup.boostDialog
import co.tortano.langmate.utils.popup.boostInProgressDialog
import co.tortano.langmate.utils.popup.boostSuccessfulDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.filterDialog
import co.tortano.langmate.utils.popup.noAds
import co.tortano.langmate.utils.popup.outOfSmile
import co.tortano.langmate.utils.popup.paidSmile
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.promotionDialog
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.views.TabView
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Acts as its own CardStackListener, so every card stack layout manager it builds reports swipes
 * back to onCardSwiped.
 */
class CardsFragment : Fragment(R.layout.fragment_cards), CardStackListener {
    private lateinit var viewModel: CardsViewModel

    private var permissionRequest: ActivityResultLauncher<String>? = null

    private var _binding: FragmentCardsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the hidden users and tab-loaded flags set here are shared with
     * other fragments of the same activity.
     */
    private val shareViewModel: ShareViewModelImpl by activityViewModels()

    /**
     * Non-null exactly while this fragment has a progress popup open, which stops repeated show
     * events from stacking several dialogs.
     */
    private var progressDialog: PopupDialog? = null

    /**
     * True until the first users list of the current view is handed to the adapter.
     */
    private var isFirstSubmitList = true

    /**
     * Builds a fresh manager on every call, limited to left and right swipes with cards tilting at
     * most 45 degrees.
     */
    private fun getMainLayoutManager() = CardStackLayoutManager(requireContext(), this).apply {
        setDirections(Direction.HORIZONTAL)
        setMaxDegree(45.toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel()
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment is started; the grant result is ignored.
        permissionRequest = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCards()
        setupData()
        setupPopupEvents()
        setupUiEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
        // Reset so the next view created for this fragment submits its users list again.
        isFirstSubmitList = true
    }

    private fun setupCards() {
        binding.cardsView.layoutManager = getMainLayoutManager()
        val adapter = CardsAdapter()
        binding.cardsView.adapter = adapter
        adapter.selectedUserCallback = {
            viewModel.selectedUser(it)
        }
        // Only the first emission per view calls submitList; later emissions just call
        // notifyDataSetChanged, so the adapter keeps the list object it was given first.
        viewModel.users.observe(viewLifecycleOwner) {
            if (isFirstSubmitList) {
                adapter.submitList(it)
                isFirstSubmitList = false
                shareViewModel.addTabDataLoaded(TabView.Type.Cards)
            }
            adapter.notifyDataSetChanged()
            // An empty list disables the card view.
            binding.cardsView.isEnabled = it.isNotEmpty()
            shareViewModel.addTabDataLoaded(TabView.Type.Cards)
        }
        // While the cooldown is active, only programmatic swipes are allowed (Automatic); manual
        // dragging is turned back on when it ends.
        viewModel.isSwipeCooldownActive.observe(viewLifecycleOwner) { active ->
            val manager = binding.cardsView.layoutManager as? CardStackLayoutManager ?: return@observe
            manager.setSwipeableMethod(
                if (active) SwipeableMethod.Automatic else SwipeableMethod.AutomaticAndManual
            )
        }
        // Called after the observers above are attached, so the reloaded users reach them.
        viewModel.reloadCachedUsers()
    }

    private fun setupData() {
        viewModel.coinsAmount.observe(viewLifecycleOwner) {
            binding.coinsAmountLabel.text = it.toString()
            // Below 20 coins, for example 19, the count is drawn at 20sp bold with the get-more
            // label in place of the logo; at 20 or more it is 17sp in roboto_medium with the logo
            // back.
            if (it < 20) {
                binding.coinsAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                binding.coinsAmountLabel.setTypeface(null, Typeface.BOLD)
                binding.getMoreCoinsLabel.visibility = View.VISIBLE
                binding.logoImageView.visibility = View.GONE
            } else {
                binding.coinsAmountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                // A failed font load is swallowed, and the label then keeps whatever typeface it
                // had, which may still be the bold one from the low-coin state.
                try {
                    ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)?.let { typeface ->
                        binding.coinsAmountLabel.setTypeface(typeface)
                    }
                } catch (_: Exception) {}
                binding.getMoreCoinsLabel.visibility = View.GONE
                binding.logoImageView.visibility = View.VISIBLE
            }
        }

        // A disabled rewind button is faded to 40% opacity and stops taking clicks.
        viewModel.isRewindEnabled.observe(viewLifecycleOwner) {
            binding.rewindButton.alpha = if (it) 1f else 0.4f
            binding.rewindButton.isClickable = it
        }

        viewModel.rewindUserEvent.observeEvent(viewLifecycleOwner) {
            // Rewinding replaces the layout manager with a new one and animates back to position
            // 0; the cooldown restriction is set again because the new manager does not get it
            // from the cooldown observer until its next change.
            if ((binding.cardsView.adapter?.itemCount ?: 0) > 0) {
                binding.cardsView.layoutManager = getMainLayoutManager().apply {
                    if (viewModel.isSwipeCooldownActive.value == true) setSwipeableMethod(SwipeableMethod.Automatic)
                }
                binding.cardsView.smoothScrollToPosition(0)
            }
        }
        // Every loading change hides the empty view, so the empty state is shown only by a later
        // showEmptyViewEvent.
        viewModel.isLoadingVisible.observe(viewLifecycleOwner) { loading ->
            binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            binding.likeButton.isEnabled = !loading
            binding.dislikeButton.isEnabled = !loading
            binding.emptyView.visibility = View.GONE
        }
        // The analytics call and setupEmptyView run only when the empty view is being shown.
        viewModel.showEmptyViewEvent.observeEvent(viewLifecycleOwner) { show ->
            if (show) {
                EventsManager.getInstance().emptyCards()
            }
            binding.emptyView.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                setupEmptyView()
            }
        }
        viewModel.showInterstitialAdsEvent.observeEvent(viewLifecycleOwner) { ad ->
            ad.show(requireActivity())
        }
        // Both callbacks of the no-ads popup open the same smile dialog with the premium option
        // preselected.
        viewModel.showNoAdsEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.noAds({
                PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
            }, {
                PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
            }).show(childFragmentManager)
        }
        // Users viewed here are pushed to the shared view model, and users hidden anywhere in the
        // activity come back through hiddenUser to be removed here.
        viewModel.viewedUser.observe(viewLifecycleOwner) {
            shareViewModel.addHiddenUser(it)
        }
        shareViewModel.hiddenUser.observe(viewLifecycleOwner) {
            viewModel.hideUserSelected(it)
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Ignores the event while a progress popup is already open.
            if (progressDialog != null) {
                return@observeEvent
            }

            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }

        // Clearing the field lets the next show event open a new progress popup.
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            progressDialog = null
        }

        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) { failureMessage ->
            PopupDialog.errorDialog(failureMessage).show(childFragmentManager)
        }

        // The profile popup's results reuse the card paths: Like and Dislike play the swipe
        // animations, Reported reports and hides the user without a swipe, and Blocked is handled
        // as a dislike swipe.
        viewModel.showProfilePopupEvent.observeEvent(viewLifecycleOwner) { user ->
            PopupDialog.profileDialog(
                user = user,
                showLikeDislikeButtons = true,
                showLikeButtonCoinTag = true,
                showReportUser = true
            ) { result ->
                when (result) {
                    ProfileDialogResult.Like -> swipeLike()
                    ProfileDialogResult.Dislike -> swipeDislike()
                    ProfileDialogResult.Reported -> {
                        viewModel.reportSelected(user)
                        shareViewModel.addHiddenUser(user)
                    }
                    ProfileDialogResult.Blocked -> {
                        swipeDislike()
                    }
                    else -> {}
                }
            }.show(childFragmentManager)
        }

        // Confirming the boost popup starts the purchase of the product that was shown.
        viewModel.showBoostPopupEvent.observeEvent(viewLifecycleOwner) { product ->
            PopupDialog.boostDialog(product) {
                viewModel.purchaseBoost(product)
            }.show(childFragmentManager)
        }
        // The view model is told when the running boost's countdown popup reports that it has
        // finished.
        viewModel.showBoostInProgressPopupEvent.observeEvent(viewLifecycleOwner) { date ->
            PopupDialog.boostInProgressDialog(date) {
                viewModel.boostFinished()
            }.show(childFragmentManager)
        }

        // The popup's action calls boostPressed, the same call as the boost button.
        viewModel.showBoostSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.boostSuccessfulDialog {
                viewModel.boostPressed()
            }.show(childFragmentManager)
        }

        viewModel.showFilterPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.filterDialog({ filter ->
                viewModel.selectedFilter(filter)
            }, false).show(childFragmentManager)
        }

        // isPlusPremium picks the paid smile popup; otherwise the general smile dialog opens.
        viewModel.showBuySmilePopupEvent.observeEvent(viewLifecycleOwner) { isPlusPremium ->
            if (isPlusPremium) {
                PopupDialog.paidSmile().show(childFragmentManager)
            } else {
                PopupDialog.smileDialog().show(childFragmentManager)
            }
        }

        // A rewind-triggered request opens the premium dialog with the rewind promo image first.
        viewModel.showBuyVipPopupEvent.observeEvent(viewLifecycleOwner) { isFromRewind ->
            if (isFromRewind) {
                PopupDialog.smileDialog(startingPromoImage = BuyVipPromoImage.Rewind, openPremiumAsDefault = true).show(childFragmentManager)
            } else {
                PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
            }
        }

        // The out-of-coins popup is given onPremium and onGetCoin as method references and calls
        // them with its own flags.
        viewModel.showOutOfCoinPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.outOfSmile(this::onPremium, this::onGetCoin)
                .show(childFragmentManager)
        }

        // Emitted after checkSwipe accepts a like (true) or dislike (false) button press; the
        // animation then ends in onCardSwiped.
        viewModel.swipeEvent.observeEvent(viewLifecycleOwner) { like ->
            if (like) {
                swipeLike()
            } else {
                swipeDislike()
            }
        }

        viewModel.showNotiPermissionPopupEvent.observeEvent(viewLifecycleOwner) {
            // The permission result is ignored because the launcher's callback is empty.
            permissionRequest?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * With payment available the paid smile popup opens; otherwise the smile dialog may show a
     * promotion popup when it closes, if canShowPromotionOnClose is true.
     */
    private fun onGetCoin(
        isPaymentAvailable: Boolean,
        canShowPromotionOnClose: Boolean
    ) {
        if (isPaymentAvailable) {
            PopupDialog.paidSmile().show(childFragmentManager)
        } else {
            PopupDialog.smileDialog(
                showPromotionOnClose = canShowPromotionOnClose,
                onPromotionRequired = {
                    PopupDialog.promotionDialog().show(childFragmentManager)
                }
            ).show(childFragmentManager)
        }
    }

    /**
     * Same flow as onGetCoin's fallback, but with the premium option preselected.
     */
    private fun onPremium(
        canShowPromotionOnClose: Boolean
    ) {
        PopupDialog.smileDialog(
            openPremiumAsDefault = true,
            showPromotionOnClose = canShowPromotionOnClose,
            onPromotionRequired = {
                PopupDialog.promotionDialog().show(childFragmentManager)
            }
        ).show(childFragmentManager)
    }

    private fun setupUiEvents() {
        binding.coinsButton.setOnClickListener {
            viewModel.coinsPressed()
        }
        binding.filterButton.setOnClickListener {
            viewModel.filterPressed()
        }
        // Buttons do not swipe directly; the view model decides and answers through swipeEvent.
        binding.likeButton.setOnClickListener {
            viewModel.checkSwipe(true)
        }
        binding.dislikeButton.setOnClickListener {
            viewModel.checkSwipe(false)
        }
        binding.rewindButton.setOnClickListener {
            viewModel.rewindPressed()
        }

        binding.boostButton.setOnClickListener {
            viewModel.boostPressed()
        }
    }

    /**
     * Only an adapter reporting exactly zero items stops the swipe; a missing adapter compares as
     * null and does not return early.
     */
    private fun swipeLike() {
        if (binding.cardsView.adapter?.itemCount == 0) {
            return
        }
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Right)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        (binding.cardsView.layoutManager as? CardStackLayoutManager)?.setSwipeAnimationSetting(setting)
        // Plays the right-swipe animation on the top card, which ends in onCardSwiped with
        // Direction.Right.
        binding.cardsView.swipe()
    }

    private fun swipeDislike() {
        if (binding.cardsView.adapter?.itemCount == 0) {
            return
        }
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Left)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        (binding.cardsView.layoutManager as? CardStackLayoutManager)?.setSwipeAnimationSetting(setting)
        // Plays the left-swipe animation, ending in onCardSwiped with Direction.Left.
        binding.cardsView.swipe()
    }
    // ---- Stack List Listener

    override fun onCardDragging(direction: Direction, ratio: Float) {
    }

    /**
     * Takes the first user of the current list as the card just swiped; a null or empty list does
     * nothing, and directions other than left or right return before checkShowAd.
     */
    override fun onCardSwiped(direction: Direction?) {
        viewModel.users.value?.getOrNull(0)?.let { user ->
            when (direction) {
                // Left means dislike and right means like, for both manual drags and the animated
                // swipes above.
                Direction.Left -> viewModel.dislikeSelected(user)
                Direction.Right -> viewModel.likeSelected(user)
                else -> return
            }
            viewModel.checkShowAd()
        }
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {
    }

    override fun onCardAppeared(view: View?, position: Int) {
    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }

    /**
     * Does nothing when the view model has no current filter.
     */
    private fun setupEmptyView() {
        val filter = viewModel.currentFilter ?: return

        // Japanese text gets a smaller 14sp description; other languages keep their size and are
        // centered.
        if (Language.shouldUseJapanese) {
            binding.noMorCardsDescriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            binding.noMorCardsDescriptionLabel.gravity = Gravity.CENTER
        }
        binding.emptyFilterView.setup(
            requireContext(),
            filter,
        ) { filter ->
            if (filter == null) {
                // A null filter from the empty view opens the full filter dialog; a non-null one
                // is applied straight away.
                PopupDialog.filterDialog({
                    viewModel.selectedFilter(it)
                }, false
                ).show(childFragmentManager)
            } else {
                viewModel.selectedFilter(filter)
            }
        }
    }
}
