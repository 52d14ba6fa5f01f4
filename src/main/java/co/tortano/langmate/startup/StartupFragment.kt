/*
 * Drives the startup screen, which has no UI of its own: it gets the view model from Koin,
 * subscribes to its events, then calls started() once the view lifecycle reaches STARTED.
 * Navigation directions are sent to the nav controller, a landing event opens LandingActivity in a
 * fresh task, and progress events show or hide a single popup.
 */
package co.tortano.langmate.startup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.progressDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent

class StartupFragment: Fragment(), KoinComponent {

    private lateinit var viewModel: StartupViewModel
    private var progressDialog: PopupDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = getViewModel()
        // An empty View is enough because this fragment only routes events and never draws
        // anything.
        return View(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event collectors are launched before the started() coroutine, so they are in place
        // before the view model can emit.
        setupNavigationEvents()
        setupPopupEvents()

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.started()
        }

    }

    private fun setupPopupEvents() {
        viewModel.showProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            // Ignores a repeated show event, so two dialogs are never stacked.
            if (progressDialog != null) return@observeEvent
            progressDialog = PopupDialog.progressDialog()
            progressDialog?.show(childFragmentManager)
        }

        viewModel.hideProgressPopupEvent.observeEvent(viewLifecycleOwner) {
            progressDialog?.dismiss()
            // Cleared so the next show event builds a new dialog.
            progressDialog = null
        }
    }

    private fun setupNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentEvent.collect {
                findNavController().safeNavigate(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.presentLandingEvent.collect {
                Intent(MainApplication.context, LandingActivity::class.java).let {
                    // The application context is not an Activity, so NEW_TASK is required;
                    // CLEAR_TASK removes the existing task so Back cannot return here.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    MainApplication.context.startActivity(it)
                }
            }
        }
    }

}
