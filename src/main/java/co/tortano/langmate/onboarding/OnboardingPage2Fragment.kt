/*
 * Runs an onboarding screen where the user picks a gender, a birthday and a height, and each
 * choice is mirrored in the screen's illustrations. onCreateView inflates the data-bound layout
 * and gets the view model through Koin. onViewCreated then wires click handlers and starts
 * coroutines that each collect one view-model flow while the view is at least started. Height
 * flows both ways: the slider listener and the height row write heightCm, and the heightCm
 * collector moves the slider and resizes the banner. Navigation and popup requests arrive as
 * view-model events, and the slider listener is detached in onDestroyView.
 */
package co.tortano.langmate.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.databinding.FragmentOnboardingPage2Binding
import co.tortano.langmate.utils.extensions.cmToDp
import co.tortano.langmate.utils.extensions.dpToPx
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.simpleNotice
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.combine
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import rangeslider.custom.VerticalSlider

class OnboardingPage2Fragment : Fragment(), KoinComponent {
    /**
     * Held lazily so that one listener instance is passed both to addOnChangeListener and to
     * removeOnChangeListener; a fresh lambda at each site would not match on removal.
     */
    private val heightChangeListener: VerticalSlider.OnChangeListener by lazy {
        VerticalSlider.OnChangeListener { slider, value, fromUser ->
            updateNewHeight(value.toInt())
        }
    }

    /**
     * Both are assigned in onCreateView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentOnboardingPage2Binding
    lateinit var viewModel: OnboardingPage2ViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentOnboardingPage2Binding.inflate(inflater, container, false)
        viewModel = getViewModel<OnboardingPage2ViewModel>()
        binding.viewModel = viewModel
        // Lets data-bound expressions in the layout observe and refresh from the view model.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBirthdayPicker()
        setupNavigationEvents()
        setupPopupEvents()
        setupBirthdayDisplay()
        setupTitleDisplay()
        setupGenderSelection()
        setupHeightSelector()
        setupHeightHeaderClick()
        setupGenderBirthdayUILogic()
    }

    /**
     * Receives the slider value in centimetres, converts it through cmToDp and then dpToPx, and
     * applies the result in pixels as the banner height. Writing heightCm also wakes the collector
     * in setupHeightSelector, which sets the slider and the banner to the same height again.
     */
    private fun updateNewHeight(newHeight: Int) {
        val newHeightDp = newHeight.cmToDp().dpToPx(resources)
        val layoutParams = binding.topBannerBot.layoutParams
        layoutParams.height = newHeightDp
        // The layout params are reassigned rather than only mutated, because setting them requests
        // a new layout so the height change takes effect.
        binding.topBannerBot.layoutParams = layoutParams
        viewModel.heightCm.value = Height(newHeight.toString())
    }

