/*
 * Shows the support list and carries out the view model's navigation events. onViewCreated gets
 * the view model, then wires the list, the toolbar and the event observers, all tied to
 * viewLifecycleOwner so they stop when the view is destroyed. The binding exists only between
 * onCreateView and onDestroyView.
 */
package co.tortano.langmate.myPage.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.databinding.FragmentMyPageSupportBinding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.views.list.ListItemView
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SupportFragment : Fragment() {
    
    // --- UI ----------------------------------------------------------------

    private var _binding: FragmentMyPageSupportBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    // --- ViewModel ---------------------------------------------------------

    private lateinit var viewModel: SupportViewModel

    // --- Fragment methods --------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyPageSupportBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = getViewModel()

        setupData()
        setupUiEvents()
        setupNavigationEvents()
    }

    private fun setupData() {
        viewModel.listItems.observe(viewLifecycleOwner) {
            // Clears the old rows first, so each new list replaces the shown one instead of being
            // appended to it.
            binding.listView.removeAllViews()
            it.forEach { item -> binding.listView.addView(ListItemView(requireContext(), item)) }
        }
    }

    private fun setupUiEvents() {
        // The toolbar's navigation icon goes through the view model, which answers with
        // popBackEvent.
        binding.toolbar.setNavigationOnClickListener { viewModel.closePressed() }

        viewModel.presentEvent.observeEvent(viewLifecycleOwner) {
            findNavController().safeNavigate(it)
        }
    }

    private fun setupNavigationEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) { findNavController().navigateUp() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view.
        _binding = null
    }
}
