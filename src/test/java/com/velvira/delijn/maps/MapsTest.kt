/*
 * Drives MapsManager and its DeLijnMapView through the real Maps SDK against MapRenderer, which
 * each test installs first. View events are recorded by routing a mocked UIManagerModule's event
 * dispatcher into an emitter proxy. Tests change props with updateProperties, send commands with
 * receiveCommand, and act as the user through the renderer's drag and tap. Map readiness and
 * camera callbacks arrive as posts to the main looper, so most checks first call settle, which
 * idles the looper until a condition has held for ten rounds in a row. Every view a test creates
 * is dropped in tearDown.
 */
package com.velvira.delijn.maps

import android.os.Looper
import android.widget.LinearLayout
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import com.velvira.delijn.R
import com.velvira.delijn.maps.MapRenderer.Update
import com.velvira.delijn.utils.UtilsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapsTest {
  private val renderer = MapRenderer()
  /**
   * Closed in tearDown, after the views are dropped.
   */
  private val arguments = Host.javaArguments()
  /** The view events the manager dispatched, as (name, data). */
  private val events = mutableListOf<Pair<String, Any?>>()
  private lateinit var manager: MapsManager
  private lateinit var context: ThemedReactContext
  private val views = mutableListOf<DeLijnMapView>()

  @Before
  fun setUp() {
    renderer.install()
    val host = Host.context()
    manager = Host.viewManagers(host).getValue("Maps") as MapsManager
    // The host's UI manager, whose event dispatcher hands view events to JavaScript
    val emitter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RCTEventEmitter::class.java)) { _, method, args ->
      if (method.name == "receiveEvent") events += args[1] as String to (args[2] as ReadableMap?)?.toHashMap()
      null
    } as RCTEventEmitter
    // Each dispatched event runs its dispatch against the emitter at once, so events reach the
    // list synchronously and in dispatch order. The emitter keeps the name and the payload
    // converted by toHashMap, so tests compare plain maps; a null payload stays null.
    val dispatcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventDispatcher::class.java)) { _, method, args ->
      if (method.name == "dispatchEvent") (args[0] as Event<*>).dispatch(emitter)
      null
    } as EventDispatcher
    // The catalyst mock hands out this UI manager, and the UI manager hands out the dispatcher
    // proxy.
    val uiManager = Mockito.mock(UIManagerModule::class.java)
    Mockito.`when`(uiManager.eventDispatcher).thenReturn(dispatcher)
    val catalyst = Mockito.mock(CatalystInstance::class.java)
    Mockito.`when`(catalyst.getNativeModule(UIManagerModule::class.java)).thenReturn(uiManager)
    // Reports a live catalyst instance, so the UIManagerModule lookups made through this context
    // reach the mock.
    context = object : ThemedReactContext(host, host.baseContext) {
      override fun hasCatalystInstance() = true
      override fun hasActiveReactInstance() = true
      override fun getCatalystInstance() = catalyst
    }
  }

  @After
  fun tearDown() {
    // Each view created through view() gets its drop call, so the manager can release it before
    // the next test.
    views.forEach { manager.onDropViewInstance(it) }
    arguments.close()
  }

  @Test
  fun `props set before the map is ready reach it when it is, later ones at once`() {
    val view = view(JavaOnlyMap.of("zoomEnabled", false, "showCompass", true, "currentLocationEnabled", true))
    // Nothing is applied yet, because getMapAsync delivers the map in a later main-thread post.
    assertEquals(mapOf<String, Boolean>(), renderer.settings)
    // Settling runs that post. Props given at creation are applied once the map exists.
    settle { renderer.settings.isNotEmpty() }
    // Keys are the UI-settings method names without their set/is prefix. "myLocation" comes from
    // setMyLocationEnabled, and the my-location button is off although no prop names it.
    assertEquals(
      mapOf("MyLocationButtonEnabled" to false, "ZoomGesturesEnabled" to false, "CompassEnabled" to true, "myLocation" to true),
      renderer.settings
    )
    // Once the map is ready, a prop reaches it without settling.
    props(view, "zoomEnabled", true)
    assertEquals(true, renderer.settings["ZoomGesturesEnabled"])
  }

  @Test
  fun `without Play services the view shows their notice and its props wait`() {
    // Clears the SDK's loaded renderer, so the view cannot get a map.
    renderer.uninstall()
    val view = view(JavaOnlyMap.of("zoomEnabled", false))
    settle()
    // The view's only child is a LinearLayout, the Play services notice.
    assertEquals(listOf(LinearLayout::class.java), (0 until view.childCount).map { view.getChildAt(it).javaClass })
    // No map exists, so no setting was applied.
    assertEquals(mapOf<String, Boolean>(), renderer.settings)
  }

  @Test
  fun `the region waits for the size the shadow node reports, then fills it`() {
    val view = view(JavaOnlyMap.of("region", region(50.85, 4.35, 0.1, 0.2)))
    // No size yet: the map centres on the region and keeps it
    settle { renderer.cameraUpdates.isNotEmpty() }
    // Without a size, the map only centres on the region at zoom 10.
    assertEquals(listOf("move" to Update("newLatLngZoom", listOf(LatLng(50.85, 4.35), 10f))), renderer.cameraUpdates)

    // The size that the manager's SizeReportingShadowNode queues once Yoga has laid it out, which the host
    // hands to the view's manager (the node cannot load on the JVM: its base class makes a native Yoga config)
    manager.updateExtraData(view, hashMapOf("width" to 320.7f, "height" to 480f))

    // The bounds are the centre plus or minus half of each delta: latitudes 50.80 to 50.90,
    // longitudes 4.25 to 4.45.
    val bounds = LatLngBounds(LatLng(50.85 - 0.1 / 2, 4.35 - 0.2 / 2), LatLng(50.85 + 0.1 / 2, 4.35 + 0.2 / 2))
    // The reported 320.7 width arrives in the update as 320, with padding 0.
    assertEquals("move" to Update("newLatLngBoundsWithSize", listOf(bounds, 320, 480, 0)), renderer.cameraUpdates.last())
  }

  @Test
  fun `commands move the camera, animated or not, fit coordinates and open a stop's callout`() {
    // readyView lays the view out at 320x480, the size that appears in the later camera updates.
    val view = readyView(stop("stop-1", 50.85, 4.35, "Halte Centrum"))
    // A region at (51.0, 4.0) with deltas 0.2 gives bounds 50.9 to 51.1 and 3.9 to 4.1. animated =
    // true makes the update an "animate".
    manager.receiveCommand(view, "moveToRegion", JavaOnlyArray.of(region(51.0, 4.0, 0.2, 0.2, animated = true)))
    assertEquals(
      "animate" to Update("newLatLngBoundsWithSize", listOf(LatLngBounds(LatLng(50.9, 3.9), LatLng(51.1, 4.1)), 320, 480, 0)),
      renderer.cameraUpdates.last()
    )

    val padding = JavaOnlyMap.of("top", 10.0, "left", 20.0, "right", 30.0, "bottom", 40.0)
    manager.receiveCommand(
      view, "fitToCoordinates",
      JavaOnlyArray.of(JavaOnlyArray.of(coordinate(50.8, 4.3), coordinate(50.9, 4.5)), JavaOnlyMap.of("edgePadding", padding, "animated", false))
    )
    // The edge padding reaches the map as left, top, right, bottom: 20, 10, 30, 40.
    assertEquals(listOf(20, 10, 30, 40), renderer.padding)
    // The fit uses the coordinates' own bounds, with a padding of 50 inside the camera update
    // itself.
    assertEquals(
      "move" to Update("newLatLngBoundsWithSize", listOf(LatLngBounds(LatLng(50.8, 4.3), LatLng(50.9, 4.5)), 320, 480, 50)),
      renderer.cameraUpdates.last()
    )

    // The stop is found by its id, and its marker's info window is opened.
    manager.receiveCommand(view, "showCallout", JavaOnlyArray.of("stop-1"))
    assertTrue(renderer.markers.single { it.title == "Halte Centrum" }.infoWindowShown)
  }

  @Test
  fun `a user's drag and marker tap become events, the map's own moves no pan event`() {
    val view = readyView(stop("stop-1", 50.85, 4.35), stop("stop-2", 50.95, 4.55))
    manager.receiveCommand(view, "moveToRegion", JavaOnlyArray.of(region(50.9, 4.4, 0.1, 0.1)))
    settle()
    // The command's own move yields region and zoom events but no onPanDrag, because the renderer
    // reports it as REASON_DEVELOPER_ANIMATION.
    assertEquals(listOf("onRegionChange", "onZoomLevelChange"), events.map { it.first })

    events.clear()
    // drag reports REASON_GESTURE, so this move also produces onPanDrag.
    renderer.drag(LatLng(50.9, 4.4), 12f)
    settle()
    // At zoom 12 one pixel spans 360 / 4096 / 256 ≈ 0.000343 degrees, so the 1920-pixel height
    // gives a latitudeDelta of about 0.659.
    val span = renderer.visibleBounds.let { it.northeast.latitude - it.southwest.latitude }
    assertEquals(listOf("onPanDrag", "onRegionChange", "onZoomLevelChange"), events.map { it.first })
    assertEquals(50.9, (events[1].second as Map<*, *>)["latitude"] as Double, 1e-9)
    assertEquals(span, (events[1].second as Map<*, *>)["latitudeDelta"] as Double, 1e-9)
    // The zoom level is reported as a Double.
    assertEquals(mapOf("zoomLevel" to 12.0), events[2].second)

    events.clear()
    // tap calls the marker click listener registered with the map directly, so the event arrives
    // without settling.
    renderer.tap(renderer.markers.single { it.title == "stop-2" })
    assertEquals(listOf("onMarkerPressed" to mapOf("id" to "stop-2")), events)
  }

  @Test
  fun `a cluster tap zooms in, or from zoom 18 reports its stops`() {
    // The two stops are 0.00001 degrees apart, so at zoom 10 they share one cluster marker.
    readyView(stop("stop-1", 50.85, 4.35), stop("stop-2", 50.85001, 4.35))
    renderer.tap(renderer.markers.single())
    settle()
    assertEquals("animate", renderer.cameraUpdates.last().first)
    // Below zoom 18, a tap animates to the cluster's bounds with a padding of 200 and reports
    // nothing.
    assertEquals(listOf(LatLngBounds(LatLng(50.85, 4.35), LatLng(50.85001, 4.35)), 200), renderer.cameraUpdates.last().second.args)
    assertEquals(listOf<String>(), events.filter { it.first == "onClusterPressed" })

    // Stops 1.1 m apart stay clustered at zoom 18
    renderer.drag(LatLng(50.85, 4.35), 18f)
    // Waits until the markers are rebuilt for the new zoom, still as one cluster.
    settle { renderer.markers.size == 1 }
    events.clear()
    renderer.tap(renderer.markers.single())
    // The stops are sorted by id before comparing, so the test does not depend on their order in
    // the event.
    assertEquals(
      listOf("onClusterPressed" to mapOf("stops" to listOf(mapOf("id" to "stop-1"), mapOf("id" to "stop-2")))),
      events.map { (name, data) ->
        name to (data as Map<*, *>).mapValues { (_, stops) ->
          (stops as ReadableArray).toArrayList().map { (it as ReadableMap).toHashMap() }.sortedBy { it["id"] as String }
        }
      }
    )
  }

  @Test
  fun `clustering groups near stops, and when off shows each, and zoomed-in-only stops show from zoom 15`() {
    // At zoom 10, stop-1 and stop-2, about 0.001 degrees apart, share one marker, and stop-3 is
    // hidden because it shows only when zoomed in.
    val view = readyView(stop("stop-1", 50.85, 4.35), stop("stop-2", 50.851, 4.351), stop("stop-3", 50.86, 4.36, zoomedInOnly = true))
    assertEquals(1, renderer.markers.size)
    // With clustering off, both near stops get their own marker. stop-3 stays hidden below zoom
    // 15.
    props(view, "clusteringEnabled", false)
    settle { renderer.markers.size == 2 }
    assertEquals(setOf("stop-1", "stop-2"), renderer.markers.map { it.title }.toSet())
    renderer.drag(LatLng(50.85, 4.35), 15f)
    settle { renderer.markers.size == 3 }
    // Every stop marker, zoomed-in-only or not, has z-index 4.
    assertEquals(setOf(4f), renderer.markers.map { it.zIndex }.toSet())
    // Zooming out from exactly the threshold hides it again
    renderer.drag(LatLng(50.85, 4.35), 14.6f)
    settle { renderer.markers.size == 2 }
  }

  @Test
  fun `the vehicle marker shows its type and heading, moves, and goes when the vehicle is null`() {
    val view = readyView()
    // A TRAM gets the tram drawable as its icon, heading 90 becomes a rotation of 90, and the
    // marker is flat at z-index 5, anchored at its centre.
    props(view, "vehicle", JavaOnlyMap.of("latitude", 50.85, "longitude", 4.35, "heading", 90.0, "vehicleType", "TRAM"))
    val vehicle = renderer.markers.single()
    assertEquals(listOf(R.drawable.tram, 90f, 5f, true, 0.5f to 0.5f), listOf(vehicle.icon, vehicle.rotation, vehicle.zIndex, vehicle.flat, vehicle.anchor))
    // A second vehicle update moves and turns the same marker rather than adding one.
    props(view, "vehicle", JavaOnlyMap.of("latitude", 50.86, "longitude", 4.36, "heading", 180.0, "vehicleType", "BUS"))
    assertEquals(listOf(vehicle), renderer.markers)
    assertEquals(listOf(LatLng(50.86, 4.36), 180f), listOf(vehicle.position, vehicle.rotation))
    // A null vehicle removes the marker.
    props(view, "vehicle", null)
    assertEquals(listOf<Any>(), renderer.markers)

    // A vehicle after removal makes a new marker, with the BUS drawable.
    props(view, "vehicle", JavaOnlyMap.of("latitude", 50.85, "longitude", 4.35, "heading", 0.0, "vehicleType", "BUS"))
    assertEquals(R.drawable.bus, renderer.markers.single().icon)
  }

  @Test
  fun `a pearl cord draws its lines, start, end and label, and its stop markers by zoom`() {
    val view = readyView()
    val a = coordinate(50.85, 4.35)
    val b = coordinate(50.86, 4.36)
    val c = coordinate(50.87, 4.37)
    val cord = hashMapOf(
      "tintColor" to "#e30613", "dotted" to true, "directionArrows" to true, "coordinates" to arrayListOf(a, b, c),
      "markers" to arrayListOf(hashMapOf("coordinate" to b), hashMapOf("coordinate" to c, "visual" to "ALERT")),
      "startMarker" to hashMapOf("coordinate" to a), "endMarker" to hashMapOf("coordinate" to c, "hideFlagWhenZoomed" to true),
      "label" to hashMapOf("coordinate" to b, "label" to "12", "textColor" to "#fff", "backgroundColor" to "#000", "borderColor" to "#fff")
    )
    props(view, "pearlCords", JavaOnlyArray.of(cord))
    val density = view.resources.displayMetrics.density
    // Each cord draws two lines: a wide background line and the tinted line drawn over it.
    val (background, tint) = renderer.lines.map { it.options }
    // The background is 12 dp wide, in pixels by density, and opaque white.
    assertEquals(listOf(12 * density, 0xFFFFFFFF.toInt()), listOf(background.width, background.color))
    // The tint is 6 dp wide, takes tintColor with full alpha, and "dotted" gives a dot followed by
    // a 3.5 dp gap.
    assertEquals(listOf(6 * density, 0xFFE30613.toInt(), listOf(Dot(), Gap(3.5f * density))), listOf(tint.width, tint.color, tint.pattern))
    assertEquals(listOf(LatLng(50.85, 4.35), LatLng(50.86, 4.36), LatLng(50.87, 4.37)), tint.points)
    // At zoom 10: start and end markers, and the label; no stop markers below zoom 12.5
    assertEquals(mapOf(1f to 2, 3f to 1), renderer.markers.groupingBy { it.zIndex }.eachCount())

    // From zoom 12.5 small stop and alert markers, from 14 large ones, from 15 large stop markers
    for (zoom in listOf(13f, 14f, 15f)) {
      renderer.drag(LatLng(50.86, 4.36), zoom)
      settle()
      // From zoom 13, z-index 1 gains one marker, and the ALERT marker at c appears alone at
      // z-index 2.
      assertEquals(mapOf(1f to 3, 2f to 1, 3f to 1), renderer.markers.groupingBy { it.zIndex }.eachCount())
      assertEquals(LatLng(50.87, 4.37), renderer.markers.single { it.zIndex == 2f }.position)
    }

    // A scheme change draws every cord again, with one label each
    val other = HashMap(cord).apply { put("tintColor", "#0000ff") }
    // Two cords give two labels at z-index 3. A scheme change through UtilsModule redraws both.
    props(view, "pearlCords", JavaOnlyArray.of(cord, other))
    UtilsModule(Host.context()).setScheme("dark", HostPromise())
    settle()
    assertEquals(2, renderer.markers.count { it.zIndex == 3f })

    // The same cords again keep their lines; an empty list removes them with their markers and labels
    props(view, "pearlCords", JavaOnlyArray.of(cord, other))
    // Two cords with two lines each still give four lines.
    assertEquals(4, renderer.lines.size)
    props(view, "pearlCords", JavaOnlyArray())
    assertEquals(listOf<Any>(), renderer.lines)
    assertEquals(listOf<Any>(), renderer.markers)

    // A label that names an image the app lacks is drawn without it
    props(view, "pearlCords", JavaOnlyArray.of(HashMap(cord).apply { put("label", hashMapOf("coordinate" to b, "image" to "no_such_image")) }))
    // A label whose image is missing still gets its marker.
    assertEquals(1, renderer.markers.count { it.zIndex == 3f })
  }

  @Test
  fun `the map style follows the colour scheme`() {
    readyView()
    // The light scheme gives the map an empty style array.
    assertEquals("[]", renderer.styleJson?.trim())
    // The night qualifier selects the dark resources before the scheme change, so the style then
    // holds a colour that the empty light style lacks.
    RuntimeEnvironment.setQualifiers("+night")
    UtilsModule(Host.context()).setScheme("dark", HostPromise())
    settle()
    assertTrue(renderer.styleJson!!.contains("#242f3e"))
  }

  /**
   * Every view gets tag 11 and is recorded so tearDown can drop it.
   */
  private fun view(props: JavaOnlyMap = JavaOnlyMap()): DeLijnMapView =
    (manager.createView(11, context, ReactStylesDiffMap(props), null, null) as DeLijnMapView).also { views += it }

  /** A view whose map is ready and whose size is known, showing the stops. */
  private fun readyView(vararg stops: HashMap<String, Any>): DeLijnMapView {
    val view = view(JavaOnlyMap.of("markers", JavaOnlyArray.from(stops.toList())))
    view.layout(0, 0, 320, 480) // as the host's UI manager lays it out
    // Waits until the map is ready (settings applied) and, when stops are given, until their
    // markers exist.
    settle { renderer.settings.isNotEmpty() && (stops.isEmpty() || renderer.markers.isNotEmpty()) }
    return view
  }

  /**
   * Sends a single prop per call. A null value clears it, as with the vehicle.
   */
  private fun props(view: DeLijnMapView, name: String, value: Any?) =
    manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(name, value)))

  /** Runs the main thread (and the map's animations) until the condition holds. */
  private fun settle(until: () -> Boolean = { true }) {
    // Ten seconds of wall-clock time before failing. Each round advances the main looper by 50 ms
    // of its own time.
    val end = System.currentTimeMillis() + 10_000
    var quiet = 0
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      // The condition must hold for ten rounds in a row, and any false round restarts the count.
      // So even a condition that is true at once costs at least 500 ms of looper time.
      if (!until()) quiet = 0 else if (++quiet >= 10) return
      // The short real sleep lets work on other threads progress between rounds.
      Thread.sleep(5)
    }
    fail("the map did not settle")
  }

  /**
   * animated defaults to false, so moveToRegion with this region produces a "move" update.
   */
  private fun region(latitude: Double, longitude: Double, latitudeDelta: Double, longitudeDelta: Double, animated: Boolean = false): ReadableMap =
    JavaOnlyMap.of("latitude", latitude, "longitude", longitude, "latitudeDelta", latitudeDelta, "longitudeDelta", longitudeDelta, "animated", animated)

  /** Nested values as a native array's toArrayList() hands them. */
  private fun coordinate(latitude: Double, longitude: Double) = hashMapOf("latitude" to latitude, "longitude" to longitude)

  /**
   * Every stop is ACTIVE. A calloutTitle is added only when a title is given.
   */
  private fun stop(id: String, latitude: Double, longitude: Double, title: String? = null, zoomedInOnly: Boolean = false) =
    hashMapOf<String, Any>("id" to id, "state" to "ACTIVE", "coordinate" to coordinate(latitude, longitude), "showOnlyWhenZoomedIn" to zoomedInOnly)
      .apply { if (title != null) put("calloutTitle", title) }
}
