/*
 * Builds the logged-in screen, makes sure a NavHostFragment fills fragmentContainerView, and
 * forwards notification extras to the landing screen's view model. onCreate reads the launch
 * intent once, and onNewIntent does the same for each later intent. Each bundle is parsed
 * asynchronously by the injected notifications provider, and only a successful result reaches
 * LandingFragment, found among the host's current children.
 */
package co.tortano.langmate.loggedIn

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import co.tortano.langmate.R
import co.tortano.langmate.data.providers.NotificationsProviderInterface
import co.tortano.langmate.databinding.ActivityLoggedInBinding

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

/**
 * Hosts navigation_graph (start destination loggedIn, the LandingFragment). A notification bundle
 * in the starting or a new intent is handed on to the landing view model.
 */
class LandingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoggedInBinding
    private val notificationsProvider by inject<NotificationsProviderInterface>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoggedInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The layout may already name the NavHostFragment; otherwise it is added here.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) == null) {
            // commitNow runs the transaction at once, so findFragmentById finds the host right
            // away; marking it as the primary navigation fragment lets it take back presses for
            // its own back stack.
            val host = NavHostFragment.create(R.navigation.navigation_graph)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
        // Handled only on a fresh start: after recreation the same launch intent is still
        // attached, and reading it again would deliver its notification twice.
        if (savedInstanceState == null) handleNotification(intent.extras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reads the new intent's extras from the parameter, because getIntent still returns the
        // launch intent unless setIntent is called.
        handleNotification(intent.extras)
    }

    private fun handleNotification(extras: Bundle?) {
        val bundle = extras ?: return
        // The coroutine is bound to the activity's lifecycle, so a parse still running when the
        // activity is destroyed is cancelled, and nothing is delivered.
        lifecycleScope.launch {
            // Bundles that are not a notification (e.g. deep-link extras) fail and are ignored.
            notificationsProvider.notification(bundle).success { notification ->
                landingFragment()?.viewModel?.receivedNotification(notification)
            }
        }
    }

    /**
     * Returns null when the host is missing or LandingFragment is not among its current children;
     * in that case the parsed notification is dropped.
     */
    private fun landingFragment(): LandingFragment? =
        (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NavHostFragment)
            ?.childFragmentManager
            ?.fragments
            ?.firstOrNull { it is LandingFragment } as? LandingFragment
}
