/*
 * Draws a stop marker as three concentric circles: a disc in the pearlcord background colour, a
 * white inner disc, and a thicker ring stroked over that inner disc. The constructors set up the
 * paints once through init, and onDraw only changes the ring colour.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.velvira.delijn.R

class PearlCordLargeStopMarker : View {
    private val circlePaint = Paint()
    private val innerCirclePaint = Paint()
    private val borderPaint = Paint()
    /**
     * This runs after the superclass constructor, so resources is available to dpToPx.
     */
    private val borderWidth = dpToPx(3.0F)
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

        // The colour is re-read on every draw, so a changed colour shows at the next redraw. A
        // null colour falls back to black.
        borderPaint.color = ColorUtils.parseColor(color ?: "#000000")

        canvas.drawCircle(cX, cY, r, circlePaint)
        // The radius is inset by only 0.5dp plus the 3dp border. At density 2 with r = 20px, this
        // gives 20 - 1 - 6 = 13px. The centred stroke then covers 10 to 16px.
        canvas.drawCircle(cX, cY, r - dpToPx(0.5F) - borderWidth, innerCirclePaint)
        // The ring is drawn after the white disc so that it stays visible.
        canvas.drawCircle(cX, cY, r - dpToPx(0.5F) - borderWidth, borderPaint)
    }

    private fun dpToPx(dp: Float): Float {
        val scale = resources.displayMetrics.density
        return dp * scale
    }
}
