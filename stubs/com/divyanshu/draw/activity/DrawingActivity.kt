// Stand-in for com.divyanshu.draw (not served): a plain drawing screen. Touch strokes are drawn
// onto a white bitmap; the done button returns it as PNG bytes in the "bitmap" extra, which
// chat/DrawActivityContract reads. The manifest must declare this activity.
package com.divyanshu.draw.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import java.io.ByteArrayOutputStream

class DrawingActivity : Activity() {

    private lateinit var drawView: DrawView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drawView = DrawView(this)
        val done = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { finishWithDrawing() }
        }
        setContentView(FrameLayout(this).apply {
            addView(drawView)
            addView(done, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
        })
    }

    private fun finishWithDrawing() {
        val bitmap = drawView.bitmap ?: return finish()
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        setResult(RESULT_OK, Intent().putExtra("bitmap", bytes))
        finish()
    }

    private class DrawView(context: Context) : View(context) {
        var bitmap: Bitmap? = null
        private var canvas: Canvas? = null
        private var lastX = 0f
        private var lastY = 0f
        /**
         * Strokes here are always black and of fixed width, and the screen has no colour, width,
         * undo or clear controls like the library's drawing screen has.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            strokeWidth = 8 * resources.displayMetrics.density
            strokeCap = Paint.Cap.ROUND
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            if (w <= 0 || h <= 0) return
            val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            canvas = Canvas(newBitmap).apply {
                drawColor(Color.WHITE)
                bitmap?.let { drawBitmap(it, 0f, 0f, null) }
            }
            bitmap = newBitmap
        }

        override fun onDraw(canvas: Canvas) {
            bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.actionMasked != MotionEvent.ACTION_DOWN) {
                canvas?.drawLine(lastX, lastY, event.x, event.y, paint)
                invalidate()
            }
            lastX = event.x
            lastY = event.y
            return true
        }
    }
}
