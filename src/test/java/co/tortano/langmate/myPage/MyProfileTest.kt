/*
 * Robolectric tests cover the My profile screen reached from My page. They check renaming and
 * editing the about-me text, picking tags, and refusing a birthday that makes the user younger
 * than 18. Each test opens the profile through MyPageApp, drives its popups by tapping rows and
 * buttons, then checks both the Firestore user document and what the screens show once the change
 * flows back.
 */
package co.tortano.langmate.myPage

import android.view.View
import android.widget.DatePicker
import co.tortano.langmate.R
import co.tortano.langmate.data.CurrentUserSupervisorInterface
import co.tortano.langmate.data.managers.SntpManager
import co.tortano.langmate.data.entities.Tag
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageMyProfileBinding
import co.tortano.langmate.databinding.FragmentMyPageMyProfileChangeTextBinding
import co.tortano.langmate.myPage.myProfile.MyProfileFragment
import co.tortano.langmate.myPage.myProfile.changeText.ChangeTextFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.tapInPopup
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyProfileTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun changedNameAndAboutMeAreStoredAndShown() {
        // The name censor builds its patterns from these collections; an empty one matches every text.
        FirebaseFirestore.getInstance().collection("BadWords").add(mapOf("text" to "badword"))
        // Both collections get one entry, so neither pattern list is empty when the new name is
        // checked.
        FirebaseFirestore.getInstance().collection("SpamWords").add(mapOf("text" to "spamlink"))
        val app = MyPageApp("apple-profile")
        val profile = app.open<MyProfileFragment>(FragmentMyPageBinding.bind(app.home().requireView()).myProfileButton)
        val views = FragmentMyPageMyProfileBinding.bind(profile.requireView())

        // The name row is found by the name the new account starts with.
        rowWith(views.informationListView, "Aiko").performClick()
        childOf<PopupDialog>(profile).buttonsRoot.getChildAt(0).performClick() // "update my name"
        changeText(childOf<PopupDialog>(profile), "Hana")
        views.aboutMeView.performClick()
        changeText(childOf<PopupDialog>(profile), "I like tea")

        // Read after both change-text popups have closed, so both new texts must already be
        // stored.
        val stored = FirebaseFirestore.getInstance().collection("blueUsers")
            .document(FirebaseAuth.getInstance().currentUser!!.uid).get().result.data!!
        assertEquals("Hana", stored["Name"])
        assertEquals("I like tea", stored["About me"])
        assertTrue(idleUntil { views.aboutMeTextView.text.toString() == "I like tea" })
        // Going back to My page checks that its name label also shows the new name.
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { FragmentMyPageBinding.bind(app.home().requireView()).nameLabel.text.toString() == "Hana" })
    }

    @Test
    fun tagPickerTicksTheUsersTagsAndTheSavedTagsShow() {
        val app = MyPageApp("apple-profile-tags")
        val profile = app.open<MyProfileFragment>(FragmentMyPageBinding.bind(app.home().requireView()).myProfileButton)
        val views = FragmentMyPageMyProfileBinding.bind(profile.requireView())
        /** Opens the tag picker; its chips, ticked ones filled with no border. */
        fun openPicker(): List<Chip> {
            views.tagsLinearLayout.performClick()
            val popup = childOf<PopupDialog>(profile)
            lateinit var picker: ChipGroup
            // Elvis binds tighter than >, so a popup without a view counts as 0 chips. More than
            // one chip means the picker has filled its list.
            assertTrue(idleUntil { popup.view?.findViewById<ChipGroup>(R.id.tagsGroup)?.also { picker = it }?.childCount ?: 0 > 1 })
            return (0 until picker.childCount).map { picker.getChildAt(it) as Chip }
        }
        // The first chip is tapped; the confirm button is then found by its label, formatted with
        // "2/8".
        val music = openPicker().first()
        music.performClick()
        app.activity.tapInPopup(app.activity.getString(R.string.popup_pick_country_select, "2/8"))
        // The profile's tag counter must show the same 2/8 once the choice is saved.
        assertTrue(idleUntil { views.countTagTextView.text.toString() == "2/8" })
        // The picker reads the signed-in user, which the stored change reaches.
        assertTrue(idleUntil { GlobalContext.get().get<CurrentUserSupervisorInterface>().user.value?.tags?.size == 2 })
        // The reopened picker must tick exactly the chip that was tapped, and no other.
        assertEquals(listOf(music.text.toString()), openPicker().filter { it.chipStrokeWidth == 0f }.map { it.text.toString() })
    }

    @Test
    fun birthdayUnder18IsRefused() {
        // Nothing answers SNTP on this port, so the minimum-age date follows the device clock.
        SntpManager.host = "127.0.0.1"
        SntpManager.port = 9
        SntpManager.timeoutMillis = 300
        // The SNTP settings above are changed before the app starts, so every time lookup uses the
        // changed target.
        val app = MyPageApp("apple-birthday")
        val profile = app.open<MyProfileFragment>(FragmentMyPageBinding.bind(app.home().requireView()).myProfileButton)
        val views = FragmentMyPageMyProfileBinding.bind(profile.requireView())
        rowWith(views.informationListView, app.activity.getString(R.string.my_page_my_profile_birthday)).performClick()
        val picker = views.datePickerView.findViewById<DatePicker>(R.id.birthdayPicker)
        assertTrue(idleUntil {
            // Each check idles the main looper for up to 100 ms, letting the picker's limit be
            // applied.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // 1000L keeps the product in Long. A 365-day year is 31,536,000,000 ms, which would
            // overflow Int.
            picker.maxDate < System.currentTimeMillis() - 1000L * 3600 * 24 * 365
        })

        // A date exactly ten years back is attempted. The test only requires that the stored
        // birthday is not after the day 18 years back.
        val tenYearsOld = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }
        picker.updateDate(tenYearsOld.get(Calendar.YEAR), tenYearsOld.get(Calendar.MONTH), tenYearsOld.get(Calendar.DAY_OF_MONTH))
        views.datePickerView.findViewById<View>(R.id.birthdayConfirmButton).performClick()

        val user = FirebaseFirestore.getInstance().collection("blueUsers").document(FirebaseAuth.getInstance().currentUser!!.uid)
        assertTrue(idleUntil { user.get().result.data!!["Birthday"] != null })
        // The Birthday field is stored as an MM/dd/yyyy string.
        val birthday = SimpleDateFormat("MM/dd/yyyy").parse(user.get().result.data!!["Birthday"] as String)!!
        assertFalse(birthday.after(Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.time))
    }

    /** Types [text] into the change-text popup and saves it; waits until the popup closes. */
    private fun changeText(popup: PopupDialog, text: String) {
        // The change-text screen is a child of the popup, so it is found among the popup's own
        // fragments.
        val views = FragmentMyPageMyProfileChangeTextBinding.bind(childOf<ChangeTextFragment>(popup).requireView())
        views.editText.setText(text)
        views.saveButton.performClick()
        // The popup counts as closed once it is no longer added to a fragment manager.
        assertTrue(idleUntil { !popup.isAdded })
    }
}
