/*
 * Shows one announcement. It reads the announcement from the navigation arguments and obtains a
 * view model built with it through Koin. It copies the view model's date, title and content into
 * the labels once. The toolbar's navigation button goes to the view model, whose popBackEvent
 * makes the fragment navigate up. On each onStart, the view model is told the screen started.
 */
package co.tortano.langmate.myPage.announcements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageAnnouncementDetailsBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class AnnouncementDetailsFragment : Fragment(R.layout.fragment_my_page_announcement_details),
    KoinComponent {

    private lateinit var viewModel: AnnouncementDetailsViewModel

    private var _binding: FragmentMyPageAnnouncementDetailsBinding? = null
    /**
     * This accessor is valid only between onCreateView and onDestroyView; outside that window the
     * !! throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyPageAnnouncementDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = AnnouncementDetailsFragmentArgs.fromBundle(requireArguments())
        // This must come before the setup calls below and before onStart, since they all read the
        // lateinit viewModel.
        viewModel = getViewModel { parametersOf(args.announcement) }

        setupData()
        setupUiEvents()
        setupNavigationEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view's binding; any later binding access throws until the view is
        // inflated again.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        viewModel.started()
    }

    private fun setupData() {
        // These values are read once here, so later changes in the view model do not reach the
        // labels.
        binding.dateLabel.text = viewModel.dateString
        binding.titleLabel.text = viewModel.title
        binding.contentLabel.text = viewModel.content
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.closePressed()
        }
    }

    private fun setupNavigationEvents() {
        // Observing with viewLifecycleOwner ties the observer to the view, not to the fragment.
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }
}
