/*
 * Shows the sign-in and sign-up screen with Facebook and Google login, and passes each provider's
 * result to a ContinueWithViewModel built from the isCreateAccount navigation argument.
 * onCreateView inflates the views and prepares both providers. onViewCreated then builds the
 * clickable policy and terms text and subscribes to the view model's flows and events, which start
 * logins, show popups and navigate. A Google One Tap result comes back through onActivityResult
 * under REQ_GOOGLE_LOGIN, while Facebook results go to the shared callback manager. A binding
 * adapter at the end maps a boolean layout attribute to view visibility.
 */
package co.tortano.langmate.startup

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import co.tortano.langmate.R
import co.tortano.langmate.databinding.FragmentContinueWithBinding
import co.tortano.langmate.utils.extensions.safeNavigate
import co.tortano.langmate.utils.popup.PopupDialog
import co.tortano.langmate.utils.popup.authorizedError
import co.tortano.langmate.utils.popup.errorDialog
import co.tortano.langmate.utils.popup.errorSignUp
import co.tortano.langmate.utils.popup.progressDialog
import co.tortano.langmate.utils.popup.userBannedDialog

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ContinueWithFragment : Fragment() {

    /**
     * Request code passed to startIntentSenderForResult for the One Tap intent; onActivityResult
     * matches on it to tell the Google result apart from the others.
     */
    private val REQ_GOOGLE_LOGIN = 2
    private lateinit var viewModel: ContinueWithViewModel
    private lateinit var binding: FragmentContinueWithBinding
    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    /**
     * Non-null only while a progress popup is on screen, which is what stops a second one from
     * stacking on top.
     */
    private var progressDialog: PopupDialog? = null
    /**
     * Created in setupFacebookLogin and shared between the login button's callback registration
     * and onActivityResult, which forwards activity results into it.
     */
    private var facebookCallbackManager: CallbackManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the view model exists because it needs only the host activity and string
        // resources; it must finish before any Google login event calls beginSignIn.
        setupGoogleLogin()

        val args = ContinueWithFragmentArgs.fromBundle(requireArguments())
        // The isCreateAccount navigation argument reaches the view model's constructor through
        // Koin parameters.
        viewModel = getViewModel { parametersOf(args.isCreateAccount) }
        binding = FragmentContinueWithBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this@ContinueWithFragment

        // Must come after inflation because it looks up fbButton inside binding.root.
        setupFacebookLogin()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupData reads view model state, so it relies on viewModel having been set in
        // onCreateView.
        setupData()
        setupEvents()
        setupPopupEvents()
        setupNavigationEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_GOOGLE_LOGIN -> {
                try {
                    // getSignInCredentialFromIntent throws ApiException when the intent holds no
                    // usable credential, such as after a cancelled sign-in; that case and a
                    // missing ID token both end in googleLoginFailed.
                    val credential = oneTapClient.getSignInCredentialFromIntent(data)
                    val idToken = credential.googleIdToken
                    if (idToken != null) {
                        // The ID token is sent together with credential.id, the identifier of the
                        // chosen account.
                        viewModel.googleLoggedIn(idToken, credential.id)
                    } else viewModel.googleLoginFailed()
                } catch (e: ApiException) {
                    viewModel.googleLoginFailed()
                }
            }
            else -> {
                facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    private fun setupFacebookLogin() {
        facebookCallbackManager = CallbackManager.Factory.create()

        // setupEvents clicks this button programmatically when startFacebookLoginEvent fires, so
        // these permissions and the callback below govern that flow.
        binding.root.findViewById<LoginButton>(R.id.fbButton).setReadPermissions("email", "public_profile")
        binding.root.findViewById<LoginButton>(R.id.fbButton).registerCallback(facebookCallbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                viewModel.facebookLoggedIn(result.accessToken.token)
            }

            // Cancel and error are reported as the same failure, so the view model cannot tell
            // them apart.
            override fun onCancel() {
                viewModel.facebookLoginFailed()
            }

            override fun onError(error: FacebookException) {
                viewModel.facebookLoginFailed()
            }
        })
    }

    private fun setupGoogleLogin() {
        oneTapClient = Identity.getSignInClient(requireActivity())
        // Requests a Google ID token for the server client id, with authorized-account filtering
        // off, so accounts that never signed in to the app are offered as well.
        signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getString(R.string.google_server_client_id))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .build()
    }

    private fun setupData() {
        val fullText = SpannableString(requireContext().getString(R.string.startup_continue_with_policy_and_terms))

        val policyText = requireContext().getString(R.string.startup_continue_with_policy)
        // Both link strings must occur inside the full string; if indexOf returns -1, setSpan gets
        // a negative start and throws. Only the first occurrence is linked.
        val policyStartIndex = fullText.indexOf(policyText)
        fullText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = viewModel.privacyPolicyPressed()
            // Does not call super, so the span only underlines and leaves the text colour as it
            // is.
            override fun updateDrawState(textPaint: TextPaint) { textPaint.isUnderlineText = true }
        }, policyStartIndex, policyStartIndex + policyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val termsText = requireContext().getString(R.string.startup_continue_with_terms)
        val termsAndConditionsStartIndex = fullText.indexOf(termsText)
        fullText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = viewModel.termsOfServicePressed()
            override fun updateDrawState(textPaint: TextPaint) { textPaint.isUnderlineText = true }
        }, termsAndConditionsStartIndex, termsAndConditionsStartIndex + termsText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches on the text view to the ClickableSpan handlers;
        // without it the spans would not react to taps.
        binding.termsAndConditionsTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.termsAndConditionsTextView.text = fullText

        // Reads the LiveData value once, so later changes to isWelcomeBackVisible do not update
        // this text.
        if (viewModel.isWelcomeBackVisible.value == true) {
            binding.welcomeBackTextView.text = requireContext().getString(R.string.startup_continue_with_create_account)
        }
    }

    private fun setupEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emission clicks the Facebook LoginButton so the SDK runs its own login flow,
            // whose result arrives in the callback registered in setupFacebookLogin.
            viewModel.startFacebookLoginEvent.collect {
                binding.root.findViewById<View>(R.id.fbButton).performClick()
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.startGoogleLoginEvent.observeEvent(viewLifecycleOwner) {
                // beginSignIn first yields a PendingIntent; launching its IntentSender shows the
                // account picker, and the chosen credential returns in onActivityResult. A failure
                // to obtain the intent or to launch it reports googleLoginFailed.
                oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(requireActivity()) { result ->
                    try {
                        startIntentSenderForResult(
                            result.pendingIntent.intentSender,
                            REQ_GOOGLE_LOGIN,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        viewModel.googleLoginFailed()
                    }
                }.addOnFailureListener(requireActivity()) {
                    viewModel.googleLoginFailed()
                }
            }
        }
    }

    private fun setupPopupEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showProgressPopupEvent.collect {
                // Show events that arrive while a popup is already up are ignored.
                if (progressDialog != null) return@collect
                progressDialog = PopupDialog.progressDialog()
                progressDialog?.show(childFragmentManager)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.hideProgressPopupEvent.collect {
                progressDialog?.dismiss()
                // Cleared so that the next show event creates a new dialog.
                progressDialog = null
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showErrorPopupEvent.collect { error ->
                val dialog = PopupDialog.errorDialog(error)
                dialog.show(childFragmentManager)
            }
        }
        // These one-shot events are observed against viewLifecycleOwner, so their handlers stop
        // when the view is destroyed.
        viewModel.showDeletionAccountError.observeEvent(viewLifecycleOwner) {
            val dialog = PopupDialog.errorSignUp()
            dialog.show(childFragmentManager)
        }
        viewModel.bannedEvent.observeEvent(viewLifecycleOwner) {
            PopupDialog.userBannedDialog(it, false).show(childFragmentManager)
        }
        // This event and noAccountEvent use the same authorizedError popup and differ only in
        // their three string resources.
        viewModel.existingAccountEvent.observeEvent(viewLifecycleOwner) {
            val title = getString(R.string.authorize_account_already_exists_title)
            val description = getString(R.string.authorize_account_already_exists_description)
            val buttonTitle = getString(R.string.authorize_account_already_exists_button)

            val dialog = PopupDialog.authorizedError(title, description, buttonTitle)
            dialog.show(childFragmentManager)
        }
        viewModel.noAccountEvent.observeEvent(viewLifecycleOwner) {
            val title = getString(R.string.authorize_couldnt_log_in_title)
            val description = getString(R.string.authorize_couldnt_log_in_description)
            val buttonTitle = getString(R.string.authorize_couldnt_log_in_button)

            val dialog = PopupDialog.authorizedError(title, description, buttonTitle)
            dialog.show(childFragmentManager)
        }
    }

    private fun setupNavigationEvents() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted directions object is passed to the safeNavigate extension, while
            // goBackEvent below returns to the previous destination with navigateUp.
            viewModel.presentEvent.collect { directions ->
                findNavController().safeNavigate(directions)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.goBackEvent.collect {
                findNavController().navigateUp()
            }
        }
    }
}

/**
 * Used from layouts as bind:isVisible; false maps to GONE rather than INVISIBLE, so the view also
 * gives up its layout space.
 */
@BindingAdapter("bind:isVisible")
fun View.bindIsVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
