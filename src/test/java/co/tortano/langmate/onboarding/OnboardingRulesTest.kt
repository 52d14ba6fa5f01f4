/*
 * Checks the rules the onboarding pages enforce before Next lets the user on: a name free of
 * censored words, a birthday at least 18 years back, and required choices on later pages. Each
 * test builds StartupActivity, takes its NavHostFragment and jumps straight to a page by
 * navigating to that page's destination id. Values are set either through the page's views or
 * directly on the shared OnboardingManagerInterface from Koin. Pages update asynchronously, so
 * each step is followed by idle() or waitUntil() before asserting. Koin is stopped before the
 * class runs and after each test, because each activity's application starts it anew.
 */
package co.tortano.langmate.onboarding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.data.managers.OnboardingManagerInterface
import co.tortano.langmate.data.managers.SntpManager
import co.tortano.langmate.startup.StartupActivity
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding pages as StartupActivity's navigation graph hosts them. */
@RunWith(RobolectricTestRunner::class)
class OnboardingRulesTest {

    /**
     * Set in startOnboarding before each test, and used by every lookup of the page and of
     * destinations.
     */
    private lateinit var navHost: NavHostFragment
    private val manager get() = GlobalContext.get().get<OnboardingManagerInterface>()
    /**
     * The getter reads the nav host's primary navigation fragment afresh each time, so it follows
     * every navigation.
     */
    private val page: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

    @Before
    fun startOnboarding() {
        // Clears the stored documents so word lists added by one test do not reach the next.
        FirebaseFirestore.resetForTesting()
        val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        idle()
    }

    @After
    fun stop() = stopKoin()

    companion object {
        /** Each test's application starts Koin; a class run before this one may have left it started. */
        @BeforeClass
        @JvmStatic
        fun stopLeftKoin() = stopKoin()
    }

    @Test
    fun nameMustBeGivenAndFreeOfCensoredWords() {
        // The word lists as the app reads them: documents with a "text" field.
        FirebaseFirestore.getInstance().collection("BadWords").add(mapOf("text" to "Badword"))
        // The stored word "Badword" differs in case from the "badword" typed below, so the popup
        // only appears if the check ignores case.
        FirebaseFirestore.getInstance().collection("SpamWords").add(mapOf("text" to "spamlink"))
        open(destination("onboardingPage1"))
        val button = next()
        // Next starts disabled while the name is empty. Any text enables it, and the censorship
        // check runs only on click.
        assertFalse(button.isEnabled)

        nameInput().setText("Ann badword")
        idle()
        assertTrue(button.isEnabled)
        button.performClick()
        // The check is asynchronous. The censored popup is shown as a child of the page, and
        // navigation stays on page 1.
        waitUntil { page.childFragmentManager.fragments.any { it is PopupDialog } }
        val popup = page.childFragmentManager.fragments.filterIsInstance<PopupDialog>().single()
        assertEquals(page.getString(R.string.popup_text_censored_title), popup.binding.titleLabel.text.toString())
        assertEquals(destination("onboardingPage1"), navHost.navController.currentDestination?.id)

        // A clean name passes the check, and navigation moves on to page 2.
        nameInput().setText("Ann")
        idle()
        next().performClick()
        waitUntil { navHost.navController.currentDestination?.id == destination("onboardingPage2") }
        assertEquals(destination("onboardingPage2"), navHost.navController.currentDestination?.id)
    }

    @Test
    fun nameIsAcceptedWhileTheWordListsAreEmpty() {
        // With no BadWords or SpamWords documents stored, the check still lets the name through.
        open(destination("onboardingPage1"))
        nameInput().setText("Ann")
        idle()
        next().performClick()
        waitUntil { navHost.navController.currentDestination?.id == destination("onboardingPage2") }
        assertEquals(destination("onboardingPage2"), navHost.navController.currentDestination?.id)
    }

