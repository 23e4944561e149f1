package com.velvira.delijn.maps

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapViewDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.pow

/**
 * Plays the part of Google Play services' map renderer, which these machines lack (the tests' stand-in, as Host
 * plays React Native): the real MapView, GoogleMap, Marker and Polyline classes talk to it through the SDK's
 * delegate interfaces (of play-services-maps 19.0.0). It keeps the camera, settings, style, markers and lines
 * as plain state, answers the map's calls as the renderer would, and lets a test move the camera or tap a
 * marker as a user would. install() puts it where the SDK looks for the loaded renderer.
 */
class MapRenderer {
  /** A camera update as the factory built it: its factory method's name and arguments. */
  data class Update(val name: String, val args: List<Any?>)

  inner class FakeMarker(options: MarkerOptions) {
    var position: LatLng = options.position
    var icon: Any? = options.icon?.let { ObjectWrapper.unwrap(it.zza()) }
    var zIndex = options.zIndex
    var anchor = options.anchorU to options.anchorV
    var rotation = options.rotation
    var flat = options.isFlat
    val title: String? = options.title
    var removed = false
    var infoWindowShown = false
    private var tag: IObjectWrapper? = null
    val delegate: Any = proxy(Class.forName("com.google.android.gms.internal.maps.zzah")) { self, method, args ->
      when (method.name) {
        "zzj" -> position
        "zzw" -> position = args[0] as LatLng
        "zzt" -> icon = ObjectWrapper.unwrap(args[0] as IObjectWrapper)
        "zzx" -> rotation = args[0] as Float
        "zzs" -> flat = args[0] as Boolean
        "zzq" -> anchor = args[0] as Float to args[1] as Float
        "zzC" -> zIndex = args[0] as Float
        "zzf" -> zIndex
        "zze" -> rotation
        "zzo" -> { removed = true; markers.remove(this) }
        "zzD" -> infoWindowShown = true
        "zzn" -> infoWindowShown = false
        "zzH" -> infoWindowShown
        "zzz" -> tag = args[0] as IObjectWrapper?
        "zzi" -> tag
        "zzk" -> "m" + System.identityHashCode(self)
        "zzg" -> System.identityHashCode(self)
        "zzE" -> args[0] === self
        else -> defaultFor(method)
      }
    }

    /** The bitmap of a marker built from a view, or the drawable id of one built from a resource. */
    val bitmap get() = icon as? android.graphics.Bitmap
  }

  inner class FakeLine(val options: PolylineOptions) {
    var removed = false
    val delegate: Any = proxy(Class.forName("com.google.android.gms.internal.maps.zzap")) { self, method, args ->
      when (method.name) {
        "zzp" -> { removed = true; lines.remove(this) }
        "zzh" -> System.identityHashCode(self)
        "zzD" -> args[0] === self
        else -> defaultFor(method)
      }
    }
  }

  var camera = CameraPosition(LatLng(50.85, 4.35), 10f, 0f, 0f)
  val settings = mutableMapOf<String, Boolean>()
  var style: MapStyleOptions? = null
  /** The JSON of the style the map was given. */
  val styleJson get() = style?.let { styleField.get(it) as String }
  var padding = listOf(0, 0, 0, 0)
  /** Camera updates the map was asked for, as ("move" or "animate", update). */
  val cameraUpdates = mutableListOf<Pair<String, Update>>()
  val markers = mutableListOf<FakeMarker>()
  val lines = mutableListOf<FakeLine>()
  /** Listeners the SDK set on the map, by setter, with the listener interface. */
  private val listeners = mutableMapOf<String, Pair<Class<*>, Any>>()
  private val main = Handler(Looper.getMainLooper())

  /** The region the camera shows on a 1080x1920 screen. */
  val visibleBounds: LatLngBounds
    get() {
      val span = 360.0 / 2.0.pow(camera.zoom.toDouble()) / 256
      val target = camera.target
      return LatLngBounds(
        LatLng(target.latitude - span * 960, target.longitude - span * 540),
        LatLng(target.latitude + span * 960, target.longitude + span * 540)
      )
    }

  val map: IGoogleMapDelegate = proxy(IGoogleMapDelegate::class.java) { _, method, args ->
    when (method.name) {
      "getCameraPosition" -> camera
      "getUiSettings" -> uiSettings
      "getProjection" -> projection
      "moveCamera" -> move("move", args[0])
      "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> move("animate", args[0])
      "setMapStyle" -> { style = args[0] as MapStyleOptions?; true }
      "setMyLocationEnabled" -> settings["myLocation"] = args[0] as Boolean
      "isMyLocationEnabled" -> settings["myLocation"] ?: false
      "setPadding" -> padding = args.map { it as Int }
      "addMarker" -> FakeMarker(args[0] as MarkerOptions).also { markers += it }.delegate
      "addPolyline" -> FakeLine(args[0] as PolylineOptions).also { lines += it }.delegate
      else -> {
        if (method.name.startsWith("setOn") || method.name == "setInfoWindowAdapter") {
          if (args[0] != null) listeners[method.name] = method.parameterTypes[0] to args[0]!!
          else listeners.remove(method.name)
        }
        defaultFor(method)
      }
    }
  }

