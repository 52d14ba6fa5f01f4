/*
 * Drives the profile-editing screen. It shows a draggable three-column photo grid, language chips,
 * tags, the about text and two lists of profile rows, and turns each tap into a call on
 * MyProfileViewModel. The view model answers with one-shot events, LiveData or flows, and the
 * fragment renders those as picker popups, dialogs, the birthday picker or navigation; values
 * chosen in those popups go back to the view model. A new photo takes this path: pickImageEvent
 * stores a callback and opens the system photo picker, the picked image goes to the cropper,
 * showPreviewImage receives the crop, and the preview popup's confirmation invokes the stored
 * callback. Everything is wired in onViewCreated after the view model is resolved, and view access
 * is valid only between onCreateView and onDestroyView.
 */
package co.tortano.langmate.myPage.myProfile

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.databinding.FragmentMyPageMyProfileBinding
import co.tortano.langmate.utils.extensions.heightScreen
import co.tortano.langmate.utils.extensions.getMediaURI
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.changeText
import co.tortano.langmate.utils.popup.imageBlockedDialog
import co.tortano.langmate.utils.popup.imagePreviewDialog
import co.tortano.langmate.utils.popup.pickTagsDialog
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.popup.profileDialog
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.shouldUpdateNameDialog
import co.tortano.langmate.utils.popup.textCensoredDialog
import co.tortano.langmate.utils.popup.updateGender
import co.tortano.langmate.utils.popup.userBannedDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.views.list.ListItemView
import com.aemerse.cropper.CropImageContract
import com.aemerse.dazzle.Dazzle
import com.google.android.material.chip.Chip
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import java.net.URI
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class MyProfileFragment : Fragment(), KoinComponent {

    /**
     * Assigned in onViewCreated before any setup call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyProfileViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; delayed callbacks read this field
     * directly so they do nothing once the view is gone.
     */
    private var _binding: FragmentMyPageMyProfileBinding? = null

    /**
     * Holds the progress popup opened by showProgressPopupEvent so that hideProgressPopupEvent can
     * dismiss it and clear the reference.
     */
    private var progressDialog: PopupDialog? = null

    /**
     * Navigation argument; when true, every photo-list update scrolls the page to its bottom.
     */
    private var isAddingYourTags = false

    /**
     * Throws NullPointerException outside the view's lifetime, so it must not be used from work
     * that can outlive onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMyPageMyProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupData, whose photo-list observer checks this flag.
        isAddingYourTags = MyProfileFragmentArgs.fromBundle(requireArguments()).isAddingYourTags
        // Resolved through Koin; it must come before the setup calls below, because every one of
        // them uses viewModel.
        viewModel = getViewModel()
        // These calls only register observers and listeners, so their relative order does not
        // change what is shown.
        setupData()
        setupEvents()
        setupPopupEvents()
        setupUiEvents()
        setupNavigationEvents()
        setupClickEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; from here the binding getter throws until the next
        // onCreateView.
        _binding = null
    }

    private fun setupClickEvents() {
        binding.tagsLinearLayout.setOnClickListener {
            // The popup itself appears only when setupPopupEvents collects the resulting
            // showPickTagsPopupEvent.
            viewModel.showPickTagsPopup()
        }

        binding.aboutMeView.setOnClickListener {
            viewModel.updateDescription()
        }


        // The date picker reports the chosen date through this callback, which forwards it to
        // updateBirthday.
        binding.datePickerView.onSubmit = ::onSubmitDate

    }

    private fun onSubmitDate(date: Date) {
        viewModel.updateBirthday(date)
    }

    private fun setupData() {
        // A drag starts only after a 750 ms long press, never on plain movement, and the lifted
        // photo is drawn at 80% opacity and 130% scale.
        val dragDropManager = RecyclerViewDragDropManager().apply {
            setInitiateOnLongPress(true)
            setInitiateOnMove(false)
            setLongPressTimeout(750)
            setDragStartItemAnimationDuration(250)
            setDraggingItemAlpha(0.8F)
            setDraggingItemScale(1.3F)
        }

        // Three columns scrolling vertically, so photo index 4 sits in the second row, middle
        // column.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)

        val myProfileImageAdapter = MyProfileImageAdapter()
            .apply {
                // Stable ids are enabled before wrapping so the drag wrapper can follow items
                // while they move; the fragment receives taps and reorders through these two
                // callbacks.
                setHasStableIds(true)
                pressedCallback = this@MyProfileFragment::onPictureAction
                movedItemCallback = this@MyProfileFragment::onMovedItem
            }

        // The RecyclerView gets the wrapper, while submitList keeps going to the inner adapter.
        val wrappedAdapter = dragDropManager.createWrappedAdapter(myProfileImageAdapter)
        val itemAnimator = DraggableItemAnimator()

        binding.gridRecyclerView.layoutManager = gridLayoutManager
        binding.gridRecyclerView.adapter = wrappedAdapter
        binding.gridRecyclerView.itemAnimator = itemAnimator
        dragDropManager.attachRecyclerView(binding.gridRecyclerView)

        viewModel.myProfileImageItems.observe(viewLifecycleOwner) { newItems ->
            myProfileImageAdapter.submitList(newItems)
            // Scrolls to the bottom 500 ms after each list update; the posted runnable uses
            // _binding so it is a no-op if the view was destroyed meanwhile.
            if (isAddingYourTags) {
                binding.scrollView.postDelayed({
                    _binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                }, 500)
            }
        }

        // Clears and rebuilds every row on each emission instead of diffing; basicListItems below
        // does the same.
        viewModel.informationListItems.observe(viewLifecycleOwner) { list ->
            binding.informationListView.removeAllViews()
            list.forEach {
                val view = ListItemView(requireContext(), it)
                binding.informationListView.addView(view)
            }
        }

        viewModel.basicListItems.observe(viewLifecycleOwner) { list ->
            binding.basicListView.removeAllViews()
            list.forEach {
                val view = ListItemView(requireContext(), it)
                binding.basicListView.addView(view)
            }
        }
    }

    /**
     * Called after a drag with the whole reordered list, which the view model stores as the new
     * photo order.
     */
    private fun onMovedItem(newList: List<ImageItem>) {
        viewModel.updateNewPhoto(newList);
    }

    /**
     * Handles only the success branch of isExistMainPhoto. Without a valid main photo the first
     * item is chosen whatever was tapped, so tapping index 2 selects item 0. An index outside the
     * list gives null, and nothing is selected.
     */
    private fun onPictureAction(index: Int) {
        viewModel.isExistMainPhoto().success { hasValidMainPhoto ->
            val item = if (hasValidMainPhoto) {
                viewModel.myProfileImageItems.value?.getOrNull(index)
            } else {
                viewModel.myProfileImageItems.value?.firstOrNull()
            }
            item?.let { viewModel.selectedImage(it) }
        }
    }

    private fun setupEvents() {
        // The event carries the callback that will receive the confirmed image; it is kept until
        // the preview popup confirms, and only still images are offered.
        viewModel.pickImageEvent.observeEvent(viewLifecycleOwner) {
            imagePickedCallback = it
            pickVisualMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        // languages is destructured as a pair of speaking and learning lists; both chip groups are
        // emptied and refilled on each emission.
        viewModel.languages.observe(viewLifecycleOwner) { languages ->
            val (speakLanguages, learningLanguages) = languages

            binding.iSpeakGroup.removeAllViews()
            binding.imLearningGroup.removeAllViews()

            // speaking language
            speakLanguages.forEach { language ->
                val chip = renderChip(language)
                binding.iSpeakGroup.addView(chip)
            }

            // learning language
            learningLanguages.forEach { language ->
                val chip = renderChip(language)
                binding.imLearningGroup.addView(chip)
            }
        }

        viewModel.tags.observe(viewLifecycleOwner) {
            updateTagView(it)
        }

        viewModel.aboutMe.observe(viewLifecycleOwner) {
            binding.aboutMeTextView.text = it
        }

        // Occupation, education, height, zodiac and status all use the same single-pick popup with
        // search hidden, and only the first pick is forwarded.
        viewModel.showOccupationEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                title = getString(R.string.onboarding_page_tag_occupation_title),
                picks = Occupation.allOccupation,
                display = PicksListViewModelImpl.Display.Update,
                hideSearchAndPopulate = true
            ) { it ->
                viewModel.selectOccupation(it.first())
            }.show(childFragmentManager)
        }
        viewModel.showEducationEvent.observeEvent(viewLifecycleOwner) {

            PopupDialog.picksListDialog(
                title = getString(R.string.onboarding_page_tag_education_title),
                picks = Education.allEducation,
                display = PicksListViewModelImpl.Display.Update,
                hideSearchAndPopulate = true
            ) { it ->
                viewModel.selectEducation(it.first())
            }.show(childFragmentManager)
        }

        viewModel.showHeightEvent.observeEvent(viewLifecycleOwner) {
            // Single pick, like the lists above.
            PopupDialog.picksListDialog(
                title = getString(R.string.onboarding_page_tag_height_title),
                picks = Height.allHeight,
                display = PicksListViewModelImpl.Display.Update,
                hideSearchAndPopulate = true,
                topMargin = R.dimen.height_popup_top_space
            ) { it ->
                viewModel.selectHeight(it.first())
            }.show(childFragmentManager)
        }

        viewModel.showZodiacSignEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                title = getString(R.string.onboarding_page_tag_zodiac_sign_title),
                picks = ZodiacSign.allZodiacSign,
                display = PicksListViewModelImpl.Display.Update,
                hideSearchAndPopulate = true
            ) { it ->
                viewModel.selectZodiacSign(it.first())
            }.show(childFragmentManager)
        }
        viewModel.showStatusEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                title = getString(R.string.onboarding_page_tag_status_title),
                picks = Status.allStatus,
                display = PicksListViewModelImpl.Display.Update,
                hideSearchAndPopulate = true
            ) { it ->
                viewModel.selectStatus(it.first())
            }.show(childFragmentManager)
        }

        // Unlike the lists above, search stays visible here, and a pick that is not a Nationality
        // is dropped by the safe cast.
        viewModel.showNationalityEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                title = requireContext().getString(R.string.onboarding_page_2_nationality),
                picks = Nationality.allNationalities,
                display = PicksListViewModelImpl.Display.Update,
                hideSearchAndPopulate = false
            ) { it ->
                (it.first() as? Nationality)?.let {
                    viewModel.updateNationality(it)
                }
            }.show(childFragmentManager)
        }

        // Runs in the view lifecycle scope, so the coroutine is cancelled with the view. It clears
        // text focus and hides the keyboard, waits 100 ms, then opens the date picker at the
        // user's birthday with fetchMinAgeDate as the age bound.
        viewModel.showBirthdayEvent.observeEvent(viewLifecycleOwner) { user ->
            viewLifecycleOwner.lifecycleScope.launch {

                with(viewLifecycleOwner) {
                    val currentFocus = requireActivity().currentFocus
                    if (currentFocus is TextView) {
                        currentFocus.clearFocus()
                    }

                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)

                    delay(100)
                    binding.datePickerView.show(user.birthdayDate, viewModel.fetchMinAgeDate())
                }
            }
        }
        viewModel.showGenderEvent.observeEvent(viewLifecycleOwner) {
            // The gender popup is sized from the activity's screen height, and the chosen gender
            // goes straight to updateGender.
            PopupDialog.updateGender(requireActivity().heightScreen) { gender ->
                viewModel.updateGender(gender)
            }.show(childFragmentManager)
        }

    }

    /**
     * An empty list hides the chip group and shows the no-tags placeholder. Otherwise the chips
     * are rebuilt from scratch, and each one reopens the tags popup when tapped.
     */
    private fun updateTagView(tags: List<Tag>) {
        if (tags.isEmpty()) {
            binding.tagGroup.isVisible = false
            binding.noTagsLinearLayout.isVisible = true
        } else {
            binding.tagGroup.isVisible = true
            binding.noTagsLinearLayout.isVisible = false
            binding.tagGroup.removeAllViews()
            tags.forEach { tag ->
                val chip = tag.chipForTag(context = requireContext(), closeIconVisible = false) {
                    viewModel.showPickTagsPopup()
                }.apply {
                    setTextColor(Color.parseColor("#323D4E"))
                    chipBackgroundColor =
                        ColorStateList.valueOf(Color.parseColor("#E1E3DE"))
                    rippleColor =
                        ColorStateList.valueOf(Color.parseColor("#E1E3DE"))
                }
                binding.tagGroup.addView(chip)
            }
        }
        // Always refreshed, even for an empty list; three tags show as 3/ followed by
        // MAX_TAGS_COUNT.
        binding.countTagTextView.text = "${tags.size}/${OnboardingManagerInterface.MAX_TAGS_COUNT}"
    }

    /**
     * Remains null until the first pickImageEvent; a preview confirmed before then invokes
     * nothing.
     */
    private var imagePickedCallback: ((Result<URI>) -> Unit)? = null

    /**
     * Registered in a property initializer, during fragment construction, as the Activity Result
     * API requires registration before the fragment reaches STARTED. A null uri means the user
     * cancelled and nothing follows.
     */
    private val pickVisualMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                cropImage.launch(Dazzle.getCropIntentOptions(uri))
            }
        }

    /**
     * Only a successful crop with a non-null content uri continues; the Android Uri is turned into
     * a java.net.URI through its string form.
     */
    private val cropImage = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            result.uriContent?.toString()?.let { uri ->
                viewModel.showPreviewImage(URI.create(uri))
            }
        }
    }

    /**
     * Handles the legacy result path for request code 10, reading the PICKED_MEDIA_LIST string
     * extras. Because map is inline, the return inside it leaves onActivityResult itself, so the
     * first entry without a media URI stops the remaining entries.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK && requestCode == 10) {
            val list = data?.getStringArrayListExtra("PICKED_MEDIA_LIST") as ArrayList<String?>
            list.map {
                try {
                    val uri = it!!.getMediaURI() ?: return
                    viewModel.showPreviewImage(uri)
                } catch (e: Exception) {
                    // skip media that cannot be previewed
                }
            }
        }
    }

    /**
     * Builds a non-clickable language chip showing the uppercased name. Its height is 34 dp
     * converted to pixels, so on a display with density 2.0 it becomes 68 px.
     */
    private fun renderChip(language: Language) = Chip(requireContext()).apply {
        setEnsureMinTouchTargetSize(false)
        isClickable = false
        this.text = language.toString().uppercase()
        setHeight(context.resources.displayMetrics.run {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                34F,
                this
            ).roundToInt()
        })
        setTextColor(Color.WHITE)
        rippleColor = ColorStateList.valueOf(Color.parseColor("#72817F"))
        isCloseIconVisible = false
        setChipIconResource(R.drawable.ic_language_profile)

        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor("#72817F")))
        typeface = ResourcesCompat.getFont(requireContext(), R.font.langmate_sans_bold)
        chipIconSize = requireContext().resources.getDimensionPixelSize(
            R.dimen.language_profile_icon_size
        ).toFloat()
        setHorizontalPadding(
            requireContext().resources.getDimensionPixelSize(
                R.dimen.label_group_padding
            ).toFloat()
        )
    }

    /**
     * Applies the same padding to both the start and the end of the chip.
     */
    private fun Chip.setHorizontalPadding(
        padding: Float
    ) {
        chipStartPadding = padding
        chipEndPadding = padding
    }

    private fun setupPopupEvents() {

        // launchWhenStarted suspends collection while the view is below STARTED, so the tags
        // dialog is never shown on a stopped fragment; the current selection pre-fills the dialog,
        // and the picked tags go back to updateTags.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickTagsPopupEvent.collect { selectedTags ->
                PopupDialog.pickTagsDialog(selectedTags) { pickedTags ->
                    viewModel.updateTags(pickedTags)
                }.show(childFragmentManager)
            }
        }

        // Scoping to PopupDialog lets its extension builders below be called without a prefix.
        with(PopupDialog) {
            viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
                // The builder result may be null, hence the safe call; the reference is kept for
                // hideProgressPopupEvent.
                progressDialog = progressDialog().also {
                    it?.show(childFragmentManager)
                }
            }

            viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
                progressDialog?.dismiss()
                progressDialog = null
            }

            viewModel.showProfilePopupEvent.observeEvent(viewLifecycleOwner) {
                // Shows the profile as others see it; the dialog's callback is empty, so closing
                // it triggers nothing here.
                profileDialog(
                    user = it
                ) {

                }.show(childFragmentManager)
            }

            viewModel.showShouldUpdateNamePopupEvent.observeEvent(viewLifecycleOwner) {
                shouldUpdateNameDialog {
                    viewModel.updateName()
                }.show(childFragmentManager)
            }

            // The event is destructured into the user and the offending text, which is embedded in
            // the ban reason sent with dispatchBan set.
            viewModel.showAccountBannedPopupEvent.observeEvent(viewLifecycleOwner) { (user, cause) ->
                userBannedDialog(
                    userId = user.id,
                    dispatchBan = true,
                    reason = "used spam word in profile: $cause"
                ).show(childFragmentManager)
            }

            viewModel.showTextCensoredPopupEvent.observeEvent(viewLifecycleOwner) {
                textCensoredDialog()
                    .show(childFragmentManager)
            }

            viewModel.showImageBlockedPopupEvent.observeEvent(viewLifecycleOwner) {
                // The dialog's action opens the contact link from string resources in whatever app
                // handles ACTION_VIEW.
                imageBlockedDialog {
                    val openURL = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(requireActivity().getString(R.string.link_contact_us))
                    )
                    requireActivity().startActivity(openURL)
                }.show(childFragmentManager)
            }

            // The country list comes with the flow value, and only a Country.NewCountry pick is
            // forwarded to updateCountryOfResidence.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.showPickCountryOfResidencePopupEvent.collect { countries ->
                    picksListDialog(
                        title = requireContext().getString(R.string.onboarding_page_2_country_of_residence),
                        picks = countries,
                        display = PicksListViewModelImpl.Display.Update,
                        hideSearchAndPopulate = false
                    ) { picks ->
                        (picks.first() as? Country.NewCountry)?.let {
                            viewModel.updateCountryOfResidence(it)
                        }
                    }.show(childFragmentManager)
                }
            }

            // Confirming the preview passes the same URI to the callback stored by pickImageEvent,
            // wrapped in Result.Success.
            viewModel.showImagePreviewPopupEvent.observeEvent(viewLifecycleOwner) {
                imagePreviewDialog(it) {
                    imagePickedCallback?.invoke(Result.Success(it))
                }.show(childFragmentManager)
            }

            viewModel.showChangeTextPopupEvent.observeEvent(viewLifecycleOwner) {
                // The dialog is configured entirely from the event's title, description, default
                // value and length bounds; no result callback is attached here.
                changeText(
                    title = it.title,
                    description = it.description,
                    defaultValue = it.defaultValue,
                    minLength = it.minLength,
                    maxLength = it.maxLength
                ).show(childFragmentManager)
            }
        }
    }

    private fun setupUiEvents() {
        // The toolbar and preview button only notify the view model, which replies through its
        // events.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.closePressed()
        }

        binding.previewButton.setOnClickListener {
            viewModel.previewPressed()
        }

        binding.iSpeakLinearLayout.setOnClickListener {
            // No popup opens until languages has a value. The current speaking languages are
            // pre-checked.
            viewModel.languages.value?.let { languages ->
                val (speakLanguages, _) = languages
                PopupDialog.picksListDialog(
                    title = requireContext().getString(R.string.onboarding_page_3_speaking),
                    picks = Language.allLanguages,
                    display = PicksListViewModelImpl.Display.Update,
                    hideSearchAndPopulate = false,
                    currentPicks = speakLanguages.filterIsInstance<PickInterface>(),
                    isMultiPick = true
                ) {
                    // filterIsInstance drops any pick that is not a Language, so only languages
                    // reach selectedSpeakingLanguages.
                    viewModel.selectedSpeakingLanguages(it.filterIsInstance<Language>())
                }.show(this.childFragmentManager)
            }
        }


        // Same as the speaking picker, but the learning list is pre-checked and the result goes to
        // selectedLearningLanguage.
        binding.imLearningLinearLayout.setOnClickListener {
            viewModel.languages.value?.let { languages ->
                val (_, learningLanguages) = languages
                PopupDialog.picksListDialog(
                    title = requireContext().getString(R.string.onboarding_page_3_learning),
                    picks = Language.allLanguages,
                    display = PicksListViewModelImpl.Display.Update,
                    hideSearchAndPopulate = false,
                    currentPicks = learningLanguages.filterIsInstance<PickInterface>(),
                    isMultiPick = true
                ) {
                    viewModel.selectedLearningLanguage(it.filterIsInstance<Language>())
                }.show(this.childFragmentManager)
            }
        }

    }

    private fun setupNavigationEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            // Pops this screen through the navigation graph rather than finishing the activity.
            findNavController().navigateUp()
        }

        viewModel.presentEvent.observeEvent(viewLifecycleOwner) {
            // Navigates to whatever destination or direction the event carries, using the
            // project's safeNavigate helper.
            findNavController().safeNavigate(it)
        }
    }
}