    private fun setupBirthdayPicker() {
        // launchWhenStarted suspends collection below STARTED, so picker requests are not acted on
        // while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showBirthdayEvent.collect {
                // The minimum-age date is fetched each time the picker opens and is passed as a
                // bound together with the current birthday, which may be null.
                val minAgeDate = viewModel.fetchMinAgeDate()
                binding.datePickerView.show(viewModel.birthday.value, minAgeDate)
            }
        }
        // A submitted date goes into birthday, which drives both the birthday display and the
        // gender and birthday illustration logic.
        binding.datePickerView.onSubmit = {
            viewModel.birthday.value = it
        }
    }

    private fun setupNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collect {
                findNavController().safeNavigate(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }

    private fun setupPopupEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showSimpleNoticeEvent.collect {
                // The notice text comes from the event's string resource, and onConfirm runs from
                // the dialog's confirm callback. The dialog uses childFragmentManager, so it
                // belongs to this fragment.
                PopupDialog
                    .simpleNotice(requireContext().getString(it.descriptionResId)) {
                        it.onConfirm.invoke()
                    }
                    .show(childFragmentManager)
            }
        }
    }

    private fun setupBirthdayDisplay() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.birthday.collect {
                // A null birthday changes nothing, so the unset container keeps its layout state.
                if (it != null) {
                    // Fixed US locale and space-separated fields; for example, 5 March 2000 is
                    // shown as "2000 03 05".
                    val sdf = SimpleDateFormat("yyyy MM dd", Locale.US)
                    binding.birthdayDisplayText.text = sdf.format(it)
                    binding.birthdayUnsetContainer.visibility = View.INVISIBLE
                    binding.birthdaySetContainer.visibility = View.VISIBLE
                    binding.ageBadgeTilted.setBirthday(it)
                }
            }
        }
    }

    private fun setupTitleDisplay() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.name.collect {
                // A null name is passed as an empty string to the greeting format.
                binding.titleLabel.text = getString(R.string.onboarding_page2_hi_with_name, it ?: "")
            }
        }
    }

    private fun setupGenderSelection() {
        binding.genderFemaleItem.setOnClickListener { viewModel.onFemaleSelected() }
        binding.genderMaleItem.setOnClickListener { viewModel.onMaleSelected() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.gender.collect { selectedGender ->
                updateGenderUI(selectedGender)
            }
        }
    }

    private fun updateGenderUI(selectedGender: Gender?) {
        // Every branch sets the image, alpha, scale and text colour on both icons, so nothing from
        // an earlier selection is left behind. Once a gender is chosen, both icons use their
        // selected drawables; the unchosen one is dimmed to 0.6 alpha and shrunk to 0.923 scale.
        when (selectedGender) {
            Gender.Male -> {
                binding.genderMaleIcon.setImageResource(R.drawable.gender_male_selected)
                binding.genderMaleIcon.alpha = 1f
                binding.genderMaleIcon.scaleX = 1f
                binding.genderMaleIcon.scaleY = 1f
                binding.genderMaleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_title))
                binding.genderFemaleIcon.setImageResource(R.drawable.gender_female_selected)
                binding.genderFemaleIcon.alpha = 0.6f
                binding.genderFemaleIcon.scaleX = 0.923f
                binding.genderFemaleIcon.scaleY = 0.923f
                binding.genderFemaleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_gender_unselected))
            }

            Gender.Female -> {
                binding.genderFemaleIcon.setImageResource(R.drawable.gender_female_selected)
                binding.genderFemaleIcon.alpha = 1f
                binding.genderFemaleIcon.scaleX = 1f
                binding.genderFemaleIcon.scaleY = 1f
                binding.genderFemaleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_title))
                binding.genderMaleIcon.setImageResource(R.drawable.gender_male_selected)
                binding.genderMaleIcon.alpha = 0.6f
                binding.genderMaleIcon.scaleX = 0.923f
                binding.genderMaleIcon.scaleY = 0.923f
                binding.genderMaleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.onboarding_gender_unselected))
            }

            // With no gender, both icons return to their unselected drawables at full size, using
            // the basic label colour.
            null -> {
                binding.genderFemaleIcon.setImageResource(R.drawable.gender_female_unselected)
                binding.genderFemaleIcon.alpha = 1f
                binding.genderFemaleIcon.scaleX = 1f
                binding.genderFemaleIcon.scaleY = 1f
                binding.genderFemaleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.basic_label))
                binding.genderMaleIcon.setImageResource(R.drawable.gender_male_unselected)
                binding.genderMaleIcon.alpha = 1f
                binding.genderMaleIcon.scaleX = 1f
                binding.genderMaleIcon.scaleY = 1f
                binding.genderMaleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.basic_label))
            }
        }
    }

    private fun setupHeightSelector() {
        // The listener is added before the collector starts, so user drags write heightCm through
        // updateNewHeight.
        binding.heightSeekBar.addOnChangeListener(heightChangeListener)
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.heightCm.collect { height ->
                if (height != null) {
                    binding.heightHeaderContainer.visibility = View.GONE
                    binding.heightSeekBar.visibility = View.VISIBLE
                    // Syncs the slider to a stored height, for example one restored by the view
                    // model, without calling updateNewHeight.
                    binding.heightSeekBar.value = height.toInt().toFloat()

                    // Repeats the banner sizing from updateNewHeight but does not write heightCm
                    // back, so this collector does not feed itself.
                    val newHeightDp = height.toInt().cmToDp().dpToPx(resources)
                    val layoutParams = binding.topBannerBot.layoutParams
                    layoutParams.height = newHeightDp
                    binding.topBannerBot.layoutParams = layoutParams

                } else {
                    // While no height is set, the header row is shown in place of the slider.
                    binding.heightHeaderContainer.visibility = View.VISIBLE
                    binding.heightSeekBar.visibility = View.GONE
                }
            }
        }
    }

    private fun setupHeightHeaderClick() {
        // Clicking the height row shows the slider at a default height
        binding.heightEditRow.setOnClickListener {
            binding.heightHeaderContainer.visibility = View.GONE
            binding.heightSeekBar.visibility = View.VISIBLE
            // 200 is the starting height the user adjusts from. updateNewHeight then stores
            // Height("200"), and the heightCm collector keeps the slider visible.
            binding.heightSeekBar.value = 200f
            updateNewHeight(200)
        }
    }

    private fun setupGenderBirthdayUILogic() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // combine emits once both flows have a value, then again whenever either one changes.
            // The gender check comes first, so a birthday without a gender still shows the
            // hand-down icon. A gender without a birthday shows the hand-up icon, and having both
            // shows the age badge.
            combine(viewModel.gender, viewModel.birthday) { gender, birthday ->
                Pair(gender, birthday)
            }.collect { (gender, birthday) ->
                if (gender == null) {
                    binding.handDownIcon.visibility = View.VISIBLE
                    binding.handUpIcon.visibility = View.GONE
                    binding.ageBadgeTilted.visibility = View.GONE
                } else if (birthday != null) {
                    binding.handDownIcon.visibility = View.GONE
                    binding.handUpIcon.visibility = View.GONE
                    binding.ageBadgeTilted.visibility = View.VISIBLE
                    binding.ageBadgeTilted.setBirthday(birthday)
                } else {
                    binding.handDownIcon.visibility = View.GONE
                    binding.handUpIcon.visibility = View.VISIBLE
                    binding.ageBadgeTilted.visibility = View.GONE
                }

                // The bot image depends only on gender, whatever the birthday state.
                when (gender) {
                    Gender.Male -> binding.botIcon.setImageResource(R.drawable.ic_bot_male)
                    Gender.Female -> binding.botIcon.setImageResource(R.drawable.ic_bot_female)
                    null -> binding.botIcon.setImageResource(R.drawable.ic_bot_normal)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detached before super so the slider stops calling updateNewHeight, which touches the
        // binding and the view model, once the view is torn down.
        binding.heightSeekBar.removeOnChangeListener(heightChangeListener)
        super.onDestroyView()
    }
}