  private val uiSettings = proxy(IUiSettingsDelegate::class.java) { _, method, args ->
    val name = method.name.removePrefix("set").removePrefix("is")
    if (method.name.startsWith("set")) settings[name] = args[0] as Boolean else settings[name] ?: true
  }

  private val projection = proxy(IProjectionDelegate::class.java) { _, method, _ ->
    if (method.name == "getVisibleRegion") visibleBounds.let {
      VisibleRegion(
        LatLng(it.southwest.latitude, it.southwest.longitude), LatLng(it.southwest.latitude, it.northeast.longitude),
        LatLng(it.northeast.latitude, it.southwest.longitude), it.northeast, it
      )
    } else defaultFor(method)
  }

  private val cameraUpdateFactory = proxy(ICameraUpdateFactoryDelegate::class.java) { _, method, args ->
    ObjectWrapper.wrap(Update(method.name, args.toList()))
  }

  /** Icons: a resource's id, a bitmap, or the name of the default's call. */
  private val bitmapDescriptorFactory = proxy(Class.forName("com.google.android.gms.internal.maps.zzi")) { _, method, args ->
    ObjectWrapper.wrap(args.firstOrNull() ?: method.name)
  }

  private val mapViewDelegate = { context: android.content.Context ->
    proxy(IMapViewDelegate::class.java) { _, method, args ->
      when (method.name) {
        "getView" -> ObjectWrapper.wrap(View(context))
        "getMap" -> map
        // The map comes later on the main thread, as Play services hands it.
        "getMapAsync" -> main.post { call(method.parameterTypes[0] to args[0]!!, map) }
        else -> defaultFor(method)
      }
    }
  }

  private val creator = proxy(Class.forName("com.google.android.gms.maps.internal.zzf")) { _, method, args ->
    when (method.name) {
      "zze" -> cameraUpdateFactory
      "zzj" -> bitmapDescriptorFactory
      "zzg" -> mapViewDelegate(ObjectWrapper.unwrap(args[0] as IObjectWrapper) as android.content.Context)
      else -> defaultFor(method)
    }
  }

  /** Makes this the renderer that the Maps SDK has loaded. */
  fun install() = loaded.set(null, creator)

  /** As on a device without Play services: no renderer is loaded. */
  fun uninstall() = loaded.set(null, null)

  /** The user drags the map to target at zoom: the map reports a gesture move, then idles. */
  fun drag(target: LatLng, zoom: Float) {
    camera = CameraPosition(target, zoom, 0f, 0f)
    cameraMoved(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
  }

  /** The user taps a marker. */
  fun tap(marker: FakeMarker) = call(listeners.getValue("setOnMarkerClickListener"), marker.delegate)

  private fun move(kind: String, update: Any?) {
    val camUpdate = ObjectWrapper.unwrap(update as IObjectWrapper) as Update
    cameraUpdates += kind to camUpdate
    camera = when (camUpdate.name) {
      "newLatLngZoom" -> CameraPosition(camUpdate.args[0] as LatLng, camUpdate.args[1] as Float, 0f, 0f)
      "newLatLngBounds", "newLatLngBoundsWithSize" ->
        CameraPosition((camUpdate.args[0] as LatLngBounds).center, camera.zoom, 0f, 0f)
      else -> camera
    }
    main.post { cameraMoved(GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) }
  }

  private fun cameraMoved(reason: Int) {
    listeners["setOnCameraMoveStartedListener"]?.let { call(it, reason) }
    listeners["setOnCameraMoveListener"]?.let { call(it) }
    listeners["setOnCameraIdleListener"]?.let { call(it) }
  }

  companion object {
    /** The SDK's holder of the loaded renderer (com.google.android.gms.maps.internal.zzcc.zzc). */
    private val loaded = Class.forName("com.google.android.gms.maps.internal.zzcc").getDeclaredField("zzc")
      .apply { isAccessible = true }
    private val styleField = MapStyleOptions::class.java.getDeclaredField("zza").apply { isAccessible = true }

    /** Calls the one method of a listener the SDK handed the renderer. */
    private fun call(listener: Pair<Class<*>, Any>, vararg args: Any?): Any? =
      listener.first.declaredMethods.single().invoke(listener.second, *args)

    private fun defaultFor(method: Method): Any? = when (method.returnType) {
      java.lang.Boolean.TYPE -> false
      Integer.TYPE -> 0
      java.lang.Float.TYPE -> 0f
      java.lang.Double.TYPE -> 0.0
      java.lang.Long.TYPE -> 0L
      else -> null
    }

    private fun <T> proxy(type: Class<T>, answer: (Any, Method, Array<Any?>) -> Any?): T {
      @Suppress("UNCHECKED_CAST")
      return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
        val arguments = args ?: emptyArray()
        when (method.name) {
          "equals" -> self === arguments[0]
          "hashCode" -> System.identityHashCode(self)
          "toString" -> "MapRenderer." + type.simpleName
          "asBinder" -> null
          else -> answer(self, method, arguments).let { if (method.returnType == Void.TYPE) null else it }
        }
      } as T
    }
  }
}
