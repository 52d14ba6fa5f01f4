/*
 * Drives an onboarding page where the user picks the languages they speak and the languages they
 * are learning. Coroutines bound to the view lifecycle collect the view model's flows. Popup
 * events open multi-pick dialogs whose selections go back to the view model. Changes to the two
 * language lists rebuild the chip rows, label colours, edit icons and artwork. Navigation events
 * go to the nav controller. `onCreateView` must run first, because every later step reads
 * `binding` and `viewModel`.
 */
package co.tortano.langmate.onboarding

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.databinding.FragmentOnboardingPage4Binding
import co.tortano.langmate.utils.extensions.dpToPx
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import com.google.android.material.chip.Chip
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class OnboardingPage4Fragment : Fragment(), KoinComponent {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOnboardingPage4Binding
    lateinit var viewModel: OnboardingPage4ViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingPage4Binding.inflate(inflater, container, false)
        // Resolved through Koin before it is handed to the binding, so layout expressions never
        // see an unset view model.
        viewModel = getViewModel()
        binding.viewModel = viewModel
        // Without a lifecycle owner, data binding does not observe lifecycle-aware observables, so
        // bound view-model values would not refresh the layout.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each setup launches on viewLifecycleOwner's scope with launchWhenStarted, so collection
        // pauses while the view is below STARTED and is cancelled when the view is destroyed.
        setupPopupEvents()
        setupNavigationEvents()
        setupSpeakingObserver()
        setupLearningObserver()
    }

    private fun setupPopupEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickSpeakingLanguagesPopupEvent.collect { languages ->
                val title = requireContext().getString(R.string.onboarding_page4_speaking)
                // Only NewLanguage entries are preselected in the dialog; list entries of any
                // other Language subtype do not appear as current picks.
                val initialLanguages = viewModel.speakingLanguages.value
                    .filterIsInstance<Language.NewLanguage>()
                val popup = PopupDialog.picksListDialog(
                    title = title,
                    picks = languages,
                    display = PicksListViewModelImpl.Display.Update,
                    hideSearchAndPopulate = false,
                    currentPicks = initialLanguages,
                    isMultiPick = true
                ) { selectedLanguages: List<PickInterface> ->
                    viewModel.updateSpeakingLanguages(selectedLanguages.map { it as Language })
                }
                // Shown on childFragmentManager, so the dialog is owned by this fragment rather
                // than the activity.
                popup.show(childFragmentManager)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showPickLearningLanguagesPopupEvent.collect { languages ->
                val title = requireContext().getString(R.string.onboarding_page4_learning)
                // Mirrors the speaking popup above, reading and updating the learning list
                // instead.
                val initialLanguages = viewModel.learningLanguages.value
                    .filterIsInstance<Language.NewLanguage>()
                val popup = PopupDialog.picksListDialog(
                    title = title,
                    picks = languages,
                    display = PicksListViewModelImpl.Display.Update,
                    hideSearchAndPopulate = false,
                    currentPicks = initialLanguages,
                    isMultiPick = true
                ) { selectedLanguages: List<PickInterface> ->
                    viewModel.updateLearningLanguages(selectedLanguages.map { it as Language })
                }
                popup.show(childFragmentManager)
            }
        }
    }

    private fun setupNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collect { directions ->
                findNavController().safeNavigate(directions)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each goBackEvent emission pops one destination off the back stack.
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }

    private fun setupSpeakingObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.speakingLanguages.collect { languages ->
                updateSpeakingChips(languages)
                updateSpeakingLabelAndEditIcon(languages.isNotEmpty())
                // updateArtwork reads the current value of both lists, so each collector calls it
                // to keep the image consistent whichever list changed.
                updateArtwork()
            }
        }
    }

    private fun setupLearningObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.learningLanguages.collect { languages ->
                updateLearningChips(languages)
                updateLearningLabelAndEditIcon(languages.isNotEmpty())
                updateArtwork()
            }
        }
    }

    private fun updateSpeakingChips(languages: List<Language>) {
        // Removes every child except the last, which stays after the chips; with zero or one child
        // nothing is removed. For example, 4 children removes indices 0 to 2.
        binding.speakingChipsGroup.removeViews(0, maxOf(binding.speakingChipsGroup.childCount - 1, 0))

        // Hide/show + icon based on max 3 limit
        binding.speakingPlusIcon.visibility = if (languages.size < OnboardingManagerInterface.MAX_SPEAKING_LANGUAGES) View.VISIBLE else View.GONE

        if (languages.isNotEmpty()) {
            binding.speakingChipsGroup.visibility = View.VISIBLE
            // Iterating in reverse and inserting each chip at index 0 leaves the chips in list
            // order before the kept child. For example, [A, B] inserts B, then A, giving A, B,
            // kept child.
            for (language in languages.reversed()) {
                val chip = createLanguageChip(language) {
                    // Tapping any chip opens the same edit flow as the edit icon, rather than
                    // acting on that one language.
                    viewModel.editSpeakingPressed()
                }
                binding.speakingChipsGroup.addView(chip, 0)
            }
        } else {
            binding.speakingChipsGroup.visibility = View.GONE
        }
    }

    /**
     * Same rebuild as the speaking row, using the learning group, the learning limit and the
     * learning edit action.
     */
    private fun updateLearningChips(languages: List<Language>) {
        binding.learningChipsGroup.removeViews(0, maxOf(binding.learningChipsGroup.childCount - 1, 0))

        // Hide/show + icon based on max 3 limit
        binding.learningPlusIcon.visibility = if (languages.size < OnboardingManagerInterface.MAX_LEARNING_LANGUAGES) View.VISIBLE else View.GONE

        if (languages.isNotEmpty()) {
            binding.learningChipsGroup.visibility = View.VISIBLE
            for (language in languages.reversed()) {
                val chip = createLanguageChip(language) {
                    viewModel.editLearningPressed()
                }
                binding.learningChipsGroup.addView(chip, 0)
            }
        } else {
            binding.learningChipsGroup.visibility = View.GONE
        }
    }

    private fun updateSpeakingLabelAndEditIcon(hasSpeaking: Boolean) {
        // The edit icon shows only while the list is empty; once languages exist, the chips take
        // the tap instead.
        binding.speakingEditIcon.visibility = if (hasSpeaking) View.GONE else View.VISIBLE
        // Update label color
        if (hasSpeaking) {
            binding.speakingLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_title))
        } else {
            binding.speakingLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.basic_label))
        }
    }

    private fun updateLearningLabelAndEditIcon(hasLearning: Boolean) {
        // Same visibility and colour rule as the speaking label, driven by the learning list.
        binding.learningEditIcon.visibility = if (hasLearning) View.GONE else View.VISIBLE
        // Update label color
        if (hasLearning) {
            binding.learningLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_title))
        } else {
            binding.learningLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.basic_label))
        }
    }

    private fun updateArtwork() {
        val hasSpeaking = viewModel.speakingLanguages.value.isNotEmpty()
        val hasLearning = viewModel.learningLanguages.value.isNotEmpty()

        // Both lists non-empty gives the "both" image, both empty gives the default image, and
        // exactly one non-empty gives the "partial" image.
        val artworkRes = when {
            hasSpeaking && hasLearning -> R.drawable.img_onboarding_languages_both
            !hasSpeaking && !hasLearning -> R.drawable.img_onboarding_languages
            else -> R.drawable.img_onboarding_languages_partial
        }
        binding.languagesImageView.setImageResource(artworkRes)
    }

    /**
     * Builds a filled chip with an icon and no close icon; onClick is the caller's edit action.
     */
    private fun createLanguageChip(language: Language, onClick: () -> Unit): Chip {
        val chip = Chip(requireContext())
        // The chip text comes from Language.toString, so a change to that string changes what the
        // chip shows.
        chip.text = language.toString()

        chip.chipBackgroundColor = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.onboarding_title)
        )
        chip.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        chip.textSize = 18f
        // Resources.getFont needs API 26 or higher; on older devices this call fails.
        chip.typeface = chip.resources.getFont(R.font.langmate_sans_bold)

        chip.chipIcon = requireContext().getDrawable(R.drawable.ic_message_chip)
        chip.chipIconTint = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
        // Sizes in dp are converted to pixels with the chip's resources, so they follow the device
        // density.
        chip.chipIconSize = 14f.dpToPx(chip.resources).toFloat()

        chip.isCloseIconVisible = false

        // With the min touch target disabled below, this minimum height is the chip's height.
        chip.chipMinHeight = 33f.dpToPx(chip.resources).toFloat()

        // 16dp horizontal padding
        chip.chipStartPadding = 16f.dpToPx(chip.resources).toFloat()
        chip.chipEndPadding = 16f.dpToPx(chip.resources).toFloat()
        // Zero icon padding places the icon directly against the chip's 16dp start padding.
        chip.iconStartPadding = 0f
        chip.iconEndPadding = 0f

        // No stroke
        chip.chipStrokeWidth = 0f

        // No extra touch-target padding
        chip.setEnsureMinTouchTargetSize(false)

        // A plain click listener on the whole chip, since the close icon is hidden and has no
        // handler.
        chip.setOnClickListener { onClick() }
        return chip
    }
}
