/*
 * Checks the DimensionsModule's "Dimensions" constant against Robolectric's display metrics, and
 * checks that resuming the host emits a dimensions event only after the font scale has changed.
 * Both tests read what the module emits from Host.events, which is shared between tests and
 * cleared before each one.
 */
package com.velvira.delijn.dimensions

import com.facebook.react.bridge.ReadableMap
import com.velvira.delijn.Host
import com.velvira.delijn.device.NativeMaps
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NativeMaps.Base::class, NativeMaps.Readable::class, NativeMaps.Writable::class])
class DimensionsTest {
  private val context = Host.context()
  private val dimensions = Host.modules(context)["DimensionsModule"] as DimensionsModule

  @Before
  fun clear() = Host.events.clear()

  /**
   * Pulls "windowPhysicalPixels" out of a constant or an event payload as a plain HashMap. The
   * cast fails on any payload that is not a ReadableMap, and !! fails when the key is missing.
   */
  private fun window(map: Any?) = (map as ReadableMap).getMap("windowPhysicalPixels")!!.toHashMap()

  @Test
  fun `the Dimensions constant gives the window's and the screen's pixels`() {
    val constant = dimensions.constants["Dimensions"] as ReadableMap
    val metrics = context.resources.displayMetrics
    // Every number is expected as a Double because the shadowed native map stores putInt values as
    // doubles. fontScale is 1.0 under the default configuration.
    val pixels = mapOf("width" to metrics.widthPixels.toDouble(), "height" to metrics.heightPixels.toDouble(),
      "scale" to metrics.density.toDouble(), "fontScale" to 1.0, "densityDpi" to metrics.densityDpi.toDouble())

    assertEquals(pixels, window(constant))
    assertEquals(pixels, constant.getMap("screenPhysicalPixels")!!.toHashMap())
  }

  @Test
  fun `a resume sends new dimensions only when the font scale changed`() {
    // The constants are read before any resume. The first resume, with the font scale unchanged,
    // must emit nothing.
    dimensions.constants
    context.onHostResume(null)
    assertEquals(listOf<Any>(), Host.events)

    RuntimeEnvironment.setFontScale(1.3f)
    context.onHostResume(null)
    // The second resume at the same 1.3 scale must add no event, which single() checks.
    context.onHostResume(null)

    val (name, data) = Host.events.single()
    assertEquals("didUpdateDimensionsCustomImpl", name)
    assertEquals(1.3, window(data)["fontScale"] as Double, 1e-6)
  }
}
