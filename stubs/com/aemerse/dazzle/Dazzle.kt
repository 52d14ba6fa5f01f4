// Stand-in for com.aemerse dazzle (not served): builds the cropper options for a picked image.
package com.aemerse.dazzle

import android.net.Uri
import com.aemerse.cropper.CropImageContractOptions

object Dazzle {
    @JvmStatic
    fun getCropIntentOptions(uri: Uri): CropImageContractOptions = CropImageContractOptions(uri)
}
