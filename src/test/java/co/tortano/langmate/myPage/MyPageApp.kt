/*
 * These helpers drive My page. MyPageApp starts the landing activity, waits for the landing screen
 * and taps tab 4; open and shown then move between screens. The free functions find resumed child
 * fragments and list rows by their text. Every wait runs through idleUntil inside assertTrue, so a
 * screen that never appears fails the calling test instead of yielding null.
 */
package co.tortano.langmate.myPage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import co.tortano.langmate.databinding.FragmentLoggedInBinding
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.loggedIn.LandingFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.signUpAndLogIn
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** Signs [identity] up and in, starts the landing screen as login does and opens My page (tab 4). */
internal class MyPageApp(identity: String) {
    /**
     * The activity is initialised before the init block runs, because init reads it through shown.
     */
    val activity: AppCompatActivity =
        Robolectric.buildActivity(LandingActivity::class.java, signUpAndLogIn(identity)).setup().get()

    init {
        assertTrue(idleUntil { shown() is LandingFragment })
        // Clicks the tab's own view, so the switch goes through the tab layout's listener.
        FragmentLoggedInBinding.bind(shown()!!.requireView()).tabLayout.getTabAt(4)!!.view.performClick()
        home()
    }

    /** Waits for My page, the landing screen's tab 4, to be shown. */
    fun home(): Fragment {
        var page: Fragment? = null
        assertTrue(idleUntil {
            (shown() as? LandingFragment)?.childFragmentManager?.findFragmentByTag("f4")?.takeIf { it.isResumed }
                ?.also { page = it } != null
        })
        return page!!
    }

    /**
     * Walks two levels down: the activity's navigation host, then the screen that host shows. The
     * result is null while either is missing.
     */
    fun shown(): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /** Clicks [view] and waits until a resumed [T] is the screen shown. */
    inline fun <reified T : Fragment> open(view: View): T {
        view.performClick()
        var screen: T? = null
        // The reified T lets the as? T check work at run time, so a screen of another type keeps
        // the wait going.
        assertTrue(idleUntil { (shown() as? T)?.takeIf { it.isResumed }?.also { screen = it } != null })
        return screen!!
    }
}

/** Waits for the newest resumed [T] among [parent]'s child fragments (a popup it shows, the screen a popup holds). */
internal inline fun <reified T : Fragment> childOf(parent: Fragment): T {
    var child: T? = null
    assertTrue(idleUntil {
        // lastOrNull keeps the most recently added resumed match, so an older popup that is still
        // resumed is passed over.
        parent.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isResumed }?.also { child = it } != null
    })
    return child!!
}

/** Waits for the row under [list] that shows [text], or fails. */
internal fun rowWith(list: ViewGroup, text: String): View {
    var row: View? = null
    assertTrue(idleUntil {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.hasText(text) }?.also { row = it } != null
    })
    return row!!
}

internal fun View.hasText(text: String): Boolean = textView(text) != null

/** The text view under this view (or this view) that shows [text]. */
internal fun View.textView(text: String): View? =
    if (this is TextView && this.text.toString() == text) this
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).textView(text) } }
