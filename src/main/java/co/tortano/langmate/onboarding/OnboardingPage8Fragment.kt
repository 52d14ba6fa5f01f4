package co.tortano.langmate.onboarding

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.databinding.FragmentOnboardingPage8Binding
import co.tortano.langmate.utils.extensions.dpToPx
import co.tortano.langmate.utils.extensions.getMediaURI
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.imageBlockedDialog
import co.tortano.langmate.utils.popup.imagePreviewDialog
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.ProfileDialogResult
import co.tortano.langmate.utils.popup.simpleNotice
import co.tortano.langmate.utils.views.OnboardingImageItemView
import com.aemerse.cropper.CropImageContract
import com.aemerse.dazzle.Dazzle
import java.net.URI
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class OnboardingPage8Fragment : Fragment(), KoinComponent {

    lateinit var viewModel: OnboardingPage8ViewModel
    private lateinit var binding: FragmentOnboardingPage8Binding
    /**
     * Null until the first margin adjustment records the layout's original value.
     */
    private var originalTitleTopMargin: Int? = null

    // Stores the 6 image item views in a list for later binding
    private val imageItemViews = mutableListOf<OnboardingImageItemView>()

    // Tracks the currently shown progress dialog
    var progressDialog: PopupDialog? = null

    // Callback for when an image is picked from the media picker
    var imagePickedCallback: ((result: Result<URI>) -> Unit)? = null

    // Modern photo picker launcher
    private val pickVisualMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // A null URI means the picker was dismissed without a choice. A chosen image goes
                // through the cropper before preview.
                cropImage.launch(Dazzle.getCropIntentOptions(uri))
            }
        }

    // Cropping launcher
    private val cropImage = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // The cropped Android Uri is converted to java.net.URI through its string form for the
            // ViewModel.
            result.uriContent?.let { uri ->
                viewModel.showPreviewImage(URI.create(uri.toString()))
            }
        }
    }

    // Inflates layout and sets ViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingPage8Binding.inflate(inflater, container, false)
        viewModel = getViewModel()
        binding.viewModel = viewModel
        // Needed so data-binding expressions observing LiveData update with this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    // Called after views created; set up listeners and observers
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupImageGrid()               // Build 3+3 image grid programmatically
        setupData()                    // Observe ViewModel data
        setupEvents()                  // Set up event observers
        setupPopupEvents()             // Set up popup dialog listeners
        setupSimpleNoticePopupEvents() // Set up confirmation dialog listeners
        setupInfoTextWithIcon()        // Set up info text with hint icon
        setupPreviewClickListener()    // Set up preview container click
        setupNavigationEvents()        // Set up navigation event observers
        // Posted so title and grid bounds are measured after layout.
        adjustTitleMarginToAvoidOverlap() // Keep the title clear of the image grid (requires layout)
    }

    /**
     * Builds the grid of 6 image item views, 3 per row.
     */
    private fun setupImageGrid() {
        imageItemViews.clear()
        // Create first row (3 columns)
        val firstRow = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only the first row gets a bottom margin, which forms the 12dp gap between the
                // two rows.
                bottomMargin = 12f.dpToPx(resources)
            }
            orientation = LinearLayout.HORIZONTAL
            weightSum = 3f
            // Lets item content draw past the row's bounds instead of being cut off.
            clipChildren = false
            clipToPadding = false
        }

        // Create second row (3 columns)
        val secondRow = LinearLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            weightSum = 3f
            clipChildren = false
            clipToPadding = false
        }

        // Add 6 OnboardingImageItemView instances
        repeat(OnboardingManagerInterface.MAX_IMAGES_COUNT) { index ->
            val itemView = OnboardingImageItemView(requireContext()).apply {
                // A width of 0 with weight 1 out of the row's weightSum of 3 gives each item
                // exactly one third of the row, less margins.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    // Add horizontal spacing between items (except last in row)
                    if (index % 3 != 2) {
                        marginEnd = 10f.dpToPx(resources)
                    }
                }
            }

            imageItemViews.add(itemView)

            // Add to first or second row based on index
            if (index < 3) {
                firstRow.addView(itemView)
            } else {
                secondRow.addView(itemView)
            }
        }

        // Add rows to container
        binding.imagesContainer8.addView(firstRow)
        binding.imagesContainer8.addView(secondRow)
    }

    /**
     * Observes the image URIs and binds them to the image item views.
     */
    private fun setupData() {
        // Bind each image item view to the corresponding position
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.imageUris.collect { images ->
                imageItemViews.forEachIndexed { index, itemView ->
                    val isAddView = index == 0
                    // Slots beyond the current list size get null and are bound as empty.
                    val imageUri = images.getOrNull(index)

                    itemView.bind(imageUri, isAddView)

                    itemView.onClick = {
                        viewModel.selectedImage(imageUri)
                    }
                    // The delete action is attached only to filled, non-add slots.
                    if (!isAddView && imageUri != null) {
                        itemView.onDeleteClick = {
                            viewModel.removeImage(imageUri)
                        }
                    }
                }
            }
        }
    }
    /**
     * Sets up observers for events from the ViewModel.
     */
    private fun setupEvents() {
        // Collect the pickImageEvent flow
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.pickImageEvent.collect { callback ->
                // Store callback so we can call it after image preview confirmation
                imagePickedCallback = callback
                // Launch the native photo picker (ImageOnly)
                pickVisualMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }

    // Getting the image URIs from the android media picker returns via this method
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results with request code 10 are handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    // Selected images from media picker in string URI format
                    val stringList =
                        data?.getStringArrayListExtra("PICKED_MEDIA_LIST")!!
                    stringList.forEach { string ->
                        try {
                            // A null URI returns from the whole method, so any remaining strings
                            // are skipped. An exception skips only the current string.
                            val uri = string!!.getMediaURI() ?: return
                            viewModel.showPreviewImage(uri)
                        } catch (e: Exception) {
                            // Do nothing
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up listeners for popup events.
     */
    private fun setupPopupEvents() {
        // Show image blocked popup
        viewModel.showImageBlockedPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.imageBlockedDialog {
                // Open the contact link
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(requireActivity().getString(R.string.link_contact_us))
                )
                requireActivity().startActivity(intent)
            }
            dialog.show(childFragmentManager)
        }

        // Show image preview popup
        viewModel.showImagePreviewPopupEvent.observeEvent(viewLifecycleOwner) { imageURI ->
            val dialog = PopupDialog.imagePreviewDialog(imageURI) {
                // Hand the confirmed image back to the requester
                imagePickedCallback?.invoke(Result.Success(imageURI))
            }
            dialog.show(childFragmentManager)
        }

        // Show preview popup (complete preview before creating account)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPreviewPopupEvent.collect { user ->
                val dialog = PopupDialog.profileDialog(
                    user = user,
                    showPreviewActionButtons = true
                ) { result ->
                    // If user confirms, create account
                    if (result == ProfileDialogResult.PreviewConfirmed) {
                        // Account creation starts only on an explicit preview confirmation.
                        viewModel.createAccountPressed()
                    }
                }
                dialog.show(childFragmentManager)
            }
        }

        // Show progress popup
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showProgressPopupEvent.collect {
                // Prevents a second progress dialog from stacking over one already shown.
                if (progressDialog != null) return@collect
                progressDialog = PopupDialog.progressDialog()
                progressDialog?.show(childFragmentManager)
            }
        }

        // Hide progress popup
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.hideProgressPopupEvent.collect {
                progressDialog?.dismiss()
                // Clearing the reference lets the next show event open a new dialog.
                progressDialog = null
            }
        }
    }

    private fun setupSimpleNoticePopupEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showSimpleNoticeEvent.collect { event ->
                val description = requireContext().getString(event.descriptionResId)
                val dialog = PopupDialog.simpleNotice(
                    description = description,
                    onConfirm = { event.onConfirm.invoke() },
                    confirmResId = event.confirmResId,
                    dismissResId = event.dismissResId,
                    onDismiss = event.onDismiss
                )
                dialog.show(childFragmentManager)
            }
        }
    }

    /**
     * Sets up the info text with the hint icon prefix.
     */
    private fun setupInfoTextWithIcon() {
        // Deferred to the next UI-thread pass after the view is attached.
        binding.infoText8.post {
            val text = getString(R.string.onboarding_page8_info_text)

            // Falls back to the text size when the reported line height is not positive.
            val lineHeight = if (binding.infoText8.lineHeight > 0) {
                binding.infoText8.lineHeight
            } else {
                binding.infoText8.textSize.toInt()
            }

            // Size the icon to four fifths of the line height, keeping a 16:19 aspect ratio
            val iconHeight = (lineHeight * 4) / 5
            val iconWidth = (iconHeight * 16f / 19f).toInt()

            val drawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_onboarding_hint
            )
            drawable?.setBounds(0, 0, iconWidth, iconHeight)

            // Two leading spaces: the first character is covered by the icon span and the second
            // is the gap before the text.
            val builder = SpannableStringBuilder("  ${text}")

            drawable?.let {
                val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BASELINE)
                // The span covers index 0 only, so the text after it keeps its normal styling.
                builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            binding.infoText8.text = builder
        }
    }

    /**
     * Sets up click listener on preview container.
     */
    private fun setupPreviewClickListener() {
        binding.previewContainer8.setOnClickListener {
            viewModel.previewPressed()
        }
    }

    /**
     * Sets up event observers for navigation actions.
     */
    private fun setupNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collect { action ->
                findNavController().safeNavigate(action)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Ensures that the title does not overlap with the image grid.
     * If there is less than an 8dp gap, the title's original top margin is
     * reduced by the difference, never going below zero.
     */
    private fun adjustTitleMarginToAvoidOverlap() {
        // Defer until after layout so we have bounds for views
        binding.root.post {
            val titleLayout = binding.titleContainer.layoutParams
            // Without margin params there is nothing to adjust, so the step is skipped.
            val marginLayoutParams = titleLayout as? ViewGroup.MarginLayoutParams ?: return@post

            // The first measured margin is kept as the base. Later runs, including after the view
            // is recreated while this fragment lives on, subtract from that base instead of
            // compounding earlier reductions.
            if (originalTitleTopMargin == null) {
                originalTitleTopMargin = marginLayoutParams.topMargin
            }

            originalTitleTopMargin?.let { baseMargin ->
                val desiredGapPx = 8f.dpToPx(resources)
                val titleBottom = binding.titleContainer.bottom
                val signBoxTop = binding.imagesContainer8.top

                val currentGap = signBoxTop - titleBottom
                // The margin is only ever reduced, and only when the gap is under 8dp. A gap
                // already wide enough leaves the layout untouched.
                if (currentGap < desiredGapPx) {
                    val shiftUpPx = desiredGapPx - currentGap
                    // Example: base margin 24px, desired gap 16px (8dp at density 2), current gap
                    // 4px. The shift is 12px, so the new top is 12px. A shift larger than the base
                    // margin clamps the margin to 0.
                    val newTop = (baseMargin - shiftUpPx).coerceAtLeast(0)
                    marginLayoutParams.topMargin = newTop
                    binding.titleContainer.layoutParams = marginLayoutParams
                }
            }
        }
    }
}
