/*
 * Robolectric tests of the chat screen's media tools: a drawing, a shared location and an album
 * photo, each sent from her chat with him. Each test builds a matched pair and opens her chat
 * through the helpers in ChatUsers. It then drives the real buttons and feeds results to the
 * activity's shadow. It checks the backend's messages subcollection, Storage, or the report
 * collection, and for delivered media it starts a fresh process as him to confirm the right view
 * holder appears. Censor words are stored before each test, and the app is reset after it.
 */
package co.tortano.langmate.chat

import co.tortano.langmate.startup.logIn
import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.chat.viewholders.LocationMessageViewHolder
import android.provider.MediaStore
import co.tortano.langmate.chat.viewholders.PhotoMessageViewHolder
import co.tortano.langmate.databinding.FragmentChatBinding
import co.tortano.langmate.databinding.FragmentImagePreviewBinding
import co.tortano.langmate.startup.exists
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import co.tortano.langmate.startup.tapInPopup
import co.tortano.langmate.startup.shownPopups
import co.tortano.langmate.utils.popup.ImagePrview.ImagePreviewFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric runs each test in its own sandbox; the backend state the helpers write is cleared by
 * resetApp after each test.
 */
@RunWith(RobolectricTestRunner::class)
class ChatMediaTest {

    /**
     * The chat screen's censor reads these word lists, so they must exist before any chat opens.
     */
    @Before
    fun censorWords() = storeCensorWords()

    @After
    fun tearDown() = resetApp()

