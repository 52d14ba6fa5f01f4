// Stand-in for ML Kit's InputImage (vision-common's needs ML Kit's context): the bitmap to scan.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap) {

    companion object {
        /**
         * rotationDegrees is ignored here, while ML Kit uses it to rotate the image before
         * detection.
         */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap)
    }
}
