/*
 * Sets up process-wide state when the app starts and keeps track of the foreground activity.
 * onCreate stores the application context, applies ad-network consent flags, runs Adjust setup,
 * starts Koin with three module lists, registers this object for activity lifecycle callbacks and
 * installs AppException as the default uncaught-exception handler. The data module binds providers
 * and managers, mostly as singletons, and several of them share the one IO coroutine scope held
 * here. The view-model and fragment modules build a new object on every resolution and resolve
 * their collaborators by type. The lifecycle callbacks keep currentActivity pointing at the latest
 * started or resumed activity and forward pause and resume to the shared popup dialog manager, so
 * Koin must be running before they fire.
 */
package co.tortano.langmate.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import co.tortano.langmate.aroundMe.AroundMeFragment
import co.tortano.langmate.aroundMe.AroundMeViewModel
import co.tortano.langmate.aroundMe.AroundMeViewModelImpl
import co.tortano.langmate.cards.CardsFragment
import co.tortano.langmate.cards.CardsViewModel
import co.tortano.langmate.cards.CardsViewModelImpl
import co.tortano.langmate.chat.ChatViewModel
import co.tortano.langmate.chat.ChatViewModelImpl
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListFragment
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListViewModel
import co.tortano.langmate.chatsAndFriends.chatsList.ChatsListViewModelImpl
import co.tortano.langmate.data.CurrentUserSupervisor
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.entities.Announcement
import co.tortano.langmate.data.entities.Chat
import co.tortano.langmate.data.entities.Filter
import co.tortano.langmate.data.entities.LocationFilter
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.entities.User
import co.tortano.langmate.data.entities.Wallet
import co.tortano.langmate.data.managers.AccountDeletionManager
import co.tortano.langmate.data.managers.AccountDeletionManagerInterface
import co.tortano.langmate.data.managers.AdjustManager
import co.tortano.langmate.data.managers.AdmobManager
import co.tortano.langmate.data.managers.AdmobManagerInterface
import co.tortano.langmate.data.managers.AnnouncementManager
import co.tortano.langmate.data.managers.AnnouncementManagerInterface
import co.tortano.langmate.data.managers.AppReviewManager
import co.tortano.langmate.data.managers.AppReviewManagerInterface
import co.tortano.langmate.data.managers.CensorManager
import co.tortano.langmate.data.managers.CensorManagerInterface
import co.tortano.langmate.data.managers.ChatManager
import co.tortano.langmate.data.managers.ChatManagerInterface
import co.tortano.langmate.data.managers.DeviceManager
import co.tortano.langmate.data.managers.DeviceManagerInterface
import co.tortano.langmate.data.managers.LoginManager
import co.tortano.langmate.data.managers.LoginManagerInterface
import co.tortano.langmate.data.managers.NetworkManager
import co.tortano.langmate.data.managers.NetworkManagerInterface
import co.tortano.langmate.data.managers.OnboardingManager
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.data.managers.PopupDialogManager
import co.tortano.langmate.data.managers.PopupDialogManagerInterface
import co.tortano.langmate.data.managers.RomanizeManager
import co.tortano.langmate.data.managers.RomanizeManagerInterface
import co.tortano.langmate.data.managers.SntpManager
import co.tortano.langmate.data.managers.SntpManagerInterface
import co.tortano.langmate.data.managers.TTSManager
import co.tortano.langmate.data.managers.TTSManagerInterface
import co.tortano.langmate.data.managers.TranslateManager
import co.tortano.langmate.data.managers.TranslateManagerInterface
import co.tortano.langmate.data.managers.TwitterManager
import co.tortano.langmate.data.managers.TwitterManagerInterface
import co.tortano.langmate.data.managers.UserManager
import co.tortano.langmate.data.managers.UserManagerInterface
import co.tortano.langmate.data.managers.ViewedManager
import co.tortano.langmate.data.managers.ViewedManagerInterface
import co.tortano.langmate.data.managers.WalletManager
import co.tortano.langmate.data.managers.WalletManagerInterface
import co.tortano.langmate.data.providers.AnnouncementsProvider
import co.tortano.langmate.data.providers.AnnouncementsProviderInterface
import co.tortano.langmate.data.providers.BackupProvider
import co.tortano.langmate.data.providers.BackupProviderInterface
import co.tortano.langmate.data.providers.BillingProvider
import co.tortano.langmate.data.providers.BillingProviderInterface
import co.tortano.langmate.data.providers.CachedFilesProvider
import co.tortano.langmate.data.providers.CachedFilesProviderInterface
import co.tortano.langmate.data.providers.CardsProvider
import co.tortano.langmate.data.providers.CardsProviderInterface
import co.tortano.langmate.data.providers.ChatsProvider
import co.tortano.langmate.data.providers.ChatsProviderInterface
import co.tortano.langmate.data.providers.FriendsProvider
import co.tortano.langmate.data.providers.FriendsProviderInterface
import co.tortano.langmate.data.providers.LandingProviders
import co.tortano.langmate.data.providers.LandingProvidersInterface
import co.tortano.langmate.data.providers.LocationProvider
import co.tortano.langmate.data.providers.LocationProviderInterface
import co.tortano.langmate.data.providers.NotificationsProvider
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.data.providers.PhotosProvider
import co.tortano.langmate.data.providers.PhotosProviderInterface
import co.tortano.langmate.data.providers.ReportsProvider
import co.tortano.langmate.data.providers.ReportsProviderInterface
import co.tortano.langmate.data.providers.UsersProvider
import co.tortano.langmate.data.providers.UsersProviderInterface
import co.tortano.langmate.data.providers.dataProviders.DataProvider
import co.tortano.langmate.data.providers.dataProviders.DataProviderInterface
import co.tortano.langmate.data.providers.dataProviders.ReportsDataProvider
import co.tortano.langmate.data.providers.dataProviders.ReportsDataProviderInterface
import co.tortano.langmate.friendRequests.FriendRequestsFragment
import co.tortano.langmate.friendRequests.FriendRequestsViewModel
import co.tortano.langmate.friendRequests.FriendRequestsViewModelImpl
import co.tortano.langmate.locationFilter.ChangeMyLocationViewModel
import co.tortano.langmate.locationFilter.ChangeMyLocationViewModelImpl
import co.tortano.langmate.loggedIn.LandingViewModel
import co.tortano.langmate.loggedIn.LandingViewModelImpl
import co.tortano.langmate.matchFilter.MatchFilterFragment
import co.tortano.langmate.matchFilter.MatchFilterViewModel
import co.tortano.langmate.matchFilter.MatchFilterViewModelImpl
import co.tortano.langmate.myFriendFilter.MyFriendFilterFragment
import co.tortano.langmate.myFriendFilter.MyFriendFilterViewModel
import co.tortano.langmate.myFriendFilter.MyFriendFilterViewModelImpl
import co.tortano.langmate.myPage.MyPageFragment
import co.tortano.langmate.myPage.MyPageViewModel
import co.tortano.langmate.myPage.MyPageViewModelImpl
import co.tortano.langmate.myPage.announcements.AnnouncementDetailsViewModel
import co.tortano.langmate.myPage.announcements.AnnouncementDetailsViewModelImpl
import co.tortano.langmate.myPage.announcements.AnnouncementsViewModel
import co.tortano.langmate.myPage.announcements.AnnouncementsViewModelImpl
import co.tortano.langmate.myPage.myProfile.MyProfileViewModel
import co.tortano.langmate.myPage.myProfile.MyProfileViewModelImpl
import co.tortano.langmate.myPage.myProfile.changeText.ChangeTextViewModel
import co.tortano.langmate.myPage.myProfile.changeText.ChangeTextViewModelImpl
import co.tortano.langmate.myPage.myProfile.changeText.OnboardingAboutMeChangeTextViewModel
import co.tortano.langmate.myPage.myProfile.changeText.OnboardingAboutMeChangeTextViewModelImpl
import co.tortano.langmate.myPage.settings.SettingsViewModel
import co.tortano.langmate.myPage.settings.SettingsViewModelImpl
import co.tortano.langmate.myPage.settings.backup.BackupViewModel
import co.tortano.langmate.myPage.settings.backup.BackupViewModelImpl
import co.tortano.langmate.myPage.settings.language.LanguageViewModel
import co.tortano.langmate.myPage.settings.language.LanguageViewModelImpl
import co.tortano.langmate.myPage.settings.notifications.NotificationsViewModel
import co.tortano.langmate.myPage.settings.notifications.NotificationsViewModelImpl
import co.tortano.langmate.myPage.settings.permissions.PermissionsViewModel
import co.tortano.langmate.myPage.settings.permissions.PermissionsViewModelImpl
import co.tortano.langmate.myPage.support.SupportViewModel
import co.tortano.langmate.myPage.support.SupportViewModelImpl
import co.tortano.langmate.myPage.tips.FilterProfileTipViewModel
import co.tortano.langmate.myPage.tips.FilterProfileTipViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage1ViewModel
import co.tortano.langmate.onboarding.OnboardingPage1ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage2ViewModel
import co.tortano.langmate.onboarding.OnboardingPage2ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage3ViewModel
import co.tortano.langmate.onboarding.OnboardingPage3ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage4ViewModel
import co.tortano.langmate.onboarding.OnboardingPage4ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage5ViewModel
import co.tortano.langmate.onboarding.OnboardingPage5ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage6ViewModel
import co.tortano.langmate.onboarding.OnboardingPage6ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage7ViewModel
import co.tortano.langmate.onboarding.OnboardingPage7ViewModelImpl
import co.tortano.langmate.onboarding.OnboardingPage8ViewModel
import co.tortano.langmate.onboarding.OnboardingPage8ViewModelImpl
import co.tortano.langmate.startup.ContinueWithViewModel
import co.tortano.langmate.startup.ContinueWithViewModelImpl
import co.tortano.langmate.startup.IntroViewModel
import co.tortano.langmate.startup.IntroViewModelImpl
import co.tortano.langmate.startup.StartupViewModel
import co.tortano.langmate.startup.StartupViewModelImpl
import co.tortano.langmate.utils.extensions.setupDrawingActivityWindowInsets
import co.tortano.langmate.utils.popup.PickInterface
import co.tortano.langmate.utils.popup.PickListStyle
import co.tortano.langmate.utils.popup.PickTagStyle
import co.tortano.langmate.utils.popup.ProfileData
import co.tortano.langmate.utils.popup.audioRecorder.AudioRecorderViewModel
import co.tortano.langmate.utils.popup.audioRecorder.AudioRecorderViewModelInterface
import co.tortano.langmate.utils.popup.becomePlus.BecomePlusViewModel
import co.tortano.langmate.utils.popup.becomePlus.BecomePlusViewModelImpl
import co.tortano.langmate.utils.popup.becomePlus.NewBecomePlusFragment
import co.tortano.langmate.utils.popup.buyCoins.BuyCoinsViewModel
import co.tortano.langmate.utils.popup.buyCoins.BuyCoinsViewModelImpl
import co.tortano.langmate.utils.popup.buyPremium.BuyPremiumViewModel
import co.tortano.langmate.utils.popup.buyPremium.BuyPremiumViewModelImpl
import co.tortano.langmate.utils.popup.buyPremium.NewBuyPremiumFragment
import co.tortano.langmate.utils.popup.deleteAccount.DeleteAccountFragment
import co.tortano.langmate.utils.popup.deleteAccount.DeleteAccountViewModel
import co.tortano.langmate.utils.popup.deleteAccount.DeleteAccountViewModelImpl
import co.tortano.langmate.utils.popup.gotMatch.GotMatchPresenter
import co.tortano.langmate.utils.popup.gotMatch.GotMatchPresenterImpl
import co.tortano.langmate.utils.popup.gotMatch.GotMatchViewModel
import co.tortano.langmate.utils.popup.gotMatch.GotMatchViewModelInterface
import co.tortano.langmate.utils.popup.pickTags.PickTagsViewModel
import co.tortano.langmate.utils.popup.pickTags.PickTagsViewModelImpl
import co.tortano.langmate.utils.popup.picksList.PicksListViewModel
import co.tortano.langmate.utils.popup.picksList.PicksListViewModelImpl
import co.tortano.langmate.utils.popup.profile.ProfileViewModel
import co.tortano.langmate.utils.popup.profile.ProfileViewModelInterface
import co.tortano.langmate.utils.popup.promotion.PromotionFragment
import co.tortano.langmate.utils.popup.promotion.PromotionViewModel
import co.tortano.langmate.utils.popup.promotion.PromotionViewModelImpl
import co.tortano.langmate.utils.popup.smile.SmileAndPremiumFragment
import co.tortano.langmate.utils.popup.smile.SmileFragment
import co.tortano.langmate.utils.popup.twitterAuthorization.TwitterAuthorizationFragment
import co.tortano.langmate.utils.popup.userBanned.UserBannedViewModel
import co.tortano.langmate.utils.popup.userBanned.UserBannedViewModelImpl
import co.tortano.langmate.utils.various.WebViewFragment

