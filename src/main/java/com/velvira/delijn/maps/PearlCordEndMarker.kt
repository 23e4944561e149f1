/*
 * Draws a disc filled with the pearlcord_background resource color. On top of it sits a smaller
 * white disc outlined by a ring in the caller-set color, sized to the view's smaller side. Paints
 * are set once at construction, and only the ring color is recomputed on each draw.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velvira.delijn.R

class PearlCordEndMarker : View {

	var color: String? = null
	private val circlePaint = Paint()
	private val innerCirclePaint = Paint()
	private val borderPaint = Paint()
	/**
	 * This is 3dp converted once at construction; for example, at density 2 it is 6px.
	 */
	private val borderWidth = dpToPx(3f)

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		init()
	}

	private fun init() {
		// The background color is resolved from resources once, with no theme.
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
		val width = width.toFloat()
		val height = height.toFloat()
		val x = width / 2f
		val y = height / 2f
		val radius = Math.min(width / 2f, height / 2f)

		// falls back to black when no color is set
		borderPaint.color = ColorUtils.parseColor(color ?: "#000000")

		// background disc, then a white inner disc with a colored ring
		canvas.drawCircle(x, y, radius, circlePaint)
		// The inset is 0.5dp plus the border width. For a 60px view at density 2, the radius is 30
		// and the inner radius is 23. The 6px centered ring then spans 20 to 26, leaving a 4px
		// band of background between the ring and the view's edge.
		canvas.drawCircle(x, y, radius - dpToPx(0.5f) - borderWidth, innerCirclePaint)
		canvas.drawCircle(x, y, radius - dpToPx(0.5f) - borderWidth, borderPaint)
	}

	private fun dpToPx(dp: Float): Float {
		val scale = resources.displayMetrics.density
		return dp * scale
	}
}
