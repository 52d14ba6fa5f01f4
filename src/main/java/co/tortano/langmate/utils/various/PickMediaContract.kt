/*
 * Turns a media request into a gallery or camera intent, and the result into the chosen Type with
 * a java.net.URI. createIntent stores the type and, for camera types, a cache-file URI that
 * parseResult reads back. Both calls must therefore go through the same instance, in that order.
 */
package co.tortano.langmate.utils.various

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import co.tortano.langmate.utils.extensions.oneOf
import java.io.File
import java.net.URI
import java.util.Date

class PickMediaContract : ActivityResultContract<PickMediaContract.Type, Pair<PickMediaContract.Type, URI>?>() {
    private var fileUri: URI? = null
    private var type: Type? = null
    override fun createIntent(context: Context, input: Type): Intent {
        type = input
        val intent: Intent = when (input) {
            Type.AlbumImage -> {
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    this.type = "image/*"
                }
            }
            Type.AlbumVideo -> {
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    this.type = "video/*"
                }
            }
            Type.CameraImage -> {
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            }
            Type.CameraVideo -> {
                // EXTRA_DURATION_LIMIT is in seconds, so recordings are capped at 15 seconds.
                Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
            }
        }
        if (input.oneOf(Type.CameraImage, Type.CameraVideo)) {
            try {
                // The cache file is named by the current time in milliseconds and exposed through
                // the FileProvider authority. If this throws, the intent goes out without
                // EXTRA_OUTPUT.
                val uri = FileProvider.getUriForFile(context, "co.tortano.langmate.provider", File(context.cacheDir, Date().time.toString()))
                fileUri = URI(uri.toString())
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            } catch (_: Exception) {
            }
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Type, URI>? {
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        // No stored type means createIntent never ran on this instance.
        val type = this.type ?: return null
        val uri = (if (type.oneOf(Type.AlbumImage, Type.AlbumVideo)) {
            try {
                URI(intent?.data.toString())
            } catch (_: Exception) {
                null
            }
        }
        else {
            // Camera results use the URI stored by createIntent, because the capture is written to
            // that location rather than returned in the intent.
            fileUri
        }) ?: return null
        return Pair(type, uri)
    }


    enum class Type {
        AlbumImage, AlbumVideo, CameraImage, CameraVideo
    }
}
