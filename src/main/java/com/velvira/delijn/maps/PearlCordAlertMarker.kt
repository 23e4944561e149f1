/*
 * A bare View with the three standard constructors and no drawing, fields or behavior beyond its
 * base class.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PearlCordAlertMarker : View {
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
