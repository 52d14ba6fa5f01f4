package co.tortano.langmate.myPage

import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.FragmentMyPageMyProfileBinding
import co.tortano.langmate.databinding.FragmentMyPageMyProfileChangeTextBinding
import co.tortano.langmate.myPage.myProfile.MyProfileFragment
import co.tortano.langmate.myPage.myProfile.changeText.ChangeTextFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.utils.popup.PopupDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyProfileTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun changedNameAndAboutMeAreStoredAndShown() {
        storeCensorWords()
        val app = MyPageApp("apple-profile")
        val profile = app.open<MyProfileFragment>(FragmentMyPageBinding.bind(app.home().requireView()).myProfileButton)
        val views = FragmentMyPageMyProfileBinding.bind(profile.requireView())

        rowWith(views.informationListView, "Aiko").performClick()
        childOf<PopupDialog>(profile).buttonsRoot.getChildAt(0).performClick() // "update my name"
        changeText(childOf<PopupDialog>(profile), "Hana")
        views.aboutMeView.performClick()
        changeText(childOf<PopupDialog>(profile), "I like tea")

        val stored = FirebaseFirestore.getInstance().collection("blueUsers")
            .document(FirebaseAuth.getInstance().currentUser!!.uid).get().result.data!!
        assertEquals("Hana", stored["Name"])
        assertEquals("I like tea", stored["About me"])
        assertTrue(idleUntil { views.aboutMeTextView.text.toString() == "I like tea" })
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { FragmentMyPageBinding.bind(app.home().requireView()).nameLabel.text.toString() == "Hana" })
    }

    /** Types [text] into the change-text popup and saves it; waits until the popup closes. */
    private fun changeText(popup: PopupDialog, text: String) {
        val views = FragmentMyPageMyProfileChangeTextBinding.bind(childOf<ChangeTextFragment>(popup).requireView())
        views.editText.setText(text)
        views.saveButton.performClick()
        assertTrue(idleUntil { !popup.isAdded })
    }
}
