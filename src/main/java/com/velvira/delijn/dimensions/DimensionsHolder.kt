/*
 * Holds process-wide display measurements and turns them into nested maps for JavaScript.
 * initDisplayMetrics, or its guarded variant, must run before getDisplayMetricsWritableMap, which
 * throws otherwise. It records the window metrics from the context's resources and a second set
 * filled with the real size of the whole display. A height set through setHeightFromActivity
 * before initialization replaces the height in both sets. Stored values stay fixed until
 * initDisplayMetrics runs again.
 */
package com.velvira.delijn.dimensions

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap

object DimensionsHolder {
  @JvmStatic
  private var heightFromActivity: Int? = null
  @JvmStatic
  private var windowDisplayMetrics: DisplayMetrics? = null
  @JvmStatic
  private var screenDisplayMetrics: DisplayMetrics? = null

  private const val INITIALIZATION_MISSING_MESSAGE =
    "DimensionsHolder must be initialized with initDisplayMetricsIfNotInitialized"

  @JvmStatic
  fun initDisplayMetricsIfNotInitialized(context: Context) {
    // Only screenDisplayMetrics is checked, since initDisplayMetrics assigns both fields in the
    // same call.
    if (screenDisplayMetrics != null) {
      return
    }

    initDisplayMetrics(context)
  }

  @JvmStatic
  fun initDisplayMetrics(context: Context) {
    // get window dimen
    val displayMetrics = context.resources.displayMetrics
    heightFromActivity?.let { displayMetrics.heightPixels = it }

    windowDisplayMetrics = displayMetrics

    // get real dimen
    val realDisplayMetrics = DisplayMetrics()
    // Starts from the window values; getRealMetrics then overwrites size and density with the full
    // display, including system decoration areas.
    realDisplayMetrics.setTo(displayMetrics)

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealMetrics(realDisplayMetrics)

    // Applied after getRealMetrics, so an activity height also replaces the real display height.
    heightFromActivity?.let { realDisplayMetrics.heightPixels = it }
    screenDisplayMetrics = realDisplayMetrics
  }

  @JvmStatic
  fun setHeightFromActivity(height: Int) {
    heightFromActivity = height
  }

  @JvmStatic
  fun getDisplayMetricsWritableMap(fontScale: Double): WritableMap {
    if (windowDisplayMetrics == null) {
      throw IllegalStateException(INITIALIZATION_MISSING_MESSAGE)
    }
    if (screenDisplayMetrics == null) {
      throw IllegalStateException(INITIALIZATION_MISSING_MESSAGE)
    }
    // Result looks like {windowPhysicalPixels:{width,height,scale,fontScale,densityDpi},
    // screenPhysicalPixels:{...}}; fontScale comes from the caller, so both entries share it.
    val dimensionsMap: WritableMap = WritableNativeMap()
    dimensionsMap.putMap(
      "windowPhysicalPixels",
      getPhysicalPixelsWritableMap(windowDisplayMetrics!!, fontScale)
    )
    dimensionsMap.putMap(
      "screenPhysicalPixels",
      getPhysicalPixelsWritableMap(screenDisplayMetrics!!, fontScale)
    )

    return dimensionsMap
  }

  private fun getPhysicalPixelsWritableMap(
    displayMetrics: DisplayMetrics,
    fontScale: Double
  ): WritableMap {
    val physicalPixelsMap: WritableMap = WritableNativeMap()
    physicalPixelsMap.putInt("width", displayMetrics.widthPixels)
    physicalPixelsMap.putInt("height", displayMetrics.heightPixels)
    // density is the dp-to-pixel factor: at 420 dpi it is 2.625, so a width of 1080 px is about
    // 411 dp.
    physicalPixelsMap.putDouble("scale", displayMetrics.density.toDouble())
    physicalPixelsMap.putDouble("fontScale", fontScale)
    physicalPixelsMap.putDouble("densityDpi", displayMetrics.densityDpi.toDouble())
    return physicalPixelsMap
  }
}
