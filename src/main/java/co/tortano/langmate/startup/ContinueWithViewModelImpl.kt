/*
 * Runs the sign-in screen for Facebook, Twitter, Apple and Google. Each provider callback
 * authenticates through loginManager, resets onboarding data for that provider, logs in the
 * current user and then runs a chain of helper steps before opening LandingActivity. Every failure
 * goes to handleError, which either starts account creation or emits a UI event. The screen
 * observes the SharedFlow and LiveDataEvent fields, and isSigningIn stops a second tap from
 * starting a parallel sign-in while one is in progress.
 */
package co.tortano.langmate.startup

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.preference.PreferenceManager
import co.tortano.langmate.R
import co.tortano.langmate.core.LiveDataEvent
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.data.managers.AccountDeletionManagerInterface
import co.tortano.langmate.data.managers.DeviceManagerInterface
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.managers.OnboardingManager
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.providers.LandingProvidersInterface
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.loggedIn.LandingActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Koin supplies the managers, and the view model also uses Koin itself to build an
 * account-deletion manager keyed by user id.
 */
class ContinueWithViewModelImpl(
        internal val loginManager: LoginManagerInterface,
        internal val onboardingManger: OnboardingManagerInterface,
        internal val deviceManager: DeviceManagerInterface,
        internal val dataProvider: DataProviderInterface,
        internal val viewedManager: ViewedManagerInterface,
        internal val landingProviders: LandingProvidersInterface,
        isCreateAccount: Boolean
) : ContinueWithViewModel(), KoinComponent {

    /**
     * Set to true before a sign-in coroutine is launched and cleared in both its success and
     * failure branches; facebookLoginFailed and googleLoginFailed do not change it.
     */
    private var isSigningIn: Boolean = false

    /**
     * Starts from isCreateAccount and steers the routing in every sign-in chain. When it is true,
     * a completed login becomes ExistingAccount. When it is false, AccountNotValid is rewritten to
     * NoAccount, so account creation is only reached while this is true.
     */
    override val isWelcomeBackVisible: MutableStateFlow<Boolean> = MutableStateFlow(isCreateAccount)
    /**
     * The one-slot buffer lets tryEmit succeed without suspending while a collector is busy; with
     * no collector the value is dropped, and a second emit before collection returns false.
     */
    override val startFacebookLoginEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    override val startGoogleLoginEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showDeletionAccountError: LiveDataEvent<Unit> = LiveDataEvent()
    override val bannedEvent: LiveDataEvent<String> = LiveDataEvent()
    override val existingAccountEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val noAccountEvent: LiveDataEvent<Unit> = LiveDataEvent()
    override val showProgressPopupEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    override val hideProgressPopupEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    override val showErrorPopupEvent: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 1)
    override val presentEvent: MutableSharedFlow<NavDirections> = MutableSharedFlow(extraBufferCapacity = 1)
    override val goBackEvent: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)

    /**
     * For every case except AccountNotValid, the progress popup is hidden before the screen is
     * told what happened. It stays up for AccountNotValid because account creation carries on in
     * the background.
     */
    private fun handleError(failure: Result.Failure<*>) {
        when (failure) {
            is Result.Failure.AccountNotValid -> {
                // Example: on the welcome-back screen, AccountNotValid reaches this line
                // unchanged, while off it the caller has already turned it into NoAccount.
                createNewAccount(failure.userId)
            }
            is Result.Failure.ExistingAccount -> {
                hideProgressPopupEvent.tryEmit(Unit)
                existingAccountEvent.postEvent(Unit)
            }
            is Result.Failure.NoAccount -> {
                hideProgressPopupEvent.tryEmit(Unit)
                noAccountEvent.postEvent(Unit)
            }
            else -> {
                hideProgressPopupEvent.tryEmit(Unit)
                // A failure with a null failureReason still shows a popup, using this fixed text.
                showErrorPopupEvent.tryEmit(failure.failureReason ?: "An unknown error occurred")
            }
        }
    }

    private fun createNewAccount(userId: String) {
        // Resolved from Koin before the coroutine starts, with userId passed as the injection
        // parameter.
        val accountDeletionManager: AccountDeletionManagerInterface = get { parametersOf(userId) }

        viewModelScope.launch {
            // Passes the user id to the device-deletion check; the chain below only continues if
            // this result is a success.
            val result = deviceManager.checkAccountDeletionByDeviceId(userId)

            result.successSuspend {
                // Hands the check's success value to CreateAccountBanCheck, then returns Unit so
                // the chain type still lines up.
                CreateAccountBanCheck(this@ContinueWithViewModelImpl, userId, accountDeletionManager)(it)
                Result.Success(Unit)
            }.failure { failure ->
                hideProgressPopupEvent.tryEmit(Unit)
                // Hides the progress popup before the error popup so the two are not shown
                // together.
                showErrorPopupEvent.tryEmit(failure.failureReason ?: "An unknown error occurred")
            }
        }
    }

    /**
     * Order matters: the preference is saved and the popup is hidden before navigation is
     * requested. userId is not read here.
     */
    internal fun goToNextPage(userId: String) {
        saveNewSmileUser()
        hideProgressPopupEvent.tryEmit(Unit)

        val directions = ContinueWithFragmentDirections.actionOnboardingPage1()
        presentEvent.tryEmit(directions)
    }

    /**
     * Writes to the default SharedPreferences; apply() saves asynchronously, so the value may
     * reach disk after navigation has started.
     */
    private fun saveNewSmileUser() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

        prefs.edit()
                .putBoolean("opened_introduce_smile", true)
                .apply()
    }

    private fun loginExistingAccount() {
        // The application context is not an Activity, so NEW_TASK is required to start the landing
        // screen. TASK_ON_HOME makes Back from that task return to the home screen.
        val intent = Intent(MainApplication.context, LandingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        MainApplication.context.startActivity(intent)
    }

    /**
     * Opens the URI in whichever app handles ACTION_VIEW. NEW_TASK is required because the context
     * is the application, not an Activity.
     */
    private fun openUri(uriString: String) {
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        MainApplication.context.startActivity(intent)
    }

    override fun privacyPolicyPressed() {
        openUri(MainApplication.context.getString(R.string.link_privacy_policy))
    }

    override fun termsOfServicePressed() {
        openUri(MainApplication.context.getString(R.string.link_terms_of_use))
    }

    /**
     * Called with the token from the Facebook SDK flow started by startFacebookLoginEvent. The
     * progress popup is shown here because facebookLoginPressed only emits the start event.
     */
    override fun facebookLoggedIn(token: String) {
        if (!isSigningIn) {
            isSigningIn = true
            showProgressPopupEvent.tryEmit(Unit)

            viewModelScope.launch {
                loginManager
                        .authenticateWithFacebook(token)
                        .mapResultSuspend {
                            // The authentication result is stored as the Facebook provider, and
                            // the result of loginCurrentUser replaces it for the next step.
                            onboardingManger.resetUserData(OnboardingManager.Provider.Facebook(it))
                            loginManager.loginCurrentUser()
                        }
                        .mapResultSuspend {
                            // an existing account on the welcome-back screen is routed as ExistingAccount
                            if (isWelcomeBackVisible.value) Result.Failure.ExistingAccount()
                            else Result.Success(Unit)
                        }
                        .successSuspend(FacebookCurrentUser(this@ContinueWithViewModelImpl)::invoke)
                        .successSuspend(FacebookCountChats(this@ContinueWithViewModelImpl)::invoke)
                        .success {
                            // Reached only after both helper steps have passed the chain along.
                            loginExistingAccount()
                            isSigningIn = false
                        }
                        .failure { failure ->
                            handleError(if (failure is Result.Failure.AccountNotValid && !isWelcomeBackVisible.value) Result.Failure.NoAccount() else failure)
                            // Cleared after handleError returns; for AccountNotValid this happens
                            // while the coroutine launched by createNewAccount may still be
                            // running.
                            isSigningIn = false
                        }
            }
        }
    }

    /**
     * Passes through the else branch of handleError, so it hides the progress popup and shows the
     * LoginError reason or the fallback text.
     */
    override fun facebookLoginFailed() {
        handleError(Result.Failure.LoginError<Unit>())
    }

    override fun facebookLoginPressed() {
        startFacebookLoginEvent.tryEmit(Unit)
    }

    /**
     * Uses the same chain as Facebook, but takes no token because loginManager starts Twitter
     * authentication itself.
     */
    override fun twitterLoginPressed() {
        if (!isSigningIn) {
            isSigningIn = true
            showProgressPopupEvent.tryEmit(Unit)

            viewModelScope.launch {
                loginManager
                        .authenticateWithTwitter()
                        .mapResultSuspend {
                            // Follows the Facebook order: reset the onboarding data with the
                            // authentication result, then log in the current user.
                            onboardingManger.resetUserData(OnboardingManager.Provider.Twitter(it))
                            loginManager.loginCurrentUser()
                        }
                        .mapResultSuspend {
                            if (isWelcomeBackVisible.value) Result.Failure.ExistingAccount()
                            else Result.Success(Unit)
                        }
                        .successSuspend(TwitterLoginCurrentUser(this@ContinueWithViewModelImpl)::invoke)
                        .successSuspend(TwitterLoginCountChats(this@ContinueWithViewModelImpl)::invoke)
                        .success {
                            loginExistingAccount()
                            isSigningIn = false
                        }
                        .failure { failure ->
                            handleError(if (failure is Result.Failure.AccountNotValid && !isWelcomeBackVisible.value) Result.Failure.NoAccount() else failure)
                            isSigningIn = false
                        }
            }
        }
    }

    /**
     * Uses the same guarded chain, with Apple as the provider and the Apple-specific helper steps.
     */
    override fun appleLoginPressed() {
        if (!isSigningIn) {
            isSigningIn = true
            showProgressPopupEvent.tryEmit(Unit)

            viewModelScope.launch {
                loginManager
                        .authenticateWithApple()
                        .mapResultSuspend {
                            // Here the provider wraps the result of authenticateWithApple.
                            onboardingManger.resetUserData(OnboardingManager.Provider.Apple(it))
                            loginManager.loginCurrentUser()
                        }
                        .mapResultSuspend {
                            if (isWelcomeBackVisible.value) Result.Failure.ExistingAccount()
                            else Result.Success(Unit)
                        }
                        .successSuspend(AppleLoginCurrentUser(this@ContinueWithViewModelImpl)::invoke)
                        .successSuspend(AppleLoginCountChats(this@ContinueWithViewModelImpl)::invoke)
                        .success {
                            loginExistingAccount()
                            isSigningIn = false
                        }
                        .failure { failure ->
                            handleError(if (failure is Result.Failure.AccountNotValid && !isWelcomeBackVisible.value) Result.Failure.NoAccount() else failure)
                            isSigningIn = false
                        }
            }
        }
    }

    /**
     * Shows the progress popup before the Google flow starts. It does not check isSigningIn, so
     * repeated taps each post a start event.
     */
    override fun googleLoginPressed() {
        showProgressPopupEvent.tryEmit(Unit)

        viewModelScope.launch {
            startGoogleLoginEvent.postEvent(Unit)
        }
    }

    /**
     * Does not show the progress popup because googleLoginPressed has already shown it.
     */
    override fun googleLoggedIn(token: String, providerId: String) {
        if (!isSigningIn) {
            isSigningIn = true

            viewModelScope.launch {
                loginManager
                        .authenticateWithGoogle(token)
                        .mapResultSuspend {
                            // Unlike the other providers, the Google provider is built from
                            // providerId, not from the authentication result.
                            onboardingManger.resetUserData(OnboardingManager.Provider.Google(providerId))
                            loginManager.loginCurrentUser()
                        }
                        .mapResultSuspend {
                            if (isWelcomeBackVisible.value) Result.Failure.ExistingAccount()
                            else Result.Success(Unit)
                        }
                        .successSuspend(GoogleLoggedInCurrentUser(this@ContinueWithViewModelImpl)::invoke)
                        .successSuspend(GoogleLoggedInCountChats(this@ContinueWithViewModelImpl)::invoke)
                        .success {
                            loginExistingAccount()
                            isSigningIn = false
                        }
                        .failure { failure ->
                            handleError(if (failure is Result.Failure.AccountNotValid && !isWelcomeBackVisible.value) Result.Failure.NoAccount() else failure)
                            isSigningIn = false
                        }
            }
        }
    }

    /**
     * Hides the popup shown by googleLoginPressed and shows the LoginError reason or the fallback
     * text.
     */
    override fun googleLoginFailed() {
        handleError(Result.Failure.LoginError<Unit>())
    }

    /**
     * Only emits the event; the collecting screen performs the navigation.
     */
    override fun backPressed() {
        goBackEvent.tryEmit(Unit)
    }
}
