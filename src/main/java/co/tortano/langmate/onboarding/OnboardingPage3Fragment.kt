/*
 * Runs the onboarding screen where the user picks a nationality and a country of residence. Events
 * from the view model become picker dialogs, notices and navigation here, and the picker callbacks
 * write results back into the view model's nationality and countryOfResidence flows. Those two
 * flows then drive the selected or empty state of each row and move a Lottie animation to one of
 * three progress points. The collectors start in onViewCreated, after onCreateView has set binding
 * and viewModel, and each one runs under viewLifecycleOwner.
 */
package co.tortano.langmate.onboarding

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.databinding.FragmentOnboardingPage3Binding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.popup.simpleNotice
import kotlinx.coroutines.flow.combine
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class OnboardingPage3Fragment : Fragment(), KoinComponent {

    /**
     * Set in onCreateView. The collectors and the layout's data binding both read it, so it must
     * be assigned before onViewCreated starts any collector.
     */
    lateinit var viewModel: OnboardingPage3ViewModel
    lateinit var binding: FragmentOnboardingPage3Binding

    /**
     * Holds the tween that is running, so a new target can cancel it and onDestroyView can stop
     * it.
     */
    private var lottieAnimator: ValueAnimator? = null
    /**
     * Fallback length of a full 0 to 1 run, used until the composition listener replaces it with
     * the animation's real duration.
     */
    private var lottieDurationMs = 1500L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOnboardingPage3Binding.inflate(inflater, container, false)
        viewModel = getViewModel()
        // Gives the layout the view model and a lifecycle owner, so bound expressions and click
        // bindings in the layout update and fire.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickerPopupEvents()
        setupNavigationEvents()
        setupSimpleNoticePopupEvents()
        setupNationalityObserver()
        setupResidenceObserver()
        setupLottieAnimation()
    }

    private fun setupPickerPopupEvents() {
        // launchWhenStarted pauses collection while the view is below STARTED, so a dialog is
        // never shown on a stopped fragment.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted event opens a new picker. Only the first returned pick is used, and it
            // is written to nationality only when it is a Nationality, which in turn triggers the
            // nationality observer.
            viewModel.showPickNationalityPopupEvent.collect { event ->
                PopupDialog.picksListDialog(
                    requireContext().getString(R.string.onboarding_page_2_nationality),
                    event,
                    PicksListViewModelImpl.Display.Update,
                    false,
                    true,
                    false,
                    callback = {
                        val result = it.first()
                        if (result is Nationality)
                            viewModel.nationality.value = result
                    }
                ).show(childFragmentManager)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Same flow as the nationality picker, but the first pick is stored only when it is a
            // Country.
            viewModel.showPickCountryOfResidencePopupEvent.collect { event ->
                PopupDialog.picksListDialog(
                    requireContext().getString(R.string.onboarding_page_2_country_of_residence),
                    event,
                    PicksListViewModelImpl.Display.Update,
                    false,
                    true,
                    false,
                    callback = {
                        val result = it.first()
                        if (result is Country)
                            viewModel.countryOfResidence.value = result
                    }
                ).show(childFragmentManager)
            }
        }
    }

    private fun setupSimpleNoticePopupEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The payload supplies a string resource for the text and the action to run on
            // confirm. The dialog is attached to childFragmentManager, so it belongs to this
            // fragment.
            viewModel.showSimpleNoticeEvent.collect { payload ->
                PopupDialog.simpleNotice(
                    description = requireContext().getString(payload.descriptionResId),
                    onConfirm = { payload.onConfirm() }
                ).show(childFragmentManager)
            }
        }
    }

    private fun setupNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each destination event goes through the project's safeNavigate extension instead of
            // calling navigate directly.
            viewModel.presentEvent.collect { presentEvent ->
                findNavController().safeNavigate(presentEvent)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }

    private fun setupNationalityObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Toggles the row between a picked state (pill with the name, title colour, selected
            // earth icon, flag) and an empty state (edit icon, basic label colour, plain earth
            // icon).
            viewModel.nationality.collect { nationality ->
                if (nationality != null) {
                    binding.nationalityEditIcon.visibility = View.GONE
                    binding.nationalityPill.visibility = View.VISIBLE
                    binding.nationalityPillText.text = nationality.toString()
                    binding.nationalityLabel.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.onboarding_title)
                    )
                    binding.nationalityImageView.setImageResource(R.drawable.ic_onboarding_place_earth_selected)
                    val flagResId = nationality.flag.drawableId
                    // A drawableId of 0 is treated as having no flag, so the flag view keeps
                    // whatever image it already had.
                    if (flagResId != 0) binding.nationalityFlag.setImageResource(flagResId)
                } else {
                    binding.nationalityEditIcon.visibility = View.VISIBLE
                    binding.nationalityPill.visibility = View.GONE
                    binding.nationalityLabel.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.basic_label)
                    )
                    binding.nationalityImageView.setImageResource(R.drawable.ic_onboarding_place_earth)
                }
            }
        }
    }

    private fun setupResidenceObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Mirrors the nationality observer for residence. The picked branch also sets the
            // label text from a string resource.
            viewModel.countryOfResidence.collect { country ->
                if (country != null) {
                    binding.residenceEditIcon.visibility = View.GONE
                    binding.residencePill.visibility = View.VISIBLE
                    binding.residencePillText.text = country.toString()
                    binding.residenceLabel.text =
                        requireContext().getString(R.string.onboarding_page3_residence)
                    binding.residenceLabel.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.onboarding_title)
                    )
                    binding.residenceImageView.setImageResource(R.drawable.ic_onboarding_place_home_selected)
                    val flagResId = country.getFlag().drawableId
                    // As with nationality, the residence flag is updated only when the id is not
                    // 0.
                    if (flagResId != 0) binding.residenceFlag.setImageResource(flagResId)
                } else {
                    binding.residenceEditIcon.visibility = View.VISIBLE
                    binding.residencePill.visibility = View.GONE
                    binding.residenceLabel.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.basic_label)
                    )
                    binding.residenceImageView.setImageResource(R.drawable.ic_onboarding_place_home)
                }
            }
        }
    }

    private fun setupLottieAnimation() {
        binding.lottieAnimationView.progress = 0f
        // Starts the animation paused at frame 0, so its progress is set only by
        // animateLottieToProgress.
        binding.lottieAnimationView.pauseAnimation()

        // Once the composition loads, its duration replaces the fallback, so tweens match the
        // animation's own timing.
        binding.lottieAnimationView.addLottieOnCompositionLoadedListener { composition ->
            lottieDurationMs = composition.duration.toLong()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Progress follows how many of the two places have been picked
            combine(
                viewModel.nationality,
                viewModel.countryOfResidence
            ) { nationality, country ->
                when {
                    // Example: with nationality picked and no residence yet, the else branch gives
                    // 0.5.
                    nationality == null && country == null -> 0f
                    nationality != null && country != null -> 1f
                    else -> 0.5f
                }
            }.collect { targetProgress ->
                animateLottieToProgress(targetProgress)
            }
        }
    }

    /**
     * Tweens the Lottie progress from its current value to the target, with a duration in
     * proportion to the distance. Example: with a 1500 ms duration, going from 0 to 0.5 takes 1500
     * × 0.5 = 750 ms, and going from 1 to 0.5 also takes 750 ms.
     */
    fun animateLottieToProgress(targetProgress: Float) {
        // Cancelling first means the start value read next is wherever the previous tween stopped,
        // so rapid changes continue smoothly from that point.
        lottieAnimator?.cancel()
        val startProgress = binding.lottieAnimationView.progress
        // No animator is created when the target equals the current progress, for example when
        // combine emits again with the same 0/0.5/1 bucket.
        if (startProgress == targetProgress) return
        val progressDiff = kotlin.math.abs(targetProgress - startProgress)
        val animDuration = (lottieDurationMs * progressDiff).toLong()
        lottieAnimator = ValueAnimator.ofFloat(startProgress, targetProgress).apply {
            duration = animDuration
            // Each frame writes the interpolated value straight into the view's progress.
            addUpdateListener { animation ->
                binding.lottieAnimationView.progress = animation.animatedValue as Float
            }
            start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the tween when the view goes away so its update listener no longer writes into the
        // destroyed view's binding.
        lottieAnimator?.cancel()
        lottieAnimator = null
    }
}