    @Test
    fun birthdayCannotBeUnder18() {
        // Nothing answers SNTP on this port, so the minimum-age date follows the device clock.
        SntpManager.host = "127.0.0.1"
        SntpManager.port = 9
        // The short timeout lets the time lookup fail well within waitUntil's five seconds.
        SntpManager.timeoutMillis = 300
        open(destination("onboardingPage2"))
        view<View>(R.id.birthdayUnsetContainer).performClick()
        val picker = view<DatePicker>(R.id.birthdayPicker)
        // The picker's maxDate is only set once the time lookup gives up, and it must lie more
        // than a year in the past before a date is chosen.
        waitUntil { picker.maxDate < System.currentTimeMillis() - 1000L * 3600 * 24 * 365 }

        val adultLimit = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        val tenYearsOld = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }
        // A date ten years back is under the age limit, yet confirming it must store a date no
        // later than the 18-year limit.
        picker.updateDate(tenYearsOld.get(Calendar.YEAR), tenYearsOld.get(Calendar.MONTH), tenYearsOld.get(Calendar.DAY_OF_MONTH))
        view<View>(R.id.birthdayConfirmButton).performClick()
        idle()

        val birthday = Calendar.getInstance().apply { time = manager.birthday.value!! }
        // The stored birthday must be in the limit's year and not past the limit's day of year, so
        // the picked date has been replaced by one at or before the limit.
        assertEquals(adultLimit.get(Calendar.YEAR), birthday.get(Calendar.YEAR))
        assertFalse(birthday.get(Calendar.DAY_OF_YEAR) > adultLimit.get(Calendar.DAY_OF_YEAR))
    }

    @Test
    fun pagesWaitUntilFilledIn() {
        // Page 2 does not disable Next: with fields missing it asks first and stays.
        open(destination("onboardingPage2"))
        // Only gender is set, so the other required fields stay empty and Next shows a notice
        // popup instead of navigating.
        manager.gender.value = Gender.Female
        next().performClick()
        idle()
        val notice = page.childFragmentManager.fragments.filterIsInstance<PopupDialog>().single()
        assertEquals(page.getString(R.string.onboarding_select_more_than_one), notice.binding.descriptionLabel.text.toString())
        assertEquals(destination("onboardingPage2"), navHost.navController.currentDestination?.id)

        // Page 4 enables Next only when both speaking and learning languages have entries; setting
        // one of them alone leaves it disabled.
        open(destination("onboardingPage4"))
        assertFalse(next().isEnabled)
        manager.speakingLanguages.value = listOf(Language.NewLanguage("en", "English", "英語", 1))
        idle()
        assertFalse(next().isEnabled)
        manager.learningLanguages.value = listOf(Language.NewLanguage("ja", "Japanese", "日本語", 2))
        idle()
        assertTrue(next().isEnabled)

        // Page 6 needs at least one tag before Next is enabled.
        open(destination("onboardingPage6"))
        assertFalse(next().isEnabled)
        manager.tags.value = listOf(Tag("music", "Music", "音楽", 0))
        idle()
        assertTrue(next().isEnabled)

        open(destination("onboardingPage7"))
        // A description made only of spaces counts as empty, so blank text cannot pass page 7.
        manager.description.value = "   "
        idle()
        assertFalse(next().isEnabled)
        manager.description.value = "I like hiking."
        idle()
        assertTrue(next().isEnabled)
    }

    private fun open(destination: Int) {
        // Navigating by destination id skips the earlier pages, and the manager keeps whatever
        // values this test set before.
        navHost.navController.navigate(destination)
        idle()
    }

    /**
     * The cast to T is unchecked, so a wrong view type fails only where the result is used.
     */
    private fun <T : View> view(id: Int): T = page.requireView().findViewById(id)

    /** Destination ids of the graph (aapt's ids; R.java names only the actions). */
    private fun destination(name: String) = navHost.resources.getIdentifier(name, "id", navHost.requireContext().packageName)

    /**
     * Next is the only Button labeled with the continue string, and single() fails if a page shows
     * none or several.
     */
    private fun next() = views(page.requireView()).filterIsInstance<Button>()
        .single { it.text == page.getString(R.string.female_plus_continue) }

    /**
     * Page 1 must contain exactly one EditText, the name field.
     */
    private fun nameInput() = views(page.requireView()).filterIsInstance<EditText>().single()

    /**
     * Flattens the view tree depth first, each parent before its children, so nested buttons and
     * fields are found.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Five passes also run work that was posted by work run in an earlier pass.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Unlike idleUntil, this returns silently at the 5 s limit, and the assertion after each call
     * reports any failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
    }
}
