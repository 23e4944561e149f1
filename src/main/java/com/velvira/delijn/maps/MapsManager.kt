/*
 * Exposes the map view to React Native. Each created view is started at once, its callbacks are
 * turned into direct events for JavaScript, and it is destroyed when React drops it. Props arrive
 * through the @ReactProp setters, and array props are converted element by element into props
 * objects before they reach the view. Imperative calls arrive as named commands with positional
 * arguments. A custom shadow node takes part in layout, and the data it collects is handed to the
 * view through updateExtraData.
 */
package com.velvira.delijn.maps

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.google.android.gms.maps.model.LatLngBounds
import com.velvira.delijn.maps.events.ClusterPressedEvent
import com.velvira.delijn.maps.events.ClusterPressedListener
import com.velvira.delijn.maps.events.MarkerPressedEvent
import com.velvira.delijn.maps.events.MarkerPressedListener
import com.velvira.delijn.maps.events.PanDragEvent
import com.velvira.delijn.maps.events.PanDragListener
import com.velvira.delijn.maps.events.RegionChangeEvent
import com.velvira.delijn.maps.events.RegionChangeListener
import com.velvira.delijn.maps.events.ZoomLevelChangeEvent
import com.velvira.delijn.maps.events.ZoomLevelChangeListener
import com.velvira.delijn.maps.props.MarkerProps
import com.velvira.delijn.maps.props.PearlCordProps

class MapsManager : SimpleViewManager<DeLijnMapView>() {

	override fun getName(): String = REACT_CLASS

	override fun createViewInstance(context: ThemedReactContext): DeLijnMapView {
		val mapView = DeLijnMapView(context)
		// The cast throws if the view's context is not a ThemedReactContext; surfaceId is read
		// from it at dispatch time for every event.
		val themedContext: ThemedReactContext = mapView.context as ThemedReactContext
		// Resolved once, at the first event, and shared by all listeners. When it is null, every
		// event from this view is dropped without error.
		val eventDispatcher: EventDispatcher? by lazy {
			UIManagerHelper.getEventDispatcherForReactTag(themedContext, mapView.id)
		}

		// The view is created with no saved state and resumed right away, so it is live from
		// creation; onDestroy in onDropViewInstance is the matching end of this lifecycle.
		mapView.onCreate(null)
		mapView.onResume()
		mapView.setRegionChangeListener(object : RegionChangeListener {
			override fun onRegionChange(bounds: LatLngBounds) {
				// Each listener builds its event from the view's id as read when the callback
				// fires, so no view-specific state is captured here apart from the view itself.
				eventDispatcher?.dispatchEvent(
					RegionChangeEvent(themedContext.surfaceId, mapView.id, bounds)
				)
			}
		})
		mapView.setPanDragListener(object : PanDragListener {
			override fun onPanDrag() {
				eventDispatcher?.dispatchEvent(
					PanDragEvent(themedContext.surfaceId, mapView.id)
				)
			}
		})
		mapView.setOnMarkerPressedListener(object : MarkerPressedListener {
			override fun onMarkerPressed(stopMarker: StopMarker) {
				eventDispatcher?.dispatchEvent(
					MarkerPressedEvent(themedContext.surfaceId, mapView.id, stopMarker)
				)
			}
		})
		mapView.setOnClusterPressedListener(object : ClusterPressedListener {
			override fun onClusterPressed(stopMarkers: List<StopMarker>) {
				eventDispatcher?.dispatchEvent(
					ClusterPressedEvent(themedContext.surfaceId, mapView.id, stopMarkers)
				)
			}
		})
		mapView.setOnZoomLevelChangeListener(object : ZoomLevelChangeListener {
			override fun onZoomLevelChange(zoomLevel: Float) {
				eventDispatcher?.dispatchEvent(
					ZoomLevelChangeEvent(themedContext.surfaceId, mapView.id, zoomLevel)
				)
			}
		})

		return mapView
	}

	override fun onDropViewInstance(mapView: DeLijnMapView) {
		super.onDropViewInstance(mapView)
		mapView.onDestroy()
	}

	override fun createShadowNodeInstance(): LayoutShadowNode {
		// Layout uses this custom shadow node, and whatever extra data it collects reaches the
		// view through updateExtraData below.
		return SizeReportingShadowNode()
	}

