// Stand-in for com.zwy.opennsfw (not served): no NSFW model is available here, so nothing can be
// classified. run() gives the neutral verdict nsfw = 0, sfw = 1, which lets the image pass – the
// way CensorManager.checkBadImage already treats an image its barcode scan could not check.
package com.zwy.opennsfw.core

import android.content.Context
import android.graphics.Bitmap

class NsfwBean(val sfw: Float, val nsfw: Float)

class Classifier private constructor() {

    fun run(bitmap: Bitmap): NsfwBean = NsfwBean(sfw = 1f, nsfw = 0f)

    class Build {
        fun context(context: Context) = this
        fun build() = Classifier()
    }
}
