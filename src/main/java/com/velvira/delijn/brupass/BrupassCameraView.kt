/*
 * Wraps the brupass_layout view in a frame layout and, after every layout request, posts a pass
 * that re-measures and re-lays out its children at the view's current size and position.
 */
package com.velvira.delijn.brupass

import android.content.Context
import android.widget.FrameLayout
import com.velvira.delijn.R

class BrupassCameraView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.brupass_layout, this)
    }

    override fun requestLayout() {
        super.requestLayout()
        // Posting defers the pass to the UI thread's queue, so it runs after the current request
        // returns.
        post(measureAndLayout)
    }

    private val measureAndLayout = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }
}
