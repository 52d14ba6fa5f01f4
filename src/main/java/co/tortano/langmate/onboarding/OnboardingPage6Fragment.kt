/*
 * Onboarding screen where the user picks tags. It inflates a data-bound layout, then collects the
 * view model's flows to rebuild tag chips, toggle sections, show a tag-picking popup and navigate.
 * The view model must be assigned in onCreateView before onViewCreated starts the collectors,
 * because each collector reads it. Every collector runs in the view lifecycle scope and only while
 * the view is started, so it stops when the view is destroyed.
 */
package co.tortano.langmate.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.databinding.FragmentOnboardingPage6Binding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.pickTags
import kotlinx.coroutines.flow.map
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import kotlin.math.max

class OnboardingPage6Fragment : Fragment(), KoinComponent {
  lateinit var binding: FragmentOnboardingPage6Binding
  lateinit var viewModel: OnboardingPage6ViewModel
  //region Lifecycle
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentOnboardingPage6Binding.inflate(inflater, container, false)

    viewModel = getViewModel()

    binding.viewModel = viewModel
    // Setting the lifecycle owner lets the bound layout expressions observe view-model values and
    // refresh as they change.
    binding.lifecycleOwner = this

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupEditTagsClick()
    setupData()
    setupPopupEvents()
    setupNavigationEvents()
  }
  //endregion

  //region Views setup
  private fun setupEditTagsClick() {
    binding.editTagsContainer.setOnClickListener {
      viewModel.selectTagsPressed()
    }
  }

  private fun setupData() {
    // Create chips and add them to the layout
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.selectedTags
        .map { tags: List<Tag> -> tags.map { tag -> tag.chipForTag(requireContext(), false) { viewModel.removeTag(it) } } }
        .collect { chips ->
          binding.tagsGroup.removeViews(0, max(binding.tagsGroup.childCount - 1, 0))
          // Each chip is inserted at index 0 in turn, so the final display order is reversed, and
          // the kept last child stays at the end: tags A, B, C become C, B, A, then the kept
          // child.
          chips.forEach { binding.tagsGroup.addView(it, 0) }

          // Because the check uses !=, the add chip hides only at exactly the maximum count, not
          // above it.
          binding.addTagChip.isVisible = chips.size != OnboardingManagerInterface.MAX_TAGS_COUNT // should match maximumNumberOfPicks in setupPopupEvents
          binding.tagsContainer.isVisible = chips.isNotEmpty()
          binding.editTagsContainer.isVisible = chips.isEmpty()
        }
    }

    // Second collector on the same flow: the illustration stays dimmed to 0.2 alpha while no tag
    // is selected.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.selectedTags
        .collect { tags ->
          binding.bottomIllustration.alpha = if (tags.isNotEmpty()) 1f else 0.2f
        }
    }
  }

  private fun setupPopupEvents() {
    // Show pick tags popup
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.showPickTagsPopupEvent
        .collect { tags ->
          PopupDialog.pickTags(
            title = requireContext().getString(R.string.popup_pick_tags_title),
            tags = tags,
            selectedTags = viewModel.selectedTags.value,
            maxTagsCount = OnboardingManagerInterface.MAX_TAGS_COUNT,
            callback = { result -> viewModel.selectedTags(result) }
          ).show(childFragmentManager)
        }
    }
  }

  private fun setupNavigationEvents() {
    // Navigate to the presented destination
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.presentEvent.collect {
        findNavController().safeNavigate(it)
      }
    }

    // Go back
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
      viewModel.goBackEvent.collect {
        findNavController().navigateUp()
      }
    }
  }
  //endregion
}
