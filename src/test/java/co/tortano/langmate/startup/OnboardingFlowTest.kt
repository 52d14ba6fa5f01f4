/*
 * Walks a new identity through all eight onboarding pages, then checks that the account document
 * and the profile photo were stored. The helpers read the current page from the nav host, collect
 * every view under it recursively, and press its single continue button. next then waits until the
 * expected page class is the destination. Answers normally made through pickers are written
 * straight into onboarding() before continue is pressed. Bad-word and spam-word lists are seeded
 * before sign-up.
 */
package co.tortano.langmate.startup

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.data.entities.Country
import co.tortano.langmate.data.entities.Gender
import co.tortano.langmate.data.entities.Height
import co.tortano.langmate.data.entities.Language
import co.tortano.langmate.data.entities.Nationality
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.loggedIn.LandingActivity
import co.tortano.langmate.onboarding.OnboardingPage1Fragment
import co.tortano.langmate.onboarding.OnboardingPage2Fragment
import co.tortano.langmate.onboarding.OnboardingPage3Fragment
import co.tortano.langmate.onboarding.OnboardingPage4Fragment
import co.tortano.langmate.onboarding.OnboardingPage5Fragment
import co.tortano.langmate.onboarding.OnboardingPage6Fragment
import co.tortano.langmate.onboarding.OnboardingPage7Fragment
import co.tortano.langmate.onboarding.OnboardingPage8Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {

    @After
    fun tearDown() = resetApp()

    /**
     * The shown onboarding page is the primary fragment inside the nav host's child manager.
     */
    private fun AppCompatActivity.page(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Depth-first: the view itself, then every descendant; a view that is not a group yields only
     * itself.
     */
    private fun AppCompatActivity.views(view: View = page().requireView()): List<View> =
        listOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    /**
     * single fails the test if the page shows no button with the continue label, or more than one.
     */
    private fun AppCompatActivity.pressNext() =
        views().filterIsInstance<Button>().single { it.text == getString(R.string.female_plus_continue) }.performClick()

    /** Presses the shown page's next button and waits for [next]. */
    private fun AppCompatActivity.next(next: Class<out Fragment>) {
        pressNext()
        // The page's simple name is the assertion message, so a stuck step names the page it never
        // reached.
        assertTrue(next.simpleName, idleUntil { destinationFragment() == next.name })
    }

    @Test
    fun newUserGoesThroughTheOnboardingPagesAndLandsWithTheAccountStored() {
        FirebaseFirestore.getInstance().collection("BadWords").add(mapOf("text" to "badword"))
        FirebaseFirestore.getInstance().collection("SpamWords").add(mapOf("text" to "spamlink"))
        // The continue-with screen is reached through the create-account button with the given
        // provider and identity. Its sign-in button then leads to the first page.
        val activity = continueWith(R.id.createAccountButton, "apple.com", "apple-newcomer")
        click(activity, R.id.appleLoginButton)
        assertTrue(idleUntil { activity.destinationFragment() == OnboardingPage1Fragment::class.java.name })

        // The first page has exactly one text field. The name typed there is later looked for in
        // the stored document.
        activity.views().filterIsInstance<EditText>().single().setText("Aiko")
        activity.next(OnboardingPage2Fragment::class.java)
        // The pick lists and date picker hand their choices to the onboarding answers.
        onboarding().gender.value = Gender.Female
        // Birthday is set 25 years back from today.
        onboarding().birthday.value = Calendar.getInstance().apply { add(Calendar.YEAR, -25) }.time
        onboarding().height.value = Height("160")
        activity.next(OnboardingPage3Fragment::class.java)
        onboarding().nationality.value = Nationality("jpn")
        onboarding().countryOfResidence.value = Country("jp")
        activity.next(OnboardingPage4Fragment::class.java)
        onboarding().speakingLanguages.value = listOf(Language("ja"))
        onboarding().learningLanguages.value = listOf(Language("en"))
        activity.next(OnboardingPage5Fragment::class.java)
        // Page 5 takes no input here; continue moves straight on to page 6.
        activity.next(OnboardingPage6Fragment::class.java)
        onboarding().tags.value = listOf(Tag("travel"))
        activity.next(OnboardingPage7Fragment::class.java)
        onboarding().description.value = "I like trains."
        activity.next(OnboardingPage8Fragment::class.java)

        // The photo the picker hands back after cropping.
        val photo = File(activity.cacheDir, "picked.png")
        // A real 8×8 PNG is written so the upload has bytes. Its byte length is later matched
        // against the stored file.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        onboarding().imageUris.value = listOf(photo.toURI())
        // The last continue ends onboarding and starts LandingActivity, which is recorded on the
        // application's shadow.
        activity.pressNext()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil { started.peekNextStartedActivity()?.component?.className == LandingActivity::class.java.name })

        var stored: Map<String, Any>? = null
        // The account is read back from blueUsers under the signed-in uid. The listener runs
        // later, so stored is polled until it is set.
        FirebaseFirestore.getInstance().collection("blueUsers").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .get().addOnSuccessListener { stored = it.data }
        assertTrue(idleUntil { stored != null })
        assertTrue(stored!!.containsValue("Aiko"))
        // A file under filesDir/firebase-storage with the same byte length as the written PNG is
        // taken as the uploaded photo.
        assertTrue(File(activity.filesDir, "firebase-storage").walk().any { it.isFile && it.length() == photo.length() })
    }
}
