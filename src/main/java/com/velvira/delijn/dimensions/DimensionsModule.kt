/*
 * Exposes the held display measurements to JavaScript under the name DimensionsModule, first as
 * the Dimensions constant and later as didUpdateDimensionsCustomImpl events. Construction
 * initializes the holder once and records the current font scale. On every host resume the scale
 * is reread and, if it differs, a fresh map is built. getConstants sets the baseline that later
 * maps are compared against, so an event can only be sent after it has run.
 */
package com.velvira.delijn.dimensions

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactNoCrashSoftException
import com.facebook.react.bridge.ReactSoftExceptionLogger
import com.facebook.react.bridge.ReadableMap

class DimensionsModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

  private var reactApplicationContext: ReactApplicationContext? = reactContext
  /**
   * Copy of the last map handed to JavaScript; null until getConstants or the first emit call,
   * which then only records it.
   */
  private var previousDisplayMetrics: ReadableMap? = null
  private var fontScale: Float

  init {
    DimensionsHolder.initDisplayMetricsIfNotInitialized(reactContext)
    fontScale = reactContext.resources.configuration.fontScale
    // Registers for host resume; invalidate removes the listener again.
    reactContext.addLifecycleEventListener(this)
  }

  override fun getName(): String {
    return "DimensionsModule"
  }

  override fun getConstants(): Map<String, Any> {
    val displayMetricsWritableMap = DimensionsHolder.getDisplayMetricsWritableMap(fontScale.toDouble())
    previousDisplayMetrics = displayMetricsWritableMap.copy()
    return hashMapOf(
      "Dimensions" to displayMetricsWritableMap
    )
  }

  override fun invalidate() {
    super.invalidate()
    reactApplicationContext?.removeLifecycleEventListener(this)
  }

  override fun onHostResume() {
    // Emit new dimensions when the font scale has changed while the host was away
    reactApplicationContext
      ?.resources
      ?.configuration
      ?.fontScale
      ?.let {
        // Float comparison is exact, so any change, such as 1.0 to 1.15, triggers an emit.
        if (it != fontScale) {
          fontScale = it
          emitUpdateDimensionsEvent()
        }
      }
  }

  override fun onHostPause() {}

  override fun onHostDestroy() {}

  fun emitUpdateDimensionsEvent() {
    if (reactApplicationContext != null) {
      if (reactApplicationContext!!.hasActiveReactInstance()) {
        // Only fontScale can differ here; width and height come from the holder's stored metrics,
        // which this path does not refresh.
        val displayMetricsWritableMap = DimensionsHolder.getDisplayMetricsWritableMap(fontScale.toDouble())

        // Only emit when something has actually changed
        if (previousDisplayMetrics == null) {
          // With no baseline, the first call only records the map and emits nothing.
          previousDisplayMetrics = displayMetricsWritableMap.copy()
        } else if (displayMetricsWritableMap != previousDisplayMetrics) {
          previousDisplayMetrics = displayMetricsWritableMap.copy()
          reactApplicationContext!!.emitDeviceEvent("didUpdateDimensionsCustomImpl", displayMetricsWritableMap)
        }
      } else {
        // The update is dropped after logging, but fontScale was already changed, so a later
        // resume will not retry the same change.
        ReactSoftExceptionLogger.logSoftException(
          "DeviceInfo",
          ReactNoCrashSoftException("No active CatalystInstance, cannot emitUpdateDimensionsEvent")
        )
      }
    }
  }
}
