/*
 * Draws a round marker as three concentric circles: a disc in the pearlcord background colour, a
 * white inner disc, and a ring stroked over that inner disc. Each constructor calls init to set up
 * the paints once, and onDraw then only changes the ring colour.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.velvira.delijn.R

class PearlCordLargeDotMarker : View {
    private val circlePaint = Paint()
    private val innerCirclePaint = Paint()
    private val borderPaint = Paint()
    /**
     * Set in a property initializer, which runs after the superclass constructor, so resources is
     * already usable inside dpToPx.
     */
    private val borderWidth = dpToPx(2.0F)
    var color: String? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        circlePaint.color = resources.getColor(R.color.pearlcord_background, null)
        circlePaint.isAntiAlias = true
        innerCirclePaint.color = Color.WHITE
        innerCirclePaint.isAntiAlias = true

        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth
        borderPaint.isAntiAlias = true
        borderPaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        val cX: Float = width / 2.0f
        val cY: Float = height / 2.0f
        val r: Float = kotlin.math.min(cX, cY)

        // The colour is read on every draw, so a new colour appears at the next redraw. A null
        // colour falls back to black.
        borderPaint.color = ColorUtils.parseColor(color ?: "#000000")

        canvas.drawCircle(cX, cY, r, circlePaint)
        // The radius is inset by 1.5dp plus the border width. At density 2 in a 40px view, r is
        // 20, so this gives 20 - 3 - 4 = 13px. The stroke is centred on that radius, so it covers
        // 11 to 15px.
        canvas.drawCircle(cX, cY, r - dpToPx(1.5F) - borderWidth, innerCirclePaint)
        // The ring is drawn last so the white inner disc cannot cover it.
        canvas.drawCircle(cX, cY, r - dpToPx(1.5F) - borderWidth, borderPaint)
    }

    private fun dpToPx(dp: Float): Float {
        val scale = resources.displayMetrics.density
        return dp * scale
    }
}
