/*
 * Drives the PictureInPicture native module against a Robolectric MainActivity. Each test calls
 * the module's JavaScript-facing methods and plays the system's part by calling
 * onPictureInPictureModeChanged by hand. It then checks the activity's views and the events
 * recorded in Host.events. The module updates its views after a hop off the main thread, so
 * shown() polls the main looper rather than asserting at once. leave() runs after every test and
 * disables the mode, drops subscriptions and clears the recorded events, so no state carries into
 * the next test.
 */
package com.velvira.delijn.pictureinpicture

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import com.velvira.delijn.MainActivity
import com.velvira.delijn.R
import com.velvira.delijn.device.NativeMaps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NativeMaps.Base::class, NativeMaps.Readable::class, NativeMaps.Writable::class])
class PictureInPictureTest {
  /**
   * The module is looked up by its registered name, and initialize() runs before any test touches
   * it. The cast fails at once if that name maps to another module type.
   */
  private val pip = (Host.modules(Host.context())["PictureInPicture"] as PictureInPictureModule).apply { initialize() }
  /**
   * buildActivity only gives a controller. No create() or resume() is driven here, so the tests
   * themselves supply userLeaving and the mode changes.
   */
  private val controller = Robolectric.buildActivity(MainActivity::class.java)
  private val activity = controller.get()

  @After
  fun leave() {
    // This runs even after a failing test, so an enabled mode, stale subscriptions or recorded
    // events cannot leak into the next test's assertion on Host.events.
    pip.disablePictureInPictureMode()
    PictureInPictureModule.resetSubscriptions()
    Host.events.clear()
  }

  /**
   * Hands a HostPromise to isPictureInPictureVisible and blocks in await() for the value it
   * settles with; the tests compare that value with true or false.
   */
  private fun visible() = HostPromise().also(pip::isPictureInPictureVisible).await()

  /** The system's part: the activity goes into (or out of) picture-in-picture after the user leaves. */
  private fun pictureInPicture(inside: Boolean) = activity.onPictureInPictureModeChanged(inside, Configuration())

  /** The view refreshes on the main thread after a hop from a background one. */
  private fun <T : View> shown(id: Int, until: (T) -> Boolean): T {
    val view = activity.findViewById<T>(id)
    // The loop allows at most 200 rounds of idling the main looper and sleeping 10 ms, about two
    // seconds in all, for the background update to be posted. A view that never meets both checks
    // fails with its resource entry name.
    repeat(200) {
      ShadowLooper.idleMainLooper()
      // Both checks are needed. Visibility alone could pass before the same update has filled the
      // text or hidden the previous state's view.
      if (view.visibility == View.VISIBLE && until(view)) return view
      Thread.sleep(10)
    }
    throw AssertionError("view ${activity.resources.getResourceEntryName(id)} not shown")
  }

  private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

  /**
   * Resolves a colour resource to an ARGB int, so it compares directly with currentTextColor and
   * ColorDrawable.color.
   */
  private fun color(id: Int) = activity.getColor(id)

  @Test
  fun `picture-in-picture shows the ride's data in the view and tells JavaScript`() {
    // The module is enabled before userLeaving; the last test shows that without this the activity
    // stays out of the mode.
    pip.enablePictureInPictureMode()
    controller.userLeaving()
    assertTrue(activity.isInPictureInPictureMode)
    pictureInPicture(true)
    assertEquals(true, visible())

    // With 3 stops the label takes the plural text. The wait is on the label being non-empty,
    // because nextStopView can be visible before its text is set.
    pip.setData(JavaOnlyMap.of("numberOfStops", 3, "nextStopName", "Gent Sint-Pieters"))
    shown<View>(R.id.nextStopView) { text(R.id.getOffLabel).isNotEmpty() }
    assertEquals("Gent Sint-Pieters", text(R.id.stopNameLabel))
    assertEquals("Get off in 3 stops", text(R.id.getOffLabel))
    // Each state switch is checked by waiting for the new state's view to show and the previous
    // state's view to be GONE.
    pip.showLoading()
    shown<View>(R.id.loadingView) { activity.findViewById<View>(R.id.nextStopView).visibility == View.GONE }
    pip.showBeaconLost()
    shown<View>(R.id.beaconLostView) { activity.findViewById<View>(R.id.loadingView).visibility == View.GONE }
    pip.showDestinationReached()
    shown<View>(R.id.destinationReachedView) { activity.findViewById<View>(R.id.beaconLostView).visibility == View.GONE }

    pictureInPicture(false)
    // Leaving the mode removes the container from the layout, so findViewById finds nothing.
    assertNull(activity.findViewById(R.id.container))
    assertEquals(false, visible())
    // Exactly two events must have been sent, both named pictureInPictureVisibilityChanged,
    // carrying true on entering and false on leaving, in that order.
    assertEquals(listOf(true, false), Host.events.map { (name, data) ->
      assertEquals("pictureInPictureVisibilityChanged", name)
      (data as ReadableMap).getBoolean("isInPictureInPictureMode")
    })
  }

  @Test
  fun `one stop to go shows the next-stop text, colours and bell`() {
    // No enable call comes first: once the activity reports the mode, the data alone fills the
    // view.
    pictureInPicture(true)
    pip.setData(JavaOnlyMap.of("numberOfStops", 1, "nextStopName", "Leuven Station"))

    // With 1 stop the singular text is used, and the text colour, container background and icon
    // all take their next-stop variants.
    shown<TextView>(R.id.getOffLabel) { it.text.toString() == "Get off at the next stop" }
    assertEquals(color(R.color.pip_get_off_next_text_color), activity.findViewById<TextView>(R.id.getOffLabel).currentTextColor)
    assertEquals(color(R.color.pip_get_off_next_background), (activity.findViewById<View>(R.id.getOffContainer).background as ColorDrawable).color)
    // createdFromResId tells which drawable resource the icon was loaded from, because the
    // drawables themselves do not compare by resource.
    assertEquals(R.drawable.bellnext, shadowOf(activity.findViewById<ImageView>(R.id.getOffIcon).drawable).createdFromResId)
  }

  @Test
  fun `leaving the app does not enter picture-in-picture while JavaScript has it disabled`() {
    // Disabling after enabling wins: userLeaving then leaves the activity out of the mode, and
    // visibility stays false.
    pip.enablePictureInPictureMode()
    pip.disablePictureInPictureMode()
    controller.userLeaving()

    assertFalse(activity.isInPictureInPictureMode)
    assertEquals(false, visible())
  }
}