    @Test
    fun aDrawingIsUploadedAndShownAsAPhotoInTheOtherUsersChat() {
        // The helper returns her id, his id and her login intent, and leaves her as the logged-in
        // user.
        val (her, him, login) = matchedPair("apple-draw-her", "apple-draw-him")
        val chat = openChat(login, him)
        // Any valid non-empty PNG will do; the 100 quality argument has no effect on PNG, which is
        // lossless.
        val drawing = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()

        // Tapping the draw tool starts an activity for result, which the shadow records instead of
        // launching it.
        FragmentChatBinding.bind(chat.requireView()).drawToolButton.performClick()
        val activity = shadowOf(chat.requireActivity())
        // The launch can happen after the click returns, so the test polls for it rather than
        // reading it at once.
        assertTrue(idleUntil { activity.peekNextStartedActivityForResult() != null })
        // The drawing screen hands the drawn bitmap back as bytes.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("bitmap", drawing))

        // The server holds a photo message whose file was uploaded to Storage.
        val messages = FirebaseFirestore.getInstance().collection("newChat").document(chatOf(her, him)!!.id).collection("messages")
        // This is assigned inside the polling lambda, so it holds the first message's fields once
        // the wait succeeds.
        lateinit var sent: Map<String, Any?>
        // The test keeps polling until a message document exists, then captures its data.
        assertTrue(idleUntil { messages.get().result.documents.firstOrNull()?.data?.also { sent = it } != null })
        assertEquals("photo", sent["type"])
        // Downloading the stored file into the cache shows that real bytes reached Storage, not
        // just a URL.
        val downloaded = File(RuntimeEnvironment.getApplication().cacheDir, "downloaded")
        assertTrue(FirebaseStorage.getInstance().getReferenceFromUrl(sent["fileURL"].toString()).getFile(Uri.fromFile(downloaded)).isSuccessful)
        assertTrue(downloaded.length() > 0)

        // This starts a fresh process, so his side sees only what reached the backend and none of
        // her in-memory state.
        newProcess()
        val list = FragmentChatBinding.bind(openChat(logIn("apple-draw-him"), her).requireView()).messagesListView
        // Only rows currently laid out are child views, so this finds the photo once the list has
        // bound it.
        assertTrue(idleUntil { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is PhotoMessageViewHolder } })
    }

    @Test
    fun aSharedLocationReachesTheOtherUsersChat() {
        // The device's GPS has a fix, and the app may read it.
        val app = RuntimeEnvironment.getApplication()
        // With both location permissions granted, the app's permission check passes without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The shadow returns this fix as the last known GPS location; the same coordinates must
        // come back in the sent message.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 34.69; longitude = 135.50 })
        val (her, him, login) = matchedPair("apple-where-her", "apple-where-him")
        val chat = openChat(login, him)

        // The location tool asks for confirmation in a popup before sharing, so the test taps its
        // positive button.
        FragmentChatBinding.bind(chat.requireView()).locationToolButton.performClick()
        (chat.requireActivity() as AppCompatActivity).tapInPopup(chat.getString(R.string.popup_share_location_button_positive))

        val messages = FirebaseFirestore.getInstance().collection("newChat").document(chatOf(her, him)!!.id).collection("messages")
        lateinit var sent: Map<String, Any?>
        // A first document without a type field doesn't count, and polling continues until one has
        // it.
        assertTrue(idleUntil { messages.get().result.documents.firstOrNull()?.data?.takeIf { "type" in it }?.also { sent = it } != null })
        // The three values are compared as one list, so a failure shows all of them together.
        assertEquals(listOf("location", 34.69, 135.50), listOf(sent["type"], sent["latitude"], sent["longitude"]))
        newProcess()
        val list = FragmentChatBinding.bind(openChat(logIn("apple-where-him"), her).requireView()).messagesListView
        assertTrue(idleUntil { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)) is LocationMessageViewHolder } })
    }

    /**
     * The shadow makes MediaStore return the picked file's real pixels, which the app's image
     * check then inspects.
     */
    @Test
    @Config(shadows = [DecodedMediaBitmaps::class])
    fun anAlbumPhotoHoldingAQrCodeIsBlockedAndReported() {
        val (her, him, login) = matchedPair("apple-qr-her", "apple-qr-him")
        val chat = openChat(login, him)
        // The encoder gives a 200 by 200 matrix in which true marks a dark module.
        val qr = QRCodeWriter().encode("https://example.com/join", BarcodeFormat.QR_CODE, 200, 200)
        val photo = File(chat.requireContext().cacheDir, "qr.png")
        photo.outputStream().use { out ->
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
                // Each true module becomes a black pixel and every other pixel a white one, so the
                // PNG carries a readable code.
                for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (qr[x, y]) Color.BLACK else Color.WHITE)
            }.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        // The album button opens a popup that chooses between image and video.
        FragmentChatBinding.bind(chat.requireView()).albumButton.performClick()
        val activity = chat.requireActivity() as AppCompatActivity
        activity.tapInPopup(activity.getString(R.string.popup_pick_media_from_album_image))
        val picker = shadowOf(activity)
        assertTrue(idleUntil { picker.peekNextStartedActivityForResult() != null })
        // The picker's result carries the file's URI, as a gallery would return it.
        picker.receiveResult(picker.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        lateinit var preview: ImagePreviewFragment
        // The preview is a custom fragment inside a popup; the test waits until it exists and its
        // view has been created.
        assertTrue(idleUntil { activity.shownPopups().firstNotNullOfOrNull { it.customFragment as? ImagePreviewFragment }?.also { preview = it }?.view != null })
        FragmentImagePreviewBinding.bind(preview.requireView()).sendButton.performClick()

        // The app's image-blocked popup, the report of the upload, and no message sent.
        val blocked = activity.getString(R.string.popup_image_blocked_title)
        // The block shows up as a popup whose title is the app's image-blocked string.
        assertTrue(idleUntil { activity.shownPopups().any { it.titleText == blocked } })
        // The report document is keyed by her uid, so the test waits until the upload is reported
        // against the sender.
        assertTrue(idleUntil { exists(FirebaseFirestore.getInstance().collection("reportedUsersUploadingNudePhoto").document(her)) })
        val messages = FirebaseFirestore.getInstance().collection("newChat").document(chatOf(her, him)!!.id).collection("messages")
        // This is checked once, after the report exists, to show that nothing was posted to the
        // chat.
        assertTrue(messages.get().result.documents.isEmpty())
    }
}

/** Robolectric's MediaStore hands back a blank bitmap; a device decodes the picked image (Robolectric's BitmapFactory reads its pixels). */
@Implements(MediaStore.Images.Media::class)
class DecodedMediaBitmaps {
    /**
     * Robolectric matches shadow methods as statics, so this sits in a companion object with
     * JvmStatic.
     */
    companion object {
        /**
         * The resolver opens the URI, the stream is decoded and then closed by use; if the stream
         * is null, the non-null assertion throws.
         */
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}
