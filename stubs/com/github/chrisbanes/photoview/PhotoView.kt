// Stand-in for PhotoView (not served): the app only loads images into it, so a plain ImageView
// that fits the image in its bounds (no zoom gestures).
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init { scaleType = ScaleType.FIT_CENTER }
}
