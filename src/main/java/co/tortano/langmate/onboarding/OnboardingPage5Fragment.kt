/*
 * Runs one onboarding page where the user picks optional profile details (occupation, education,
 * zodiac sign, status, height) from popup lists. onCreateView inflates a data-binding layout and
 * attaches a Koin-supplied view model. onViewCreated then wires three things: navigation flows
 * that move forward or back, reset callbacks that clear a choice, and view-model events that open
 * a pick-list popup. Each popup hands its first picked item back to the matching update method on
 * the view model. The lateinit fields are set in onCreateView, so that call must come before
 * onViewCreated.
 */
package co.tortano.langmate.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.databinding.FragmentOnboardingPage5Binding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class OnboardingPage5Fragment : Fragment(), KoinComponent {

    private lateinit var viewModel: OnboardingPage5ViewModel
    private lateinit var binding: FragmentOnboardingPage5Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOnboardingPage5Binding.inflate(inflater, container, false)
        // Koin's getViewModel resolves the view model tied to this fragment, so it survives
        // configuration changes along with the fragment.
        viewModel = getViewModel()
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData used in the layout expressions refresh the
        // bound views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These setups read binding and viewModel, which onCreateView has already assigned.
        setupNavigationEvents()
        setupBasicViewResetCallbacks()
        setupPopupEvents()
    }

    private fun setupNavigationEvents() {
        // launchWhenStarted pauses collection while the view is below STARTED. Because it is
        // scoped to viewLifecycleOwner, collection is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collect {
                // Each emitted destination is passed to safeNavigate on the current NavController.
                findNavController().safeNavigate(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Each view's onReset clears its field by passing null to the update method. Height has no
     * reset callback here, so only these four fields can be cleared this way.
     */
    private fun setupBasicViewResetCallbacks() {
        binding.occupationView.onReset = { viewModel.updateOccupation(null) }
        binding.educationView.onReset = { viewModel.updateEducation(null) }
        binding.zodiacSignView.onReset = { viewModel.updateZodiacSign(null) }
        binding.statusView.onReset = { viewModel.updateStatus(null) }
    }

    private fun setupPopupEvents() {
        // The dialog callback receives the list of picks. firstOrNull takes the first entry, or
        // null if the list is empty, and casts it to the field's type before passing it to the
        // update method.
        viewModel.showOccupationEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_occupation_title), Occupation.allOccupation,
                PicksListViewModelImpl.Display.Update, true, true, false
            ) {
                (it.firstOrNull() as Occupation?).also(viewModel::updateOccupation)
            }
                .show(childFragmentManager)
        }

        viewModel.showEducationEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_education_title), Education.allEducation,
                PicksListViewModelImpl.Display.Update, true, true, false
            ) {
                (it.firstOrNull() as Education?).also(viewModel::updateEducation)
            }
                .show(childFragmentManager)
        }

        viewModel.showZodiacSignEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_zodiac_sign_title), ZodiacSign.allZodiacSign,
                PicksListViewModelImpl.Display.Update, true, true, false
            ) {
                (it.firstOrNull() as ZodiacSign?).also(viewModel::updateZodiacSign)
            }
                .show(childFragmentManager)
        }

        viewModel.showStatusEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_status_title), Status.allStatus,
                PicksListViewModelImpl.Display.Update, true, true, false
            ) {
                (it.firstOrNull() as Status?).also(viewModel::updateStatus)
            }
                .show(childFragmentManager)
        }

        // The height popup is built like the others but also passes a dimension resource for top
        // spacing.
        viewModel.showHeightEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_height_title), Height.allHeight,
                PicksListViewModelImpl.Display.Update, true, true, false, R.dimen.height_popup_top_space
            ) {
                (it.firstOrNull() as Height?).also(viewModel::updateHeight)
            }
                .show(childFragmentManager)
        }
    }

}
