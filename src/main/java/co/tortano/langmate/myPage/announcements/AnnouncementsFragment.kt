/*
 * Shows the announcements in a RecyclerView and passes taps, pull-to-refresh and the toolbar back
 * press to a view model that Koin provides. Each time the fragment starts, it shows the refresh
 * spinner and asks the view model to reload. The announcements observer fills the adapter and
 * clears the spinner. Navigation follows the view model's one-shot events, which are observed
 * against the view lifecycle.
 */
package co.tortano.langmate.myPage.announcements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageAnnouncementsBinding
import co.tortano.langmate.utils.extensions.safeNavigate
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class AnnouncementsFragment : Fragment(R.layout.fragment_my_page_announcements), KoinComponent {
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window, checkNotNull throws.
     */
    private val binding: FragmentMyPageAnnouncementsBinding
        get() = checkNotNull(_binding)
    private var _binding: FragmentMyPageAnnouncementsBinding? = null

    private lateinit var viewModel: AnnouncementsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyPageAnnouncementsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before the setup calls below, because they all read viewModel.
        viewModel = getViewModel()

        setupData()
        setupUiEvents()
        setupNavigationEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // swipeRefreshLayout is nullable in the binding, so the spinner is toggled only when the
        // inflated layout contains it.
        binding.swipeRefreshLayout?.isRefreshing = true
        viewModel.reloadData()
    }

    private fun setupData() {
        val adapter = AnnouncementsListAdapter()
        binding.announcementsRecyclerView.adapter = adapter
        adapter.selectedAnnouncement = {
            viewModel.selectedAnnouncement(it)
        }

        viewModel.announcements.observe(
            viewLifecycleOwner,
            {
                adapter.submitList(it)
                // Rebinds every row after the list is submitted, on top of whatever update
                // submitList makes.
                adapter.notifyDataSetChanged()
                binding.swipeRefreshLayout?.isRefreshing = false
            }
        )
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener { viewModel.closePressed() }
        binding.swipeRefreshLayout?.run {
            setColorSchemeResources(R.color.langmate_pink, R.color.langmate_blue)
            setOnRefreshListener {
                viewModel.reloadData()
            }
        }
    }

    private fun setupNavigationEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        viewModel.presentAnnouncementDetailsEvent.observeEvent(viewLifecycleOwner) {
            findNavController().safeNavigate(it)
        }
    }
}
