/*
 * Builds the settings screen by drawing rows from the view model's list and reacting to its events
 * with navigation, popups and alerts. The view model is the single source of what happens here:
 * the fragment only observes its live data and events and forwards toolbar and dialog actions back
 * to it. All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
 * The view model must be assigned before any setup method runs, because each setup method reads
 * it.
 */
package co.tortano.langmate.myPage.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageSettingsBinding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.deleteMyAccountDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.myStatusDialog
import co.tortano.langmate.utils.popup.smileDialog
import co.tortano.langmate.utils.popup.userIdDialog
import co.tortano.langmate.utils.views.list.ListItemView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class SettingsFragment : Fragment(), KoinComponent {
    // region Properties
    private val binding get() = _binding!!

    /**
     * Held so the hide-progress event can dismiss it; when it is null, that event does nothing.
     */
    private var progressDialog: PopupDialog? = null
    private lateinit var viewModel: SettingsViewModel
    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter uses !!, so touching
     * it outside that window throws.
     */
    private var _binding: FragmentMyPageSettingsBinding? = null
    // endregion

    // region onCreateView, onViewCreated, onDestroyView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyPageSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The setup calls below read the lateinit viewModel, so calling them before this
        // assignment would throw UninitializedPropertyAccessException.
        viewModel = getViewModel<SettingsViewModel>()


        setupList()
        setupPopupEvents()
        setupUiEvents()
        setupNavigationEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view hierarchy from being held by the
        // fragment.
        _binding = null
    }
    // endregion

    // region Setup
    private fun setupList() {
        // Each emission rebuilds the whole list, so removing the old rows first keeps them from
        // piling up as duplicates.
        viewModel.listItems.observe(viewLifecycleOwner) { items ->
            binding.listView.removeAllViews()
            items.forEach {
                binding.listView.addView(ListItemView(requireContext(), item = it))
            }
        }
    }

    private fun setupPopupEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.presentEvent.observeEvent(viewLifecycleOwner) { findNavController().safeNavigate(it) }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.errorDialog(failureMessage = it)
            dialog.show(childFragmentManager)
        }
        viewModel.showUserIdPopupEvent.observeEvent(viewLifecycleOwner) {
            // The pair's first value is the user and its second is the wallet.
            val dialog = PopupDialog.userIdDialog(user = it.first, wallet = it.second)
            dialog.show(childFragmentManager)
        }
        viewModel.showMyStatusPopupEvent.observeEvent(viewLifecycleOwner) {
            // Pressing upgrade inside the status dialog is sent back to the view model.
            val dialog = PopupDialog.myStatusDialog(wallet = it, upgradeAccountCallback = { viewModel.upgradeAccountPressed() })
            dialog.show(childFragmentManager)
        }
        viewModel.showBuyPremiumPopupEvent.observeEvent(viewLifecycleOwner) {
            // This event and the become-plus event below open the same dialog with premium
            // preselected.
            val dialog = PopupDialog.smileDialog(openPremiumAsDefault = true)
            dialog.show(childFragmentManager)
        }
        viewModel.showBecomePlusPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.smileDialog(openPremiumAsDefault = true)
            dialog.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener { viewModel.closePressed() }
    }

    private fun setupNavigationEvents() {
        viewModel.showLogOutAlertEvent.observeEvent(viewLifecycleOwner) {block ->
            val context = this.context ?: return@observeEvent

            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.my_page_settings_alert_logout_title)
            builder.setMessage(R.string.my_page_settings_alert_logout_description)
            // The "no" button has a null listener, so it only closes the alert.
            builder.setNeutralButton(R.string.my_page_settings_alert_logout_button_no, null)
            // Only the "yes" button runs the block that came with the event.
            builder.setNegativeButton(R.string.my_page_settings_alert_logout_button_yes) { _, _ ->
                block()
            }
            builder.create().show()
        }
        viewModel.showDeleteAccountAlertEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.deleteMyAccountDialog()
            dialog.show(childFragmentManager)
        }
    }
    // endregion
}