	/**
	 * Each key is an event name that maps to the JS prop named by registrationName; an event class
	 * must report the same name for its handler to be called.
	 */
	override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any?>? {
		return MapBuilder.of(
			"onPanDrag",
			MapBuilder.of("registrationName", "onPanDrag"),
			"onRegionChange",
			MapBuilder.of("registrationName", "onRegionChange"),
			"onMarkerPressed",
			MapBuilder.of("registrationName", "onMarkerPressed"),
			"onClusterPressed",
			MapBuilder.of("registrationName", "onClusterPressed"),
			"onZoomLevelChange",
			MapBuilder.of("registrationName", "onZoomLevelChange")
		)
	}

	@ReactProp(name = "zoomEnabled")
	fun setZoomEnabled(mapView: DeLijnMapView, value: Boolean) {
		mapView.setZoomEnabled(value)
	}

	@ReactProp(name = "currentLocationEnabled")
	fun setCurrentLocationEnabled(mapView: DeLijnMapView, value: Boolean) {
		mapView.setCurrentLocationEnabled(value)
	}

	@ReactProp(name = "showCompass")
	fun setShowCompass(mapView: DeLijnMapView, value: Boolean) {
		mapView.setShowCompass(value)
	}

	@ReactProp(name = "clusteringEnabled")
	fun setClusteringEnabled(mapView: DeLijnMapView, value: Boolean) {
		mapView.setClusteringEnabled(value)
	}

	@ReactProp(name = "region")
	fun setRegion(mapView: DeLijnMapView, args: ReadableMap) {
		// This takes the same path as the moveToRegion command, with null for both trailing
		// parameters.
		mapView.setRegion(args, null, null)
	}

	@ReactProp(name = "vehicle")
	fun setVehicle(mapView: DeLijnMapView, args: ReadableMap?) {
		mapView.setVehicle(args)
	}

	@ReactProp(name = "markers")
	fun setMarkers(mapView: DeLijnMapView, value: ReadableArray) {
		val markers = mapMarkers(value)
		mapView.setMarkers(markers)
	}

	private fun mapMarkers(value: ReadableArray): List<MarkerProps> {
		// Order is kept, so [{…}, {…}] yields two MarkerProps in the same order; the cast throws
		// if any element is not a map, for example null or a number.
		return value.toArrayList().map { map ->
			val hashMap = map as HashMap<*, *>
			MarkerProps.fromHashMap(hashMap)
		}
	}


	@ReactProp(name = "pearlCords")
	fun setPearlCords(mapView: DeLijnMapView, args: ReadableArray) {
		val pearlCords = mapPearlCords(args)
		mapView.setPearlCords(pearlCords)
	}

	private fun mapPearlCords(value: ReadableArray): List<PearlCordProps> {
		// This is the same conversion as mapMarkers: it keeps order and throws on a non-map
		// element.
		return value.toArrayList().map { map ->
			val hashMap = map as HashMap<*, *>
			PearlCordProps.fromHashMap(hashMap)
		}
	}

	override fun receiveCommand(
		mapView: DeLijnMapView,
		commandName: String,
		args: ReadableArray?
	) {
		// Arguments are positional. moveToRegion reads a map at index 0. fitToCoordinates reads an
		// array at 0 and an options map at 1. showCallout reads a string at 0. Unknown command
		// names are ignored.
		when (commandName) {
			"moveToRegion" -> moveToRegion(mapView, args?.getMap(0))
			"fitToCoordinates" -> fitToCoordinates(
				mapView,
				args?.getArray(0),
				args?.getMap(1)
			)

			"showCallout" -> showCallout(mapView, args?.getString(0))
		}
	}

	private fun moveToRegion(mapView: DeLijnMapView, args: ReadableMap?) {
		// A missing region argument makes the command a no-op.
		if (args != null) {
			mapView.setRegion(args, null, null)
		}
	}

	private fun fitToCoordinates(mapView: DeLijnMapView, coordinates: ReadableArray?, args: ReadableMap?) {
		// Both the coordinates and the options must be present, or nothing happens.
		if (coordinates != null && args != null) {
			mapView.fitToCoordinates(coordinates, args, null, null)
		}
	}

	private fun showCallout(mapView: DeLijnMapView, stopId: String?) {
		if (stopId != null) {
			mapView.showCallout(stopId)
		}
	}

	override fun updateExtraData(root: DeLijnMapView, extraData: Any?) {
		root.updateExtraData(extraData)
	}

	companion object {
		/**
		 * JavaScript must request the native component by this exact name.
		 */
		const val REACT_CLASS = "Maps"
	}
}
