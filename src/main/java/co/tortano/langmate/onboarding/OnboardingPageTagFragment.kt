/*
 * Runs the onboarding page where the user picks profile tags and optional single-choice
 * attributes. onCreateView sets binding and viewModel, which onViewCreated then uses to wire
 * everything. selectedTags is rendered as removable chips, and show events from the view model
 * open picker popups whose results go back through the select methods. presentEvent and
 * goBackEvent drive the NavController, and a binding adapter greys out the add-tag chip when it is
 * disabled.
 */
package co.tortano.langmate.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Education
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Occupation
import co.tortano.langmate.data.entities.Status
import co.tortano.langmate.data.entities.ZodiacSign
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.databinding.FragmentOnboardingPageTagBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.pickTags
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.popup.picksListDialog
import co.tortano.langmate.utils.views.BasicView
import com.google.android.material.chip.Chip
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import kotlin.math.max

class OnboardingPageTagFragment: Fragment(), KoinComponent {

    private lateinit var viewModel: OnboardingPageTagViewModel
    private lateinit var binding: FragmentOnboardingPageTagBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentOnboardingPageTagBinding.inflate(inflater, container, false)
        // Koin supplies the view model, scoped to this fragment.
        viewModel = getViewModel()
        binding.viewModel = viewModel
        // Without a lifecycle owner, the flow-backed expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupData()
        setupPopupEvents()
        setupNavigationEvents()
    }

    private fun setupData() {
        // Collection is tied to the view lifecycle and pauses below STARTED, so chips are never
        // added to a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each tag becomes a chip whose callback removes that tag from the selection, which in
            // turn re-emits the list and rebuilds the chips.
            viewModel.selectedTags
                .map { it.map { it.chipForTag(requireContext(), false) { tag ->
                    viewModel.removeTag(tag)
                    }
                } }
                .collect {
                    // Replace the chips in front of the group's last child
                    binding.tagsGroup.removeViews(0, max(binding.tagsGroup.childCount - 1, 0))
                    // The group's last child is kept, and max avoids a negative count when the
                    // group is empty. Inserting each chip at index 0 reverses the order: tags [A,
                    // B, C] end up as C, B, A, then the kept child.
                    it.forEach { binding.tagsGroup.addView(it, 0) }
                }
        }

        // Each row's reset handler clears its attribute by passing null to the matching select
        // method.
        requireView().findViewById<BasicView>(R.id.occupationView).apply { onReset = {
            viewModel.selectOccupation(null)
        }}
        requireView().findViewById<BasicView>(R.id.educationView).apply { onReset = {
            viewModel.selectEducation(null)
        }}
        requireView().findViewById<BasicView>(R.id.heightView).apply { onReset = {
            viewModel.selectHeight(null)
        }}
        requireView().findViewById<BasicView>(R.id.signView).apply { onReset = {
            viewModel.selectZodiacSign(null)
        }}
        requireView().findViewById<BasicView>(R.id.statusView).apply { onReset = {
            viewModel.selectStatus(null)
        }}
    }

    private fun setupPopupEvents() {
        // The picker gets the offered tags from the event, the current selection and the
        // MAX_TAGS_COUNT limit. Its result replaces the whole selection.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.showPickTagsPopupEvent.collect { tags ->
            val popup = PopupDialog.pickTags(getString(R.string.popup_pick_tags_title), tags, viewModel.selectedTags.value, OnboardingManagerInterface.MAX_TAGS_COUNT
            ) { viewModel.selectedTags(it) }
            // Showing through childFragmentManager ties the popup to this fragment.
            popup.show(childFragmentManager)
        } }
        // Each attribute picker is a single-choice list, and its callback stores the first picked
        // item.
        viewModel.showOccupationEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_occupation_title),
                Occupation.allOccupation,
                PicksListViewModelImpl.Display.Update,
                true
            ) { viewModel.selectOccupation(it.first()) }
            popup.show(childFragmentManager)
        }
        viewModel.showEducationEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_education_title),
                Education.allEducation,
                PicksListViewModelImpl.Display.Update,
                true
            ) { viewModel.selectEducation(it.first()) }
            popup.show(childFragmentManager)
        }
        viewModel.showHeightEvent.observeEvent(viewLifecycleOwner) {
            // The height picker passes extra flags and a top-space dimension that the other
            // pickers leave at their defaults.
            val popup = PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_height_title),
                Height.allHeight,
                PicksListViewModelImpl.Display.Update,
                true,
                true,
                false,
                R.dimen.height_popup_top_space
            ) { viewModel.selectHeight(it.first()) }
            popup.show(childFragmentManager)
        }
        viewModel.showZodiacSignEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_zodiac_sign_title),
                ZodiacSign.allZodiacSign,
                PicksListViewModelImpl.Display.Update,
                true
            ) { viewModel.selectZodiacSign(it.first()) }
            popup.show(childFragmentManager)
        }
        viewModel.showStatusEvent.observeEvent(viewLifecycleOwner) {
            val popup = PopupDialog.picksListDialog(
                getString(R.string.onboarding_page_tag_status_title),
                Status.allStatus,
                PicksListViewModelImpl.Display.Update,
                true
            ) { viewModel.selectStatus(it.first()) }
            popup.show(childFragmentManager)
        }
    }

    private fun setupNavigationEvents() {
        // Directions and back requests come from the view model, so it alone decides when the page
        // moves.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.presentEvent.collect { action ->
            findNavController().navigate(action)
        } }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.goBackEvent.collect {
            findNavController().navigateUp()
        } }
    }
}

/**
 * A disabled chip is also dimmed to half opacity, so its state is visible.
 */
@BindingAdapter("bind:isAddTagEnabled")
fun bindIsAddTagEnabled(chip: Chip, isEnabled: Boolean) {
    chip.isEnabled = isEnabled
    chip.alpha = if(isEnabled) 1.0f else 0.5f
}
