/*
 * Shows the rows of a permissions settings list and turns the view model's events into UI actions:
 * a guide popup, a navigation, the system settings screen or going back. Data flows one way. The
 * view model publishes listItems and events, and the fragment renders them and sends toolbar
 * clicks and permission results back. A permission request runs from requestEvent to a guide
 * popup, then on confirmation to launchPermission. launchPermission stamps a new start time in the
 * view model before calling requestSpecificPermission. The view model is fetched in onViewCreated,
 * so nothing that reads it may run earlier.
 */
package co.tortano.langmate.myPage.settings.permissions

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.getViewModel
import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentMyPageSettingsPermissionsBinding
import co.tortano.langmate.myPage.settings.BasePermissionFragment
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.permissionInformation
import co.tortano.langmate.utils.views.list.ListItemView

class PermissionsFragment : BasePermissionFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException outside that window.
     */
    private var _binding: FragmentMyPageSettingsPermissionsBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: PermissionsViewModel

    /**
     * Passes the view model's value through; since viewModel is lateinit, reading this before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    override val timeStartRequestPermission: Long
        get() = viewModel.timeStartRequestPermission

    /**
     * isGrant is ignored, so both a grant and a denial make the view model recompute its state.
     */
    override fun reload(isGrant: Boolean) {
        viewModel.permissionsUpdated()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMyPageSettingsPermissionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Koin resolves whatever binding is registered for the abstract PermissionsViewModel type.
        viewModel = getViewModel<PermissionsViewModel>()
        setupData()
        // Every observer below is tied to viewLifecycleOwner, so none fires after onDestroyView
        // has cleared the binding.
        setupEvents()
        setupUiEvents()
        setupNavigationEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupData() {
        viewModel.listItems.observe(viewLifecycleOwner) {
            // Each emission rebuilds the whole list, so two emissions of 3 items leave 3 rows, not
            // 6.
            binding.listView.removeAllViews()
            it.forEach {
                binding.listView.addView(ListItemView(requireContext(), it))
            }
        }
    }

    private fun setupEvents() {
        // The emitted string is a Manifest permission name and picks the popup in showGuideDialog.
        viewModel.requestEvent.observeEvent(viewLifecycleOwner) {
            showGuideDialog(it)
        }

        viewModel.presentEvent.observeEvent(viewLifecycleOwner) {
            findNavController().safeNavigate(it)
        }

        viewModel.openSettingEvent.observeEvent(viewLifecycleOwner) {
            openSetting()
        }
    }

    private fun setupUiEvents() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.backPressed()
        }
    }

    private fun setupNavigationEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    private fun launchPermission(permission: String) {
        // The timestamp is refreshed before the request, so timeStartRequestPermission belongs to
        // this request and not an earlier one.
        viewModel.newTimeStartRequestPermission()
        requestSpecificPermission(permission)
    }

    // Explains the permission in a popup before actually requesting it.
    private fun showGuideDialog(permission: String) {

        // A permission string matching none of these four cases shows no popup and requests
        // nothing.
        when (permission) {
            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                PopupDialog.permissionInformation(
                    R.drawable.ic_location_illustration,
                    requireContext().getString(R.string.my_page_settings_permissions_location_popup_title),
                    requireContext().getString(R.string.my_page_settings_permissions_location_popup_description),
                    requireContext().getString(R.string.popup_location_permission_confirmation_allow),
                    false
                ) { launchPermission(permission) }.show(childFragmentManager)
            }

            // The storage, audio and camera cases differ from the location case only in icon and
            // texts, and in passing true rather than false as the last argument.
            Manifest.permission.READ_EXTERNAL_STORAGE -> {
                PopupDialog.permissionInformation(
                    R.drawable.ic_gallery,
                    requireContext().getString(R.string.my_page_settings_permissions_image_popup_title),
                    requireContext().getString(R.string.my_page_settings_permissions_image_popup_description),
                    requireContext().getString(R.string.popup_location_permission_confirmation_allow),
                    true
                ) { launchPermission(permission) }.show(childFragmentManager)
            }

            Manifest.permission.RECORD_AUDIO -> {
                PopupDialog.permissionInformation(
                    R.drawable.ic_microphone,
                    requireContext().getString(R.string.my_page_settings_permissions_audio_title),
                    requireContext().getString(R.string.my_page_settings_permissions_audio_description),
                    requireContext().getString(R.string.popup_location_permission_confirmation_allow),
                    true
                ) { launchPermission(permission) }.show(childFragmentManager)
            }

            Manifest.permission.CAMERA -> {
                PopupDialog.permissionInformation(
                    R.drawable.ic_camera,
                    requireContext().getString(R.string.my_page_settings_permissions_camera_popup_title),
                    requireContext().getString(R.string.my_page_settings_permissions_camera_popup_description),
                    requireContext().getString(R.string.popup_location_permission_confirmation_allow),
                    true
                ) { launchPermission(permission) }.show(childFragmentManager)
            }
        }
    }

}
