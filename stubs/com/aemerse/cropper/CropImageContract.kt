// Stand-in for the com.aemerse cropper (not served): no crop UI. The contract starts
// CropImageActivity, which copies the picked image into a cache file and returns that file.
// The manifest must declare com.aemerse.cropper.CropImageActivity.
package com.aemerse.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import java.io.File
import java.util.UUID

/** What to crop: the source image. */
class CropImageContractOptions(val uri: Uri?)

/** The crop outcome: the cropped image file, or the error that stopped it. */
class CropResult(val uriContent: Uri?, val error: Exception?) {
    val isSuccessful: Boolean get() = error == null && uriContent != null
}

class CropImageContract : ActivityResultContract<CropImageContractOptions, CropResult>() {
    override fun createIntent(context: Context, input: CropImageContractOptions): Intent =
        Intent(context, CropImageActivity::class.java).setData(input.uri)

    override fun parseResult(resultCode: Int, intent: Intent?): CropResult =
        if (resultCode == Activity.RESULT_OK && intent?.data != null) CropResult(intent.data, null)
        else CropResult(null, Exception("Crop cancelled"))
}

class CropImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.data
        try {
            val file = File(cacheDir, "cropped_${UUID.randomUUID()}.jpg")
            // The picked image is copied byte for byte, with no crop applied, so it keeps its
            // original size and format even though the file name ends in .jpg.
            contentResolver.openInputStream(source!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        } catch (e: Exception) {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
