/*
 * Shows the notification settings as a list of rows and turns view model events into dialogs,
 * permission requests and navigation. The view model owns all state: it publishes list items and
 * one-shot events, and the fragment only observes them and calls back. The guide popup leads to
 * grantNotification, and the view model then emits either requestEvent or openSettingEvent. The
 * timestamp of each request is kept in the view model, so it survives recreation of the view.
 */
package co.tortano.langmate.myPage.settings.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageSettingsNotificationsBinding
import co.tortano.langmate.myPage.settings.BasePermissionFragment
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.permissionInformation
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.views.list.ListItemView

/**
 * Push notifications on/off, plus the messages, matches and likes switches. Reached from the
 * permissions screen, which passes the user (NotificationsFragmentArgs); the switches themselves
 * read the current user from the view model.
 */
class NotificationsFragment : BasePermissionFragment() {

    private var _binding: FragmentMyPageSettingsNotificationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; reading it earlier, for example through
     * timeStartRequestPermission, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: NotificationsViewModel
    /**
     * Holds the open progress popup so that later show events can be ignored and a hide event can
     * dismiss it.
     */
    private var progressDialog: PopupDialog? = null

    /**
     * Passed on to BasePermissionFragment from the view model, so the value outlives the
     * fragment's view.
     */
    override val timeStartRequestPermission: Long
        get() = viewModel.timeStartRequestPermission

    /**
     * The grant result is not used; the list is rebuilt from the current state either way.
     */
    override fun reload(isGrant: Boolean) {
        viewModel.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMyPageSettingsNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched before the observers are set up, because setupData and setupEvents read it.
        viewModel = getViewModel<NotificationsViewModel>()
        setupData()
        setupEvents()
        binding.toolbar.setNavigationOnClickListener {
            viewModel.backPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // The permission may have changed in the system settings meanwhile.
        viewModel.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupData() {
        viewModel.listItems.observe(viewLifecycleOwner) {
            // Every emission replaces all rows: the old views are removed and one ListItemView is
            // added per item.
            binding.listView.removeAllViews()
            it.forEach {
                binding.listView.addView(ListItemView(requireContext(), it))
            }
        }
    }

    private fun setupEvents() {
        // The guide's confirm button calls grantNotification, which leads on to a request or to
        // the system settings.
        viewModel.showGuideEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.permissionInformation(
                R.drawable.ic_notification,
                requireContext().getString(R.string.my_page_settings_notifications_push_noti),
                requireContext().getString(R.string.my_page_settings_notifications_push_noti_description),
                requireContext().getString(R.string.popup_location_permission_confirmation_allow),
                true
            ) { viewModel.grantNotification() }.show(childFragmentManager)
        }
        viewModel.requestEvent.observeEvent(viewLifecycleOwner) {
            // The start time is stored before the permission named by the event is requested.
            viewModel.newTimeStartRequestPermission()
            requestSpecificPermission(it)
        }
        viewModel.openSettingEvent.observeEvent(viewLifecycleOwner) {
            openSetting()
        }
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Repeated show events while a popup is open keep that single popup.
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            // Cleared so that the next show event can open a new popup.
            progressDialog = null
        }
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }
}
