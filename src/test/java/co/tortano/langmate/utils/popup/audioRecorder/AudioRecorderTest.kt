/*
 * A single Robolectric test of AudioRecorderFragment's microphone permission handling. The
 * fragment is added to a bare AppCompatActivity, where it asks for RECORD_AUDIO. The test answers
 * with a denial between pause and resume, as the system dialog would. It then checks that the
 * fragment closes through its backPressedCallback and that no second permission request follows.
 */
package co.tortano.langmate.utils.popup.audioRecorder

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.startup.idleUntil
import co.tortano.langmate.startup.resetApp
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioRecorderTest {

    @After
    fun tearDown() = resetApp()

    @Test
    fun aDeniedMicrophoneIsNotAskedAgainWhenTheSystemDialogCloses() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = screen.get()
        var closed = false
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AudioRecorderFragment().apply { backPressedCallback = { closed = true } }).commitNow()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))

        // The system dialog pauses the screen; the user denies, and the screen resumes.
        screen.pause()
        // The denial arrives while the activity is paused, before the resume that would otherwise
        // trigger a new request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        screen.resume()

        assertTrue(idleUntil { closed })
        // The same request object still being the last one means the resume made no new request.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
    }
}
