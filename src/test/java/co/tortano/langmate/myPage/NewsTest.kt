/*
 * A Robolectric test follows an announcement through My page. A stored active announcement must
 * appear in the news list and open to its English text. The user must then have a read record for
 * it, and the list must show a read mark on return. The announcement is written before the app
 * starts, opened through MyPageApp, and its read record and the list's mark are checked after
 * going back.
 */
package co.tortano.langmate.myPage

import android.view.View
import co.tortano.langmate.databinding.FragmentMyPageAnnouncementDetailsBinding
import co.tortano.langmate.databinding.FragmentMyPageAnnouncementsBinding
import co.tortano.langmate.databinding.FragmentMyPageBinding
import co.tortano.langmate.databinding.ListItemMyPageAnnouncementBinding
import co.tortano.langmate.myPage.announcements.AnnouncementDetailsFragment
import co.tortano.langmate.myPage.announcements.AnnouncementsFragment
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun storedAnnouncementIsListedOpensAndIsMarkedRead() {
        val news = FirebaseFirestore.getInstance().collection("Announcement").document("news-1")
        // English and Japanese fields are both written; the assertions match the English title and
        // text.
        news.set(mapOf(
            "active" to true, "date" to Timestamp.now(),
            "title_en" to "New filters", "title_ja" to "新しいフィルター",
            "text_en" to "Filter by tags.", "text_ja" to "タグで絞り込めます。"
        ))
        val app = MyPageApp("apple-news")
        // The news list is opened from My page's news button and must be the resumed screen.
        val list = app.open<AnnouncementsFragment>(FragmentMyPageBinding.bind(app.home().requireView()).newsButton)
        val rows = FragmentMyPageAnnouncementsBinding.bind(list.requireView()).announcementsRecyclerView

        val details = app.open<AnnouncementDetailsFragment>(rowWith(rows, "New filters"))
        assertEquals("Filter by tags.", FragmentMyPageAnnouncementDetailsBinding.bind(details.requireView()).contentLabel.text.toString())
        val read = FirebaseFirestore.getInstance().collection("blueUsers")
            .document(FirebaseAuth.getInstance().currentUser!!.uid).collection("read_news").document(news.id)
        assertTrue(idleUntil { read.get().result.exists() })

        app.activity.onBackPressedDispatcher.onBackPressed()
        // The row is looked up afresh on each check instead of reusing the view found before
        // opening the details. The read mark must become visible once the list shows again.
        assertTrue(idleUntil {
            (app.shown() as? AnnouncementsFragment)?.view?.let {
                val row = rowWith(FragmentMyPageAnnouncementsBinding.bind(it).announcementsRecyclerView, "New filters")
                ListItemMyPageAnnouncementBinding.bind(row).readImageView.visibility == View.VISIBLE
            } == true
        })
    }
}
