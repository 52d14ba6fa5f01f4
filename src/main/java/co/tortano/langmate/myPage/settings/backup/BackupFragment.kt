/*
 * Shows the backup and restore settings screen by mirroring the view model's LiveData state onto
 * buttons, last-backup details and the account row, and passing every tap back to the view model.
 * Events from the view model launch the Google sign-in and authorization contracts, show or
 * dismiss popups, and navigate up. Contract results go straight back into the view model, so the
 * fragment holds no decisions of its own. The binding exists only between onCreateView and
 * onDestroyView, and the view model must be set before any observer is registered.
 */
package co.tortano.langmate.myPage.settings.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.databinding.FragmentMyPageSettingsBackupBinding
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.backupLogoutDialog
import co.tortano.langmate.utils.popup.backupRestoreConfirmationDialog
import co.tortano.langmate.utils.popup.backupRestoreDialog
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.progressDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BackupFragment : Fragment() {
    private lateinit var viewModel: BackupViewModel
    private var _binding: FragmentMyPageSettingsBackupBinding? = null
    /**
     * checkNotNull makes any access outside the view lifecycle throw IllegalStateException instead
     * of touching stale views.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Kept so the hide event can dismiss the same dialog that the show event created; null means
     * no progress dialog is open.
     */
    private var progressDialog: PopupDialog? = null

    /**
     * Registered at construction because activity result launchers must be registered before the
     * fragment is started.
     */
    private val googleSignInContract =
        registerForActivityResult(GoogleSignInContract()) {
            viewModel.loggedInWithAccount(it)
        }

    private val googleAuthorizationContract =
        registerForActivityResult(GoogleAuthorizationContract()) {
            // The !! turns a null authorization result into a NullPointerException rather than
            // passing it on.
            viewModel.authorized(it!!)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyPageSettingsBackupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the setup calls, since each of them reads viewModel.
        viewModel = getViewModel()
        setupData()
        setupEvents()
        setupPopupEvents()
        setupUiEvents()
        setupNavigationEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views; later binding access throws.
        _binding = null
    }

    private fun setupData() {
        viewModel.isBackupEnabled.observe(viewLifecycleOwner) {
            binding.backupButton.isClickable = it
            // Disabled buttons stay visible at half opacity but stop being clickable.
            binding.backupButton.alpha = if (it) 1f else 0.5f
        }
        viewModel.isRestoreEnabled.observe(viewLifecycleOwner) {
            binding.restoreButton.isClickable = it
            binding.restoreButton.alpha = if (it) 1f else 0.5f
        }
        viewModel.isLastBackupVisible.observe(viewLifecycleOwner) {
            // INVISIBLE keeps the container's layout space, and the login button is shown exactly
            // when the last-backup details are not.
            binding.lastBackupContainer.visibility = if (!it) View.INVISIBLE else View.VISIBLE
            binding.loginButton.visibility = if (it) View.GONE else View.VISIBLE
        }
        viewModel.lastBackupDateString.observe(viewLifecycleOwner) {
            binding.dateText.text = it
        }
        viewModel.lastBackupSizeString.observe(viewLifecycleOwner) {
            binding.sizeText.text = it
        }
        viewModel.isAccountVisible.observe(viewLifecycleOwner) {
            // The separator and the logged-in row are always shown or hidden together.
            binding.separatorLine.visibility = if (!it) View.GONE else View.VISIBLE
            binding.loggedInContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.accountName.observe(viewLifecycleOwner) {
            binding.accountNameText.text = it
        }
    }

    private fun setupEvents() {
        viewModel.googleSignInEvent.observeEvent(viewLifecycleOwner) {
            googleSignInContract.launch(Unit)
        }
        viewModel.authorizationRequired.observeEvent(viewLifecycleOwner) {
            // The event's payload is the authorization request given to the contract.
            googleAuthorizationContract.launch(it)
        }
    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Only one progress dialog is shown at a time
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }
        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            // Clearing the reference lets the next show event open a new dialog; a hide with
            // nothing open does nothing.
            progressDialog = null
        }
        viewModel.showErrorPopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.errorDialog(it)
            dialog.show(childFragmentManager)
        }
        viewModel.showLogoutPopupEvent.observeEvent(viewLifecycleOwner) {
            // logout is only passed as the dialog's callback; the fragment never calls it
            // directly.
            val dialog = PopupDialog.backupLogoutDialog { viewModel.logout() }
            dialog.show(childFragmentManager)
        }
        viewModel.showRestorePopupEvent.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.backupRestoreDialog { viewModel.restore() }
            dialog.show(childFragmentManager)
        }
        viewModel.showRestoreConfirmationPopupEvent.observeEvent(viewLifecycleOwner) {
            // This dialog takes no callback, so nothing is reported back to the view model.
            val dialog = PopupDialog.backupRestoreConfirmationDialog()
            dialog.show(childFragmentManager)
        }
    }

    private fun setupUiEvents() {
        // Back is routed through the view model, which answers with popBackEvent below.
        binding.toolbar.setNavigationOnClickListener { viewModel.backPressed() }
        binding.loginButton.setOnClickListener { viewModel.loginPressed() }
        binding.loggedInContainer.setOnClickListener { viewModel.logoutPressed() }
        binding.backupButton.setOnClickListener { viewModel.backupPressed() }
        binding.restoreButton.setOnClickListener { viewModel.restorePressed() }
    }

    private fun setupNavigationEvents() {
        viewModel.popBackEvent.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }
}
