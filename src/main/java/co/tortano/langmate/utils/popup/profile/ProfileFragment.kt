/*
 * Shows another user's profile as a scrolling page with a photo pager, a toolbar with a report and
 * block menu, a description with label chips and tags, like and dislike buttons, and an optional
 * preview action bar. onViewCreated builds the view model from the fragment arguments, then runs
 * the setup methods, which fill views and attach listeners. Most clicks go to the view model, and
 * the fragment observes the view model's events to show dialogs or call the public callback
 * properties a host assigns. The binding exists only between onCreateView and onDestroyView.
 */
package co.tortano.langmate.utils.popup.profile

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentProfileBinding
import co.tortano.langmate.utils.extensions.getDataDisplay
import co.tortano.langmate.utils.extensions.loadProfileImage
import co.tortano.langmate.utils.extensions.setBackgroundDrawableId
import co.tortano.langmate.utils.extensions.setText
import co.tortano.langmate.utils.popup.LabelRenderInterface
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.ProfileData
import co.tortano.langmate.utils.popup.blockUserDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.imageDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.reportSuccessfulDialog
import co.tortano.langmate.utils.popup.reportUserDialog
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class ProfileFragment : Fragment() {

    /**
     * Non-null only while the view exists; reading binding before onCreateView or after
     * onDestroyView throws a NullPointerException.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!

    /**
     * The host assigns these callbacks. Each is read only when its matching event fires, so it can
     * be set or replaced at any time, and a null callback means the event is ignored.
     */
    var backPressedCallback: (() -> Unit)? = null
    var likePressedCallback: (() -> Unit)? = null
    var dislikePressedCallback: (() -> Unit)? = null
    var reportConfirmationClosed: (() -> Unit)? = null
    var blockConfirmationClosed: (() -> Unit)? = null
    var previewConfirmPressedCallback: (() -> Unit)? = null

    /**
     * Kept so the hide event can dismiss the dialog the show event opened. A second show event
     * overwrites the reference, so only the latest dialog is reachable.
     */
    private var progressDialog: PopupDialog? = null

    /**
     * Assigned in onViewCreated before any setup method runs, and every setup method reads it.
     */
    private lateinit var viewModel: ProfileViewModelInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment has no arguments. Boolean keys that are absent
        // read as false, which hides every optional feature.
        val args = requireArguments()
        viewModel = getViewModel<ProfileViewModelInterface> {
            parametersOf(
                args.getParcelable<Parcelable>("user"),
                ProfileData(
                    isFriend = args.getBoolean("isFriend"),
                    shouldShowLikeDislikeButtons = args.getBoolean("showLikeDislikeButtons"),
                    showLikeButtonCoinTag = args.getBoolean("showLikeButtonCoinTag"),
                    shouldShowReportUser = args.getBoolean("showReportUser"),
                    shouldShowPreviewActionButtons = args.getBoolean("showPreviewActionButtons"),
                )
            )
        }

        // setupImagesPagerView must come after the view model is assigned. It registers its photo
        // observer before it requests the photos.
        setupImagesPagerView()
        setupToolbar()
        setupDescription()
        setupLikeButtons()
        setupPreviewOverlayActionBar()
        setupUiEvents()
        setupNavigationEvents()
        setupEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here is what the delayed like-button task checks, so that task does
        // not touch views that no longer exist.
        _binding = null
    }

    private fun setupToolbar() {
        // If the fragment is detached, the toolbar setup is skipped entirely, including the scroll
        // fade and the name label.
        val context = context ?: return
        binding.toolbarTransparent.overflowIcon =
            ContextCompat.getDrawable(context, R.drawable.ic_profile_menu_button_light)

        if (viewModel.shouldShowReportUser) {
            binding.menuImageView.visibility = VISIBLE
            binding.menuLightImageView.visibility = VISIBLE
            binding.menuImageView.setOnClickListener {
                // A new PopupMenu is built on every click, and the report and block items get
                // their text and colour each time.
                val popup = PopupMenu(requireContext(), binding.menuImageView)
                val inflater = popup.menuInflater
                val menu = popup.menu
                inflater.inflate(R.menu.menu_profile, menu)
                menu.findItem(R.id.report)
                    .setText(requireContext(), getString(R.string.popup_profile_menu_report), false, 0xFF212121.toInt())
                menu.findItem(R.id.block)
                    .setText(requireContext(), getString(R.string.popup_profile_menu_block), true, 0xFFFF554E.toInt())
                // Every branch returns true, so any item click counts as handled.
                popup.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.report -> {
                            reportUser()
                            true
                        }

                        R.id.block -> {
                            // The block request goes to the view model only when the user confirms
                            // the dialog.
                            PopupDialog.blockUserDialog {
                                viewModel.sendUserBlock()
                            }.show(childFragmentManager)
                            true
                        }

                        else -> {
                            true
                        }
                    }
                }
                popup.show()
            }
        } else {
            binding.menuImageView.visibility = GONE
            binding.menuLightImageView.visibility = GONE
        }

        // In preview mode both toolbars lose their back icon, so the preview back button is the
        // only way out.
        if (viewModel.shouldShowPreviewActionButtons) {
            binding.toolbarTransparent.navigationIcon = null
            binding.toolbar.navigationIcon = null
        } else {
            binding.toolbarTransparent.setNavigationOnClickListener {
                viewModel.backPressed()
            }
        }

        // Fade the toolbar in as the content scrolls towards its end
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY: Int, _, _ ->
            val maxScrollY = binding.scrollView.getChildAt(0).height.toFloat() - binding.scrollView.height.toFloat()
            val scroll = (scrollY / maxScrollY).coerceIn(0f, 1f)
            binding.toolbar.alpha = scroll
        }

        binding.nameLabel.text = viewModel.name
        // The pager takes 65% of the screen height; on a 2000 px tall display that is 1300 px.
        val imageHeight = context.resources.displayMetrics.heightPixels * 0.65
        binding.imagesViewPager.layoutParams.height = imageHeight.toInt()
        binding.imageView.loadProfileImage(viewModel.user, false, null)
    }

    private fun reportUser() {
        PopupDialog.reportUserDialog(viewModel.isFriend, childFragmentManager) {
            viewModel.sendUserReport(it)
        }.show(childFragmentManager)
    }

    private fun setupImagesPagerView() {
        // Each emission rebuilds every page fragment, installs a new adapter and attaches a new
        // TabLayoutMediator for the current list.
        viewModel.photos.observe(viewLifecycleOwner) { photos ->
            val viewPagerItems = photos.map {
                val fragment = ProfileImageFragment()
                fragment.arguments = Bundle().apply {
                    putParcelable("user", viewModel.user)
                    putString("imageUri", it.uri.toString())
                }
                return@map fragment
            }
            viewPagerItems.forEach {
                // A selection on any page is forwarded to the view model with the tapped image's
                // URI.
                it.selectedImageUriCallback = { uri -> viewModel.selectedImageUri(uri) }
            }

            val adapter = ProfileImageViewPagerAdapter(this, viewPagerItems)
            binding.imagesViewPager.adapter = adapter
            val tabLayoutMediator = TabLayoutMediator(
                binding.indicatorTabLayout,
                binding.imagesViewPager
            ) { _, _ ->
            }
            tabLayoutMediator.attach()
            // INVISIBLE rather than GONE keeps the indicator's space in the layout when there is
            // only one photo or none.
            binding.indicatorTabLayout.visibility = if (photos.size > 1) VISIBLE else INVISIBLE
        }

        // The load is requested only after the observer exists, so the first result is not missed.
        viewModel.loadUserPhotos()
    }

    private fun setupDescription() {
        binding.descriptionNameLabel.text = viewModel.name
        binding.ageAndGenderView.user = viewModel.user
        // The rating pair holds the numeric value first and its display text second.
        binding.ratingBar.rating = viewModel.rating.first.toFloat()
        binding.ratingsCountLabel.text = viewModel.rating.second
        binding.teachingLabel.text = viewModel.teachingLanguages
        binding.learningLabel.text = viewModel.learningLanguages
        binding.descriptionLabel.text = viewModel.description
        binding.reportTextView.text = requireContext().getString(R.string.popup_profile_preview_report, viewModel.name)

        val extraStatus = viewModel.user.extraStatus
        // Only the offline icon is swapped for its dark variant; any other status icon is used as
        // it is.
        binding.statusImageView.setImageResource(if (extraStatus.first == R.drawable.ic_status_offline) R.drawable.ic_status_offline_dark else extraStatus.first)
        binding.statusTextView.text = extraStatus.second

        // A label whose data is missing renders as null and is skipped in the loop below.
        val labelViews = listOf(
            viewModel.nationality.renderChip(),
            viewModel.countryOfResidence.renderChip(),
            viewModel.occupation.renderChip(),
            viewModel.education.renderChip(),
            viewModel.zodiacSign.renderChip(),
            viewModel.status.renderChip(),
            viewModel.height.renderChip(),
        )
        labelViews.forEach {
            it?.also {
                binding.labelGroup.addView(it)
            }
        }

        // Each tag is added at index 0, so the chips end up in reverse order of myTags, ahead of
        // any views already in tagsGroup.
        val myTagViews = viewModel.myTags.map { it.chipForTag(requireContext(), false) }
        myTagViews.forEach {
            it.also {
                binding.tagsGroup.addView(it, 0)
            }
        }
    }

    /**
     * Returns null when the receiver is null or has nothing to display. Otherwise the display pair
     * gives the icon resource first and the text second.
     */
    private fun LabelRenderInterface?.renderChip(): Chip? {
        val labelDataDisplay = this?.getDataDisplay() ?: return null
        return Chip(requireContext()).also {
            it.setEnsureMinTouchTargetSize(false)
            it.isClickable = false
            it.text = labelDataDisplay.second
            // 34 dp is converted to pixels for the current density; at a density of 2.0 it becomes
            // 68 px.
            it.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, it.context.resources.displayMetrics).roundToInt()
            it.setTextColor(0xFF2A3443.toInt())
            it.isCloseIconVisible = false
            it.setChipIconResource(labelDataDisplay.first)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            it.chipBackgroundColor = ColorStateList.valueOf(Color.TRANSPARENT)
            it.chipStrokeWidth = resources.getDimensionPixelSize(R.dimen.label_group_stroke).toFloat()
            it.typeface = ResourcesCompat.getFont(requireContext(), R.font.androido_bold)
            it.chipIconSize = resources.getDimensionPixelSize(R.dimen.label_group_icon_size).toFloat()
            val padding = resources.getDimensionPixelSize(R.dimen.label_group_padding).toFloat()
            it.chipStartPadding = padding
            it.chipEndPadding = padding
        }
    }

    private fun setupLikeButtons() {
        // One visibility value drives the two buttons, the bottom spacer and the gradient
        // together.
        val visibility = if (viewModel.shouldShowLikeDislikeButtons) VISIBLE else GONE
        binding.likeButton.setBackgroundDrawableId(
            if (viewModel.showLikeButtonCoinTag) R.drawable.ic_profile_like_coin_tag
            else R.drawable.ic_profile_like
        )
        binding.likeButton.visibility = visibility
        binding.dislikeButton.visibility = visibility
        binding.bottomSpacerView.visibility = visibility
        binding.gradientView.visibility = visibility
        // With the coin tag, the button is shifted right by a margin plus 23% of its measured
        // width, for example 200 px width adds 46 px. The whole button area stays hidden until the
        // shift is applied, so the jump is not visible.
        if (viewModel.showLikeButtonCoinTag) {
            // Wait for the button to be measured before offsetting it by a share of its width
            Handler(Looper.getMainLooper()).postDelayed({
                // The view may be destroyed or the fragment detached during the 200 ms delay, so
                // both are checked before touching views.
                if (_binding != null && isAdded) {
                    // If the params are not LinearLayout params, the margin is skipped but the
                    // area is still shown.
                    val layoutParams = binding.likeButton.layoutParams as? LinearLayout.LayoutParams
                    layoutParams?.setMargins(
                        requireContext().resources.getDimensionPixelSize(R.dimen.margin_like_dislike_profile) +
                            binding.likeButton.width * 23 / 100, 0, 0, 0
                    )
                    binding.likeButton.requestLayout()
                    binding.buttonAreaLinearLayout.visibility = VISIBLE
                }
            }, 200)
        } else {
            binding.buttonAreaLinearLayout.visibility = VISIBLE
        }
    }

    private fun setupPreviewOverlayActionBar() {
        val shouldShowPreviewActionButtons = viewModel.shouldShowPreviewActionButtons

        binding.previewOverlayContainer.visibility = if (shouldShowPreviewActionButtons) VISIBLE else GONE
        binding.bottomOverlaySpacerView.visibility = if (shouldShowPreviewActionButtons) VISIBLE else GONE

        if (shouldShowPreviewActionButtons) {
            binding.previewBackButton.setOnClickListener {
                // This button calls the host callback directly and does not go through the view
                // model's back event.
                backPressedCallback?.invoke()
            }
            binding.previewSaveButton.setOnClickListener {
                viewModel.previewConfirmPressed()
            }
        }
    }

    private fun setupUiEvents() {
        // Outside preview mode, the solid toolbar's back arrow routes through the view model, just
        // like the transparent toolbar's arrow.
        if (!viewModel.shouldShowPreviewActionButtons) {
            binding.toolbar.setNavigationOnClickListener {
                viewModel.backPressed()
            }
        }

        binding.likeButton.setOnClickListener {
            viewModel.likePressed()
        }
        binding.dislikeButton.setOnClickListener {
            viewModel.dislikePressed()
        }
        // This row opens the same report dialog as the toolbar menu item.
        binding.reportLinearLayout.setOnClickListener {
            reportUser()
        }
    }

    private fun setupNavigationEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
        }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            // Each error event opens its own dialog built from the event's payload.
            PopupDialog.errorDialog(it).show(childFragmentManager)
        }
        viewModel.showReportSuccessfulPopupEvent.observeEvent(viewLifecycleOwner) {
            // Closing the success dialog notifies the view model, not the host directly.
            PopupDialog.reportSuccessfulDialog { viewModel.reportConfirmationClosed() }.show(childFragmentManager)
        }
        viewModel.showImagePopupEvent.observeEvent(viewLifecycleOwner) {
            // The image dialog uses the event's payload together with the user's placeholder.
            PopupDialog.imageDialog(it, viewModel.user.placeholder, true).show(childFragmentManager)
        }
    }

    private fun setupEvents() {
        // These observers only relay view-model events to the host callbacks, and each callback is
        // read when its event arrives.
        viewModel.backPressedEvent.observeEvent(viewLifecycleOwner) {
            backPressedCallback?.invoke()
        }
        viewModel.likePressedEvent.observeEvent(viewLifecycleOwner) {
            likePressedCallback?.invoke()
        }
        viewModel.dislikePressedEvent.observeEvent(viewLifecycleOwner) {
            dislikePressedCallback?.invoke()
        }
        viewModel.reportConfirmationEvent.observeEvent(viewLifecycleOwner) {
            reportConfirmationClosed?.invoke()
        }
        viewModel.blockConfirmationEvent.observeEvent(viewLifecycleOwner) {
            blockConfirmationClosed?.invoke()
        }

        viewModel.previewConfirmPressedEvent.observeEvent(viewLifecycleOwner) {
            previewConfirmPressedCallback?.invoke()
        }
    }
}
