/*
 * Produces a smaller JPEG copy of an image given by a content or file URI, wrapped in a Result. It
 * reads the EXIF orientation from one stream, decodes the bitmap from a second, rotates it
 * upright, shrinks it proportionally to fit the bounds, and writes it at JPEG quality 40 to a
 * timestamp-named file in the app cache. Any exception becomes a failure result, and both streams
 * are closed afterwards whatever happens.
 */
package co.tortano.langmate.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URI
import java.util.Date

internal fun URI.compressImage(maxWidth: Int, maxHeight: Int): Result<URI> {
    // One stream is consumed reading EXIF data, the other decoding the bitmap
    var firstInputStream: InputStream? = null
    var secondInputStream: InputStream? = null
    return try {
        // Content URIs go through the content resolver, which may return null streams; anything
        // else is opened as a local file.
        if (scheme == "content") {
            val uri = Uri.parse(toString())
            firstInputStream = MainApplication.context.contentResolver.openInputStream(uri)
            secondInputStream = MainApplication.context.contentResolver.openInputStream(uri)
        } else {
            val file = File(this)
            firstInputStream = FileInputStream(file)
            secondInputStream = FileInputStream(file)
        }

        if (firstInputStream != null && secondInputStream != null) {
            val exifInterface = ExifInterface(firstInputStream)
            val matrix = Matrix()
            // Only the three rotation tags are honoured; mirrored or missing orientations leave
            // the image unrotated.
            val rotationDegreesAmount = when (exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
            matrix.postRotate(rotationDegreesAmount)
            val options = BitmapFactory.decodeStream(secondInputStream)
            // Applying the matrix yields a rotated copy whose width and height swap for 90 and 270
            // degrees.
            val rotatedBitmap =
                Bitmap.createBitmap(options, 0, 0, options.width, options.height, matrix, true)

            var proportionedWidth: Int = rotatedBitmap.width
            var proportionedHeight: Int = rotatedBitmap.height
            // Fits height first, then width, keeping the aspect ratio with integer division:
            // 4000×3000 into 1024×1024 becomes 1365×1024, then 1024×768.
            while (proportionedWidth > maxWidth || proportionedHeight > maxHeight) {
                if (proportionedHeight > maxHeight) {
                    proportionedWidth = proportionedWidth * maxHeight / proportionedHeight
                    proportionedHeight = maxHeight
                    continue
                }
                proportionedHeight = proportionedHeight * maxWidth / proportionedWidth
                proportionedWidth = maxWidth
            }
            val scaledBitmap = Bitmap.createScaledBitmap(
                rotatedBitmap, proportionedWidth, proportionedHeight, true
            )
            val compressedImageFile = File(MainApplication.context.cacheDir, Date().time.toString())
            FileOutputStream(compressedImageFile).use { fileOutputStream ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream)
            }
            Result.Success(compressedImageFile.toURI())
        } else {
            Result.Failure.Unknown()
        }
    } catch (e: Exception) {
        Result.Failure(e)
    } finally {
        runCatching { firstInputStream?.close() }
        runCatching { secondInputStream?.close() }
    }
}
