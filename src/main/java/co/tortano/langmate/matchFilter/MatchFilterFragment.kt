/*
 * Presents a match filter form, fills it from a view model built with the launch arguments, and
 * turns the form back into a Filter when the user applies. When the view is created, the arguments
 * go to the view model. If the user wallet is ready, the fragment then wires view-model events,
 * sets the locked or unlocked look, attaches click handlers, loads values and takes a snapshot of
 * the resulting Filter. Picker dialogs and the tag picker write their choices into the view model,
 * then refresh labels, colors and tag chips from it. Apply compares the current form with the
 * snapshot and calls the close callback when nothing changed, otherwise the apply callback.
 */
package co.tortano.langmate.matchFilter

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.databinding.ViewPopupFilterBinding
import co.tortano.langmate.utils.extensions.heightScreen
import co.tortano.langmate.utils.popup.BuyVipPromoImage
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.popup.pickTags
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.popup.smileDialog
import com.jakewharton.processphoenix.ProcessPhoenix
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class MatchFilterFragment : Fragment(R.layout.view_popup_filter) {

    /**
     * Holds the binding only between onCreateView and onDestroyView; reading binding outside that
     * window throws through !!, so any handler that touches it must run while the view exists.
     */
    private var _binding: ViewPopupFilterBinding? = null
    private val binding get() = _binding!!

    /**
     * Callbacks supplied by the caller. Apply fires only when the form differs from
     * originalFilter. Close fires from the toolbar, the cancel button or an unchanged apply. If
     * either is null, that press does nothing.
     */
    var applyPressed: (() -> Unit)? = null
    var closePressed: (() -> Unit)? = null
    /**
     * Snapshot of the form as first loaded, used by the apply button to detect edits.
     */
    private var originalFilter: Filter? = null
    private var forcePlusPremiumBehavior: Boolean = false

    internal lateinit var viewModel: MatchFilterViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false leaves attaching the root to the fragment machinery.
        _binding = ViewPopupFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if no bundle was supplied. customFilter is optional and, when
        // present, is parsed into a Filter through its String constructor before being handed to
        // the view model with the flag.
        forcePlusPremiumBehavior = requireArguments().getBoolean("forcePlusPremiumBehavior", false)
        val customFilter = requireArguments().getString("customFilter")?.let { Filter(it) }
        viewModel = getViewModel { parametersOf(forcePlusPremiumBehavior, customFilter) }
        // The order matters here. Appearance and click handlers depend on isPlusPremium, and
        // setupValues must fill the widgets before filterForCurrentValues reads them. The snapshot
        // is taken last so it matches what the user sees.
        if (checkValidArgument()) {
            setupPopupEvents()
            setupUIAppearances()
            setupUiEvents()
            setupValues()
            updateSpecialScreen()
            originalFilter = filterForCurrentValues().copy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    /**
     * When the view model reports that the wallet is not ready, the whole process is restarted and
     * false is returned, so no setup runs on this instance.
     */
    private fun checkValidArgument(): Boolean {
        return if (viewModel.isUserWalletReadyEvent) {
            true
        } else {
            ProcessPhoenix.triggerRebirth(requireContext())
            false
        }
    }

    /**
     * Screens whose height falls below the 1980 threshold get a smaller top margin for the apply
     * button. The cast uses as?, so other layout param types are left untouched.
     */
    private fun updateSpecialScreen() {
        if (requireActivity().heightScreen < 1980) {
            (binding.applyButton.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin =
                requireContext().resources.getDimensionPixelSize(
                    R.dimen.top_margin_apply_button_small_screen_filter
                )
        }
    }

    private fun setupPopupEvents() {
        // A wallet update may change the Plus status, so appearance, values and click handlers are
        // all rebuilt; originalFilter is not retaken here.
        viewModel.userWalletUpdatedEvent.observeEvent(viewLifecycleOwner) {
            setupUIAppearances()
            setupValues()
            setupUiEvents()
        }
        // Each picker flow is collected only while the view lifecycle is at least started. A
        // picked item of an unexpected type is ignored. Otherwise the choice goes into the view
        // model, the label shows the view model's name for it, and colors and tags are refreshed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickNationalityPopupEvent.collect { nationalities ->
                PopupDialog.picksListDialog(
                    title = requireContext().getString(R.string.popup_filter_nationality),
                    picks = nationalities,
                    display = PicksListViewModelImpl.Display.Filter,
                    isMultiPick = false,
                    hideSearchAndPopulate = true
                ) { picks ->
                    (picks.first() as? Nationality)?.let { nationality ->
                        viewModel.nationality = nationality
                        binding.advancedFilterContainerView.nationalityValueLabel.text =
                            viewModel.nationalityName
                        updateUI()
                    }

                }.show(childFragmentManager)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickLearningLanguagePopupEvent.collect { languages ->
                PopupDialog.picksListDialog(
                    title = requireContext().getString(R.string.popup_filter_learn),
                    picks = languages,
                    display = PicksListViewModelImpl.Display.Filter,
                    isMultiPick = false,
                    hideSearchAndPopulate = true
                ) { picks ->
                    (picks.first() as? Language)?.let { language ->
                        viewModel.learningLanguage = language
                        binding.advancedFilterContainerView.learnValueLabel.text =
                            viewModel.learnName
                        updateUI()
                    }

                }.show(childFragmentManager)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickSpeakingLanguagePopupEvent.collect { languages ->
                PopupDialog.picksListDialog(
                    title = requireContext().getString(R.string.popup_filter_speak),
                    picks = languages,
                    display = PicksListViewModelImpl.Display.Filter,
                    isMultiPick = false,
                    hideSearchAndPopulate = true
                ) { picks ->
                    (picks.first() as? Language)?.let { language ->
                        viewModel.speakingLanguage = language
                        binding.advancedFilterContainerView.speakValueLabel?.text =
                            viewModel.speakName
                        updateUI()
                    }
                }.show(childFragmentManager)
            }
        }
        // Both upsell events open the same kind of dialog; the premium one shows the
        // advanced-filter promo image.
        viewModel.showBuyPremiumPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog(BuyVipPromoImage.AdvanceFilter, true).show(childFragmentManager)
        }
        viewModel.showBuyPlusPopupEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.smileDialog(openPremiumAsDefault = true).show(childFragmentManager)
        }
    }

    /**
     * Recolors the three value labels from the view model's colors and rebuilds the tag chips;
     * speakValueLabel is nullable in the binding, so layouts without it are skipped.
     */
    internal fun updateUI() {
        binding.advancedFilterContainerView.nationalityValueLabel.setTextColor(viewModel.nationalityColor)
        binding.advancedFilterContainerView.learnValueLabel.setTextColor(viewModel.learningColor)
        binding.advancedFilterContainerView.speakValueLabel?.setTextColor(viewModel.speakingColor)
        setupTags()
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            closePressed?.invoke()
        }
        // Plus users get live pickers, and the container's own click listener is cleared. For
        // everyone else, every tappable area leads to the premium upsell.
        if (viewModel.isPlusPremium) {
            binding.advancedFilterContainerView.advancedFilterConstraintLayout.setOnClickListener(null)
            binding.advancedFilterContainerView.nationalityValueLabel.setOnClickListener {
                viewModel.pickNationalityPressed()
            }
            binding.advancedFilterContainerView.learnValueLabel.setOnClickListener {
                viewModel.pickLearningLanguagePressed()
            }
            binding.advancedFilterContainerView.speakValueLabel?.setOnClickListener {
                viewModel.pickSpeakingLanguagePressed()
            }
        } else {

            binding.advancedFilterContainerView.advancedFilterConstraintLayout.setOnClickListener {
                viewModel.showPremiumPlusScreenPressed()
            }
            binding.advancedFilterContainerView.nationalityValueLabel.setOnClickListener {
                viewModel.showPremiumPlusScreenPressed()
            }
            binding.advancedFilterContainerView.learnValueLabel.setOnClickListener {
                viewModel.showPremiumPlusScreenPressed()
            }
            binding.advancedFilterContainerView.speakValueLabel?.setOnClickListener {
                viewModel.showPremiumPlusScreenPressed()
            }
        }
        binding.applyButton.setOnClickListener {
            // Filter equality decides the outcome: opening the form and pressing apply without
            // edits only closes it.
            if (filterForCurrentValues() == originalFilter)
                closePressed?.invoke()
            else
                applyPressed?.invoke()
        }
        binding.cancelButton.setOnClickListener {
            closePressed?.invoke()
        }
        binding.filterConstraintLayout.setOnClickListener {
            //Avoid close popup
        }
        // The tag picker starts from the current selection and is capped at maxTagsFilter; its
        // result replaces the selection as a whole.
        binding.advancedFilterContainerView.addNewTag.setOnClickListener {
            PopupDialog.pickTags(
                requireContext().getString(R.string.popup_filter_tags),
                Tag.allTags,
                viewModel.selectedTags,
                viewModel.maxTagsFilter, true, true
            ) {
                viewModel.selectedTags = it
                setupTags()
                binding.advancedFilterContainerView.ageRangeSlider.invalidate()
            }.show(childFragmentManager)
        }
    }

    /**
     * Clears every tag-group child except the last one, which stays as the trailing child
     * (coerceAtLeast guards an empty group), then inserts a chip for each selected tag.
     */
    private fun setupTags() {
        binding.advancedFilterContainerView.tagsGroup.removeViews(
            0, (binding.advancedFilterContainerView.tagsGroup.childCount - 1).coerceAtLeast(0)
        )

        // Each chip gets the remove callback and also removes its tag on a plain click. With
        // Japanese display, top padding becomes zero and bottom padding comes from a dimension
        // resource.
        val chipList = viewModel.selectedTags.map { tag ->
            tag.chipForTag(requireContext(), true, ::onRemoveTag).apply {
                setTextAppearance(R.style.ChipTextStyle)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                if (Language.shouldUseJapanese) {
                    setPadding(
                        paddingLeft,
                        0,
                        paddingRight,
                        requireContext().resources.getDimensionPixelSize(
                            R.dimen.bottom_padding_jp_tag_filter
                        )
                    )
                }
                setOnClickListener {
                    onRemoveTag(tag)
                }
            }
        }
        // Each chip is inserted at index 0, so the order on screen is the reverse of selectedTags:
        // tags [A, B, C] become children C, B, A, followed by the kept last child.
        chipList.forEach { chip ->
            binding.advancedFilterContainerView.tagsGroup.addView(chip, 0)
        }
        // At the limit the add button hides and the counter changes color. With maxTagsFilter 5
        // and five tags, the counter reads "5/5" and addNewTag is GONE. Only equality is tested,
        // not greater-or-equal.
        binding.advancedFilterContainerView.addNewTag.visibility =
            if (viewModel.selectedTags.size == viewModel.maxTagsFilter) View.GONE else View.VISIBLE
        binding.advancedFilterContainerView.counterTextView.text =
            "${viewModel.selectedTags.size}/${viewModel.maxTagsFilter}"
        binding.advancedFilterContainerView.counterTextView.setTextColor(
            if (viewModel.selectedTags.size == viewModel.maxTagsFilter) -0x9e9279 else 0x66616D87
        )
    }

    /**
     * Removes by code, so every selected tag sharing that code goes; the chips are then rebuilt.
     */
    internal fun onRemoveTag(toRemove: Tag) {
        viewModel.selectedTags = viewModel.selectedTags.filter { it.code != toRemove.code }
        setupTags()
    }

    /**
     * Passing 0 as a drawable resource clears that drawable, so Plus users see value labels with
     * no trailing icon. Non-Plus users get the locked icon on each value label and on the gender
     * button, plus the advanced-filter icon on its label.
     */
    private fun setupUIAppearances() {
        if (viewModel.isPlusPremium) {
            binding.advancedFilterContainerView.genderContainerView.visibility = View.VISIBLE
            binding.advancedFilterContainerView.genderLockedContainerView.visibility = View.GONE
            binding.advancedFilterContainerView.showJapaneseUsersLabel?.visibility = View.GONE
            binding.advancedFilterContainerView.japaneseUsersCustomSwitchView?.visibility = View.GONE
            binding.advancedFilterContainerView.advancedFiltersLabel.visibility = View.GONE
            binding.advancedFilterContainerView.tagContainerView?.visibility = View.VISIBLE
            binding.advancedFilterContainerView.tagHolderContainerView?.visibility = View.GONE
            binding.advancedFilterContainerView.nationalityValueLabel
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.advancedFilterContainerView.learnValueLabel
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.advancedFilterContainerView.speakValueLabel
                ?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // This is the same color constant setupTags uses for the counter at the limit; the
            // non-Plus branch uses the other counter color.
            binding.advancedFilterContainerView.nationalityLabel.setTextColor(-0x9e9279)
            binding.advancedFilterContainerView.learnLabel.setTextColor(-0x9e9279)
            binding.advancedFilterContainerView.speakLabel?.setTextColor(-0x9e9279)
        } else {
            binding.advancedFilterContainerView.genderContainerView.visibility = View.GONE
            binding.advancedFilterContainerView.genderLockedContainerView.visibility = View.VISIBLE
            binding.advancedFilterContainerView.showJapaneseUsersLabel?.visibility = View.VISIBLE
            binding.advancedFilterContainerView.japaneseUsersCustomSwitchView?.visibility =
                View.VISIBLE
            binding.advancedFilterContainerView.advancedFiltersLabel.visibility = View.VISIBLE
            binding.advancedFilterContainerView.tagContainerView?.visibility = View.GONE
            binding.advancedFilterContainerView.tagHolderContainerView?.visibility = View.VISIBLE
            binding.advancedFilterContainerView.advancedFiltersLabel
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, viewModel.advancedFilterIcon, 0
                )
            binding.advancedFilterContainerView.nationalityValueLabel
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, viewModel.lockedIcon, 0
                )
            binding.advancedFilterContainerView.learnValueLabel
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, viewModel.lockedIcon, 0
                )
            binding.advancedFilterContainerView.speakValueLabel
                ?.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, viewModel.lockedIcon, 0
                )
            binding.advancedFilterContainerView.tagValueLabel
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, viewModel.lockedIcon, 0
                )
            binding.advancedFilterContainerView.genderLockedButton.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, viewModel.lockedIcon, 0
            )
            binding.advancedFilterContainerView.nationalityLabel.setTextColor(0x66616D87)
            binding.advancedFilterContainerView.learnLabel.setTextColor(0x66616D87)
            binding.advancedFilterContainerView.speakLabel?.setTextColor(0x66616D87)
        }
    }

    private fun setupValues() {
        // The switch index is the Gender ordinal, and filterForCurrentValues maps it back with
        // values()[index], so the switch options must stay in the enum's declared order.
        binding.advancedFilterContainerView.genderSwitchView.selectedIndex = viewModel.gender.ordinal
        binding.advancedFilterContainerView.ageRangeSlider?.values = viewModel.minMaxAgeValues
        // Index 1 is chosen when the view model's showYesButton is true, index 0 otherwise;
        // filterForCurrentValues reads the same index back.
        binding.advancedFilterContainerView.japaneseUsersCustomSwitchView?.selectedIndex =
            if (viewModel.showYesButton) {
                1
            } else {
                0
            }
        binding.advancedFilterContainerView.nationalityValueLabel.text = viewModel.nationalityName
        binding.advancedFilterContainerView.learnValueLabel?.text = viewModel.learnName
        binding.advancedFilterContainerView.speakValueLabel?.text = viewModel.speakName
        updateUI()
    }

    /**
     * Builds a Filter from the widgets plus the view model's nationality, languages and tags; it
     * is used both for the snapshot and for the apply comparison.
     */
    fun filterForCurrentValues(): Filter {
        // Non-Plus users always get Everyone, whatever the gender switch shows.
        val gender = if (viewModel.isPlusPremium) {
            Filter.Gender.values()[binding.advancedFilterContainerView.genderSwitchView.selectedIndex]
        } else {
            Filter.Gender.Everyone
        }
        // Slider values are floats and toInt truncates, so 18.0 and 35.7 give ages 18 and 35. A
        // missing slider, or a values list too short, falls back to the Filter limits.
        val minAge = binding.advancedFilterContainerView.ageRangeSlider?.values?.getOrNull(0)?.toInt() ?: Filter.MIN_ALLOWED_AGE
        val maxAge = binding.advancedFilterContainerView.ageRangeSlider?.values?.getOrNull(1)?.toInt() ?: Filter.MAX_ALLOWED_AGE
        // Switch index 1 maps to No when Language.shouldUseJapanese is true and to Yes otherwise;
        // any other index, or an absent switch, gives Everyone.
        val japanese = if (binding.advancedFilterContainerView.japaneseUsersCustomSwitchView?.selectedIndex == 1) {
            if (Language.shouldUseJapanese) {
                Filter.Japanese.No
            } else {
                Filter.Japanese.Yes
            }
        } else {
            Filter.Japanese.Everyone
        }
        return Filter(
            gender = gender,
            japanese = japanese,
            nationality = viewModel.nationality,
            minAge = minAge,
            maxAge = maxAge,
            learn = viewModel.learningLanguage,
            speak = viewModel.speakingLanguage,
            tags = viewModel.selectedTags
        )
    }
}
