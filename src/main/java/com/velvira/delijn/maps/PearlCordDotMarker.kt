/*
 * Draws a white disc ringed by a stroke in the color set by the caller, sized to the view's
 * smaller side. The color string is parsed on every draw, so a new color shows the next time the
 * view is drawn.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PearlCordDotMarker : View {

	var color: String? = null
	private val circlePaint = Paint()
	private val borderPaint = Paint()
	/**
	 * This is converted once at construction; for example, at density 3 it is 6px.
	 */
	private val borderWidth = dpToPx(2f)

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
		circlePaint.color = Color.WHITE
		circlePaint.isAntiAlias = true
		borderPaint.style = Paint.Style.STROKE
		borderPaint.strokeWidth = borderWidth
		borderPaint.isAntiAlias = true
	}

	override fun onDraw(canvas: Canvas) {
		val width = width.toFloat()
		val height = height.toFloat()
		val x = width / 2f
		val y = height / 2f
		val radius = Math.min(width / 2f, height / 2f)

		// falls back to black when no color is set
		borderPaint.color = ColorUtils.parseColor(color ?: "#000000")

		// The stroke is centered on the circle's edge. For a 48px view at density 2, the radius is
		// 24 and the drawn radius is 20, so the 4px ring spans 18 to 22 and stays inside the view.
		canvas.drawCircle(x, y, radius - borderWidth, circlePaint)
		canvas.drawCircle(x, y, radius - borderWidth, borderPaint)
	}

	private fun dpToPx(dp: Float): Float {
		val scale = resources.displayMetrics.density
		return dp * scale
	}
}