import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Base application class for this application.
 */
class MainApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Static holders that other code can read without a Koin lookup. context has a private setter,
     * so only this class can assign it, and onCreate does so once. Reading it before onCreate
     * throws, as with any unset lateinit. currentActivity is updated by the lifecycle callbacks
     * below. It is null at start and again whenever the recorded activity is stopped, saved or
     * destroyed, so every reader must handle null.
     */
    companion object {
        lateinit var context: Context
            private set
        var currentActivity: Activity? = null

        /**
         * Compile-time string constant whose value equals its own name, reachable as
         * MainApplication.EXTRA_VIDEO_PATH from any class.
         */
        const val EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH"
    }

    /**
     * The order of steps matters. The context is stored first, consent flags come next, Koin is
     * started before callbacks that resolve from it are registered, and the previous crash handler
     * is captured while it is being replaced.
     */
    override fun onCreate() {
        super.onCreate()
        // Assigned before every other step, so code reached from the later steps can read
        // MainApplication.context without hitting an unset lateinit.
        context = applicationContext
        // Applies the consent and privacy flags ahead of Adjust setup and Koin startup, so they
        // are already set when any later step runs.
        initAds()
        // Adjust is reached through its own getInstance() rather than through Koin, so this call
        // does not depend on the Koin context started below. It receives the Application itself.
        AdjustManager.getInstance().setup(this)
        // A second startKoin on the global context in the same process throws, so this must run
        // only once. The three module properties are already built here, because member
        // initializers run during construction, before onCreate.
        startKoin {
            // Makes Koin's fragment factory available. The definitions in fragmentModules are the
            // fragments it can build.
            fragmentFactory()
            // use the Android context given there
            androidContext(this@MainApplication)
            // use AndroidLogger as Koin Logger
            androidLogger()
            // module list
            loadKoinModules(listOf(dataModules, viewModelModules, fragmentModules))
        }
        // Registered after startKoin, because onActivityResumed and onActivityPaused resolve
        // PopupDialogManagerInterface through Koin. onTerminate removes this registration again.
        registerActivityLifecycleCallbacks(this)
        // The current default handler is read inside the argument list before
        // setDefaultUncaughtExceptionHandler replaces it, so AppException receives the handler
        // that was active before. If the two steps were split and reversed, previousHandler would
        // be the AppException itself.
        Thread.setDefaultUncaughtExceptionHandler(
            AppException(
                context = this, previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            )
        )
    }
    /**
     * One IO-dispatcher scope shared by every provider and manager that is handed applicationScope
     * below. Nothing in this class cancels it, so coroutines launched in it are not tied to any
     * activity or screen. It is initialized during construction, before any Koin definition that
     * reads it can be resolved.
     */
    private val applicationScope = CoroutineScope(Dispatchers.IO)


    /**
     * Privacy and consent settings for the mediated ad networks.
     */
    private fun initAds() {
        // Each network's consent or privacy flag is set through that network's own static API,
        // using fixed values. Nothing here reads user input.
        PangleMediationAdapter.setPAConsent(1)
        VunglePrivacySettings.setCCPAStatus(true)

        // Inside apply, this is the MBridge SDK object, so the Application is passed explicitly as
        // this@MainApplication for the context argument.
        MBridgeSDKFactory.getMBridgeSDK().apply {
            setConsentStatus(this@MainApplication, 1)
            setDoNotTrackStatus(false)
        }
    }

    /**
     * The platform does not call onTerminate on production devices, so this unregister normally
     * does not run. Callbacks simply end with the process.
     */
    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(this)
    }

    /**
     * Hooks a single third-party activity as soon as it is created, before it is started, to apply
     * window-inset handling to it.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Matched by fully qualified class name as a string, so renaming or moving that class is
        // not caught at compile time and the branch would silently stop matching. Every other
        // activity falls through with no action.
        when (activity.javaClass.name) {
            "com.divyanshu.draw.activity.DrawingActivity" -> {
                activity.setupDrawingActivityWindowInsets()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Both start and resume record the activity. During a switch from A to B, B's start
        // already points currentActivity at B before A is stopped.
        currentActivity = activity
    }

    /**
     * Resume records the activity and then notifies the popup dialog manager. Because that manager
     * is a Koin single, each call reaches the same instance.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        // Koin's get() throws if PopupDialogManagerInterface has no binding. dataModules binds it
        // as a single.
        get<PopupDialogManagerInterface>().onActivityResume()
    }

    /**
     * Pause only notifies the popup dialog manager and leaves currentActivity as it is. An
     * activity that is paused but still visible stays the recorded one.
     */
    override fun onActivityPaused(activity: Activity) {
        get<PopupDialogManagerInterface>().onActivityPause()
    }

    override fun onActivityStopped(activity: Activity) {
        // Clears only if the stopped activity is the recorded one. Example: A opens B, so A
        // pauses, B starts and resumes (currentActivity = B), and then A stops. Since A != B,
        // currentActivity stays B rather than becoming null.
        currentActivity = if (activity == currentActivity) null else currentActivity
    }

    /**
     * The same conditional clear runs when state is saved, so a recorded activity that saves its
     * state is dropped even while it still exists. The next start or resume sets it again.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        currentActivity = if (activity == currentActivity) null else currentActivity
    }

    /**
     * The conditional clear runs a third time on destroy, so a destroyed activity is never left
     * recorded, even if the stop and save clears were skipped because it was no longer current
     * then.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = if (activity == currentActivity) null else currentActivity
    }

    /**
     * These are definitions only; nothing is built until it is first resolved. A single keeps one
     * instance per Koin context, and a factory builds a new one on every get(). Each bare get() is
     * resolved by the declared type of the constructor parameter, so a missing binding fails only
     * on first use. Factories that destructure parameters (Wallet, User, userId, Announcement,
     * and chat/myUser/coreUser) must be called with parametersOf in that order and with those
     * types. ChatManager takes two User values in a row, and the types cannot catch them being
     * swapped.
     */
    private val dataModules = module {
        // [DataProvider] singleton
        single<DataProviderInterface> { DataProvider(applicationScope) }
        // [CachedFilesProvider] singleton
        single<CachedFilesProviderInterface> {
            // Gets the DataProvider single above and the shared applicationScope. The named
            // arguments make the pairing explicit where the other bindings rely on position.
            CachedFilesProvider(
                dataProvider = get(),
                appScope = applicationScope
            )
        }
        // [ChatsProvider] singleton
        single<ChatsProviderInterface> {
            // All three collaborators are resolved purely by the constructor's parameter types.
            // Because this is a single, they are fetched once, the first time ChatsProvider itself
            // is requested.
            ChatsProvider(
                get(),
                get(),
                get(),
            )
        }
        // [UsersProvider] singleton
        single<UsersProviderInterface> {
            // Four type-resolved dependencies. Any of them that are singles and not yet built are
            // created at this point, so the first request for UsersProvider can build several
            // objects.
            UsersProvider(
                get(),
                get(),
                get(),
                get(),
            )
        }
        // [CardsProvider] singleton
        single<CardsProviderInterface> {
            // No CoroutineScope is bound in these modules, so applicationScope is passed as a
            // plain value after the three Koin-resolved arguments rather than through get().
            CardsProvider(
                get(),
                get(),
                get(),
                applicationScope,
            )
        }
        // [LandingProviders] singleton
        single<LandingProvidersInterface> {
            // Two type-resolved collaborators. Like the other singles, it is built lazily on its
            // first request, not when startKoin runs.
            LandingProviders(
                get(),
                get(),
            )
        }
        // [FriendsProvider] singleton
        single<FriendsProviderInterface> {
            // Five constructor dependencies, more than any other single here, all resolved by type
            // at first request.
            FriendsProvider(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // [AnnouncementsProvider] singleton
        single<AnnouncementsProviderInterface> {
            // Two resolved collaborators plus the shared scope. Any work it launches there is not
            // cancelled by a screen closing.
            AnnouncementsProvider(
                get(),
                get(),
                applicationScope,
            )
        }
        // [LocationProvider] singleton
        single<LocationProviderInterface> {
            // Has no constructor dependencies, so resolving it never builds anything else.
            LocationProvider()
        }
        // [NotificationsProvider] singleton
        single<NotificationsProviderInterface> {
            // observeFCMData is called once, inside the single's definition, right after
            // construction. Observation therefore begins on the first request for
            // NotificationsProviderInterface, not at app start, and is not repeated on later
            // requests.
            NotificationsProvider(
                get()
            ).also { it.observeFCMData() }
        }
        // [BackupProvider] singleton
        single<BackupProviderInterface> {
            // Receives one resolved collaborator and the shared applicationScope.
            BackupProvider(
                get(),
                applicationScope,
            )
        }
        // [BillingProvider] singleton
        single<BillingProviderInterface> {
            // Receives only the shared scope, passed by name. It needs nothing else from Koin.
            BillingProvider(
                appScope = applicationScope
            )
        }
        // [ReportsDataProvider] singleton
        single<ReportsDataProviderInterface> {
            // Built without arguments. It is a separate binding from ReportsProvider below, which
            // resolves two collaborators by type.
            ReportsDataProvider()
        }
        // [ReportsProvider] singleton
        single<ReportsProviderInterface> {
            // Two type-resolved dependencies, built on first request.
            ReportsProvider(
                get(),
                get(),
            )
        }
        // [PhotosProvider] singleton
        single<PhotosProviderInterface> {
            // Gets only the DataProvider single, passed by name.
            PhotosProvider(
                dataProvider = get()
            )
        }
        // [WalletManager] factory
        factory<WalletManagerInterface> { (wallet: Wallet) ->
            WalletManager(
                wallet,
                get(),
                get(),
                get(),
                applicationScope,
            )
        }
        // [LoginManager] singleton
        single<LoginManagerInterface> {
            // LoginManager is a single, unlike the per-object Wallet, User, AccountDeletion,
            // Announcement and Chat managers around it. Every resolver shares this one instance.
            LoginManager(
                get(),
                get(),
                get(),
            )
        }
        // [UserManager] factory
        factory<UserManagerInterface> { (user: User) ->
            UserManager(
                user,
                get(),
                get(),
                get(),
            )
        }
        // [AccountDeletionManager] factory
        factory<AccountDeletionManagerInterface> { (userId: String) ->
            AccountDeletionManager(
                userId = userId,
            )
        }
        // [AnnouncementManager] factory
        factory<AnnouncementManagerInterface> { (announcement: Announcement) ->
            AnnouncementManager(
                announcement,
                get(),
                get(),
            )
        }
        // [ChatManager] factory
        factory<ChatManagerInterface> { (chat: Chat, myUser: User, coreUser: User) ->
            ChatManager(
                chat,
                myUser,
                coreUser,
                get(),
                get(),
                get(),
            )
        }
        // [CensorManager] singleton
        single<CensorManagerInterface> {
            // One shared CensorManager, built on first use from one type-resolved collaborator.
            CensorManager(
                get(),
            )
        }
        // [OnboardingManager] singleton
        single<OnboardingManagerInterface> {
            // Single with two type-resolved collaborators.
            OnboardingManager(
                get(),
                get(),
            )
        }
        // [AppReviewManager] singleton
        single<AppReviewManagerInterface> {
            // Two resolved collaborators plus the shared applicationScope, passed by position as
            // the last argument.
            AppReviewManager(
                get(),
                get(),
                applicationScope
            )
        }
        // [CurrentUserSupervisor] singleton
        single<CurrentUserSupervisorInterface> {
            // A single, so every view model that resolves CurrentUserSupervisorInterface receives
            // the same instance.
            CurrentUserSupervisor(
                get(),
                get(),
            )
        }

        /** Standalone managers */
        single<DeviceManagerInterface> { DeviceManager() }
        // These managers take no Koin-resolved arguments. Each is still built lazily, on its first
        // request.
        single<TwitterManagerInterface> { TwitterManager() }
        // androidContext() returns the Application registered through androidContext() in
        // startKoin. Without that registration, resolving NetworkManager would throw.
        single<NetworkManagerInterface> { NetworkManager(androidContext()) }
        single<AdmobManagerInterface> { AdmobManager() }
        single<ViewedManagerInterface> { ViewedManager() }
        // Because this is a single, the instance the lifecycle callbacks notify on resume and
        // pause is the same one every other resolver receives.
        single<PopupDialogManagerInterface> { PopupDialogManager() }

        // Text-to-speech
        single<TTSManagerInterface> { TTSManager(androidContext()) }
        // Translation and romanization are separate singles with no constructor dependencies.
        single<TranslateManagerInterface> { TranslateManager() }
        single<RomanizeManagerInterface> { RomanizeManager() }

        // Single with no dependencies. Each resolver shares the one instance.
        single<SntpManagerInterface> { SntpManager() }
    }

    /**
     * Every view model here is a factory, so each request gives a new instance. Parameterized ones
     * destructure parametersOf values by position. ContinueWith takes one Boolean. ChatViewModel
     * passes chat, myUser and coreUser on to the ChatManager factory in that order, so each chat
     * view model gets its own ChatManager. ChangeText and OnboardingAboutMe take title,
     * placeholder, text, minChar, maxChar, where placeholder becomes description and text becomes
     * defaultValue. PicksList copies the selected list with toMutableList, so edits inside the
     * view model do not reach the caller's list.
     */
    private val viewModelModules = module {
        // [StartupViewModel] factory
        factory<StartupViewModel> {
            // Three type-resolved dependencies, looked up again on every request. Singles come
            // back as the same instances, while factory bindings would be new each time.
            StartupViewModelImpl(
                get(),
                get(),
                get()
            )
        }
        // [IntroViewModel] factory
        factory<IntroViewModel>  {
            // Same shape as the startup binding. A new IntroViewModelImpl is built per request,
            // with three type-resolved arguments.
            IntroViewModelImpl(
                get(),
                get(),
                get(),
            )
        }
        // [ContinueWithViewModel] factory
        factory<ContinueWithViewModel> { (isCreateAccount: Boolean) ->
            ContinueWithViewModelImpl(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                isCreateAccount,
            )
        }
        // [OnboardingPage1ViewModel] factory
        factory<OnboardingPage1ViewModel> {
            // Each onboarding page has its own binding. Pages 3 to 7 take one collaborator each,
            // pages 1 and 2 take two and page 8 takes three.
            OnboardingPage1ViewModelImpl(
                get(),
                get(),
            )
        }
        // [OnboardingPage2ViewModel] factory
        factory<OnboardingPage2ViewModel> {
            OnboardingPage2ViewModelImpl(
                get(),
                get(),
            )
        }
        // [OnboardingPage3ViewModel] factory
        factory<OnboardingPage3ViewModel> {
            OnboardingPage3ViewModelImpl(
                get(),
            )
        }
        // [OnboardingPage4ViewModel] factory
        factory<OnboardingPage4ViewModel> {
            OnboardingPage4ViewModelImpl(
                get(),
            )
        }
        // [OnboardingPage5ViewModel] factory
        factory<OnboardingPage5ViewModel> {
            OnboardingPage5ViewModelImpl(
                get(),
            )
        }
        // [OnboardingPage6ViewModel] factory
        factory<OnboardingPage6ViewModel> {
            OnboardingPage6ViewModelImpl(
                get(),
            )
        }
        // [OnboardingPage7ViewModel] factory
        factory<OnboardingPage7ViewModel> {
            OnboardingPage7ViewModelImpl(
                get(),
            )
        }
        // [OnboardingPage8ViewModel] factory
        factory<OnboardingPage8ViewModel> {
            OnboardingPage8ViewModelImpl(
                get(),
                get(),
                get()
            )
        }
        // [LandingViewModel] factory
        factory<LandingViewModel> {
            // Ten positional get() calls, each resolved by the type of the matching constructor
            // parameter. Two parameters of the same single type would receive the same instance.
            LandingViewModelImpl(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // [AroundMeViewModel] factory
        factory<AroundMeViewModel> {
            // Five type-resolved collaborators. A new view model is built per request, but the
            // singles it receives are shared with every other screen.
            AroundMeViewModelImpl(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // [CardsViewModel] factory
        factory<CardsViewModel> {
            // Same five-argument pattern as AroundMe, resolved by each parameter's declared type.
            CardsViewModelImpl(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // [ChatsListViewModel] factory
        factory<ChatsListViewModel> {
            // Two type-resolved collaborators per new instance.
            ChatsListViewModelImpl(
                get(),
                get(),
            )
        }
        // [FriendRequestsViewModel] factory
        factory<FriendRequestsViewModel> {
            // Four collaborators, resolved by type for each new view model.
            FriendRequestsViewModelImpl(
                get(),
                get(),
                get(),
                get(),
            )
        }
        // [MyFriendFilterViewModel] factory
        factory<MyFriendFilterViewModel> {
            // Three type-resolved collaborators. The ChatViewModel binding that follows is the one
            // that takes parameters, and it forwards them to ChatManager.
            MyFriendFilterViewModelImpl(
                get(),
                get(),
                get(),
            )
        }
        // [ChatViewModel] factory
        factory<ChatViewModel> { (chat: Chat, myUser: User, coreUser: User) ->
            ChatViewModelImpl(
                userSupervisor = get(),
                chatManager = get(parameters = { parametersOf(chat, myUser, coreUser) }),
                cachedFilesProvider = get(),
                locationProvider = get(),
                notificationsProvider = get(),
                censorManager = get(),
                chatProvider = get(),
                userProvider = get(),
                friendsProvider = get(),
            )
        }
        // [MyPageViewModel] factory
        factory<MyPageViewModel> {
            // Three collaborators resolved by type on each request.
            MyPageViewModelImpl(
                get(),
                get(),
                get(),
            )
        }
        // [MyProfileViewModel] factory
        factory<MyProfileViewModel> {
            // Five type-resolved collaborators. The ChangeText factories below take no Koin
            // dependencies, only the five positional parameters.
            MyProfileViewModelImpl(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        // [ChangeTextViewModel] factory
        factory<ChangeTextViewModel> { (
                                            title: String,
                                            placeholder: String?,
                                            text: String,
                                            minChar: Int,
                                            maxChar: Int
                                        ) ->
            ChangeTextViewModelImpl(
                title = title,
                defaultValue = text,
                description = placeholder,
                minLength = minChar,
                maxLength = maxChar
            )
        }
        // [OnboardingAboutMeChangeTextViewModel] factory
        factory<OnboardingAboutMeChangeTextViewModel> { (
                                            title: String,
                                            placeholder: String?,
                                            text: String,
                                            minChar: Int,
                                            maxChar: Int
                                        ) ->
            OnboardingAboutMeChangeTextViewModelImpl(
                title = title,
                defaultValue = text,
                description = placeholder,
                minLength = minChar,
                maxLength = maxChar
            )
        }
        // [AnnouncementsViewModel] factory
        factory<AnnouncementsViewModel> {
            // Takes only the announcements provider. The details binding below instead builds a
            // new AnnouncementManager for each announcement it is given.
            AnnouncementsViewModelImpl(
                announcementsProvider = get(),
            )
        }
        // [AnnouncementDetailsViewModel] factory
        factory<AnnouncementDetailsViewModel> { (announcement: Announcement) ->
            AnnouncementDetailsViewModelImpl(
                announcementManager = get(parameters = { parametersOf(announcement) }),
            )
        }
        // [SettingsViewModel] factory
        factory<SettingsViewModel> {
            // Two type-resolved collaborators per new settings view model.
            SettingsViewModelImpl(
                get(),
                get(),
            )
        }
        // [NotificationsViewModel] factory
        factory<NotificationsViewModel> {
            // One collaborator, resolved by type.
            NotificationsViewModelImpl(
                get(),
            )
        }
        // [PermissionsViewModel] factory
        factory<PermissionsViewModel> {
            // One collaborator, resolved by type.
            PermissionsViewModelImpl(
                get(),
            )
        }
        // [LanguageViewModel] factory
        factory<LanguageViewModel> {
            // Built with no arguments on every request.
            LanguageViewModelImpl()
        }
        // [BackupViewModel] factory
        factory<BackupViewModel> {
            // Receives the BackupProvider single by name, so each backup screen shares that
            // provider.
            BackupViewModelImpl(
                backupProvider = get(),
            )
        }
        // [SupportViewModel] factory
        factory<SupportViewModel> {
            // No dependencies. The ProfileViewModel binding below expects a User and a
            // ProfileData, in that order, and unpacks ProfileData into separate flags.
            SupportViewModelImpl()
        }
        // [ProfileViewModel] factory
        factory<ProfileViewModelInterface> { (user: User, data: ProfileData) ->
            ProfileViewModel(
                user = user,
                isFriend = data.isFriend,
                shouldShowLikeDislikeButtons = data.shouldShowLikeDislikeButtons,
                showLikeButtonCoinTag = data.showLikeButtonCoinTag,
                shouldShowReportUser = data.shouldShowReportUser,
                shouldShowPreviewActionButtons = data.shouldShowPreviewActionButtons
            )
        }
        // [AudioRecorderViewModel] factory
        factory<AudioRecorderViewModelInterface> {
            // No dependencies. Each request gives a fresh recorder view model, so no state carries
            // over between uses.
            AudioRecorderViewModel()
        }
        // [FilterProfileTipViewModel] factory
        factory<FilterProfileTipViewModel> {
            // One type-resolved collaborator.
            FilterProfileTipViewModelImpl(
                get(),
            )
        }
        // [BuyCoinsViewModel] factory
        factory<BuyCoinsViewModel> {
            // Two collaborators, resolved by type.
            BuyCoinsViewModelImpl(
                get(),
                get(),
            )
        }
        // [BuyPremiumViewModel] factory
        factory<BuyPremiumViewModel> {
            // One collaborator, resolved by type.
            BuyPremiumViewModelImpl(
                get(),
            )
        }
        // [BecomePlusViewModel] factory
        factory<BecomePlusViewModel> {
            // One collaborator. The PicksList and PickTags bindings that follow take five
            // positional parameters each and unpack their style objects into flags.
            BecomePlusViewModelImpl(
                get(),
            )
        }
        // [PicksListViewModel] factory
        factory<PicksListViewModel> { (
                                           title: String,
                                           listItemsAll: List<PickInterface>,
                                           listItemsSelected: List<PickInterface>,
                                           display: PicksListViewModelImpl.Display,
                                           style: PickListStyle
                                       ) ->
            PicksListViewModelImpl(
                title = title,
                picks = listItemsAll,
                currentPicks = listItemsSelected.toMutableList(),
                display = display,
                hideSearchAndPopulate = style.hideSearchAndPopulate,
                isFullScreen = style.isFullScreen,
                isMultiPick = style.isMultiPick,
            )
        }
        // [PickTagsViewModel] factory
        factory<PickTagsViewModel> { (
                                           listItemsAll: List<Tag>,
                                           listItemsSelected: List<Tag>,
                                           tagsMaxCount: Int,
                                           title: String,
                                           style: PickTagStyle
                                       ) ->
            PickTagsViewModelImpl(
                allTags = listItemsAll,
                selectedTags = listItemsSelected,
                tagsMaxCount = tagsMaxCount,
                title = title,
                hideCancelButton = style.hideCancelButton,
                isFullScreen = style.isFullScreen,
            )
        }
        // [MatchFilterViewModel] factory
        factory<MatchFilterViewModel> { (
                                           isLocationFilterActive: Boolean,
                                           filter: Filter
                                       ) ->
            MatchFilterViewModelImpl(
                get(),
                isLocationFilterActive,
                filter
            )
        }
        // [ChangeMyLocationViewModel] factory
        factory<ChangeMyLocationViewModel> { (
                                           filter: LocationFilter
                                       ) ->
            ChangeMyLocationViewModelImpl(
                filter = filter
            )
        }
        // [GotMatchViewModel] factory
        factory<GotMatchViewModelInterface> { (myUser: User, coreUser: User) ->
            GotMatchViewModel(
                myUser,
                coreUser,
                get(),
            )
        }
        // [GotMatchPresenter] factory
        factory<GotMatchPresenter> {
            // The presenter takes no parametersOf values, unlike the GotMatchViewModel binding
            // above. That one receives myUser and coreUser, and since both are User, swapping them
            // is not caught by type.
            GotMatchPresenterImpl(
                get(),
            )
        }
        // [DeleteAccountViewModel] factory
        factory<DeleteAccountViewModel> {
            // Two collaborators, resolved by type.
            DeleteAccountViewModelImpl(
                get(),
                get(),
            )
        }
        // [UserBannedViewModel] factory
        factory<UserBannedViewModel> {
            // One collaborator, resolved by type.
            UserBannedViewModelImpl(
                get(),
            )
        }
        // [PromotionViewModel] factory
        factory<PromotionViewModel> {
            // Three collaborators, resolved by type on each request.
            PromotionViewModelImpl(
                get(),
                get(),
                get(),
            )
        }
    }

    /**
     * Every fragment here is a factory with a no-argument constructor. Each resolution gives a new
     * fragment, and nothing is injected through the constructor.
     */
    private val fragmentModules = module {
        // [NavHostFragment] factory
        factory<NavHostFragment> {
            // The androidx navigation host is also built through Koin's fragment factory, with its
            // plain constructor.
            NavHostFragment()
        }
        // [AroundMeFragment] factory
        factory<AroundMeFragment> {
            AroundMeFragment()
        }
        // [CardsFragment] factory
        factory<CardsFragment> {
            CardsFragment()
        }
        // [FriendRequestsFragment] factory
        factory<FriendRequestsFragment> {
            FriendRequestsFragment()
        }
        // [MyFriendFilterFragment] factory
        factory<MyFriendFilterFragment> {
            MyFriendFilterFragment()
        }
        // [ChatsListFragment] factory
        factory<ChatsListFragment> {
            ChatsListFragment()
        }
        // [MyPageFragment] factory
        factory<MyPageFragment> {
            MyPageFragment()
        }
        // [TwitterAuthorizationFragment] factory
        factory<TwitterAuthorizationFragment> {
            // Built like the others, with no arguments and a new instance per request.
            TwitterAuthorizationFragment()
        }
        // [WebViewFragment] factory
        factory<WebViewFragment> {
            WebViewFragment()
        }
        // [MatchFilterFragment] factory
        factory<MatchFilterFragment> {
            MatchFilterFragment()
        }
        // [DeleteAccountFragment] factory
        factory<DeleteAccountFragment> {
            DeleteAccountFragment()
        }
        // [SmileAndPremiumFragment] factory
        factory<SmileAndPremiumFragment> {
            SmileAndPremiumFragment()
        }
        // [SmileFragment] factory
        factory<SmileFragment> {
            SmileFragment()
        }
        // [NewBuyPremiumFragment] factory
        factory<NewBuyPremiumFragment> {
            NewBuyPremiumFragment()
        }
        // [NewBecomePlusFragment] factory
        factory<NewBecomePlusFragment> {
            NewBecomePlusFragment()
        }
        // [PromotionFragment] factory
        factory<PromotionFragment> {
            // Last fragment binding. Any fragment missing from this list is not built by a
            // definition here.
            PromotionFragment()
        }
    }
}
