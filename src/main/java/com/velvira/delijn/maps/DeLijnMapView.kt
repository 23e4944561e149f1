/*
 * Shows a Google map for a React Native screen with stop markers grouped by a cluster manager, a
 * single vehicle marker, and "pearl cord" routes drawn as layered polylines with label, start,
 * end, dot and alert markers. Settings that arrive before getMapAsync delivers the map are parked
 * in the pending fields and replayed by updateExtraData. The map callback calls updateExtraData
 * once, and it can be called again with the view's width and height. Each camera idle checks the
 * zoom; crossing 12.5, 14 or 15 rebuilds the pearl cord markers and stop markers, because their
 * look and visibility depend on zoom. The map style follows the night bits of the configuration,
 * and each style update redraws every pearl cord. Press, pan, region and zoom events go out
 * through optional listeners.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MotionEventCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.google.android.gms.maps.model.TextureStyle
import com.google.android.material.imageview.ShapeableImageView
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.ui.IconGenerator
import com.velvira.delijn.R
import com.velvira.delijn.maps.events.ClusterPressedListener
import com.velvira.delijn.maps.events.MarkerPressedListener
import com.velvira.delijn.maps.events.PanDragListener
import com.velvira.delijn.maps.events.RegionChangeListener
import com.velvira.delijn.maps.events.ZoomLevelChangeListener
import com.velvira.delijn.maps.props.MarkerProps
import com.velvira.delijn.maps.props.PearlCordProps
import com.velvira.delijn.utils.ColorSchemeChangedListener
import com.velvira.delijn.utils.UtilsModule

/**
 * Registers for colour-scheme changes in onCreate and leaves in onDestroy. Most public setters
 * check map: they apply the value at once when the map exists, or park it for updateExtraData.
 */
class DeLijnMapView : MapView, ColorSchemeChangedListener {

    /**
     * Null until the getMapAsync callback runs; every public setter tests it to choose between
     * applying now and storing a pending value.
     */
    private var map: GoogleMap? = null
    private var clusterManager: ClusterManager<StopMarker>? = null
    private var clusterRenderer: ClusterRenderer? = null
    private var regionChangeListener: RegionChangeListener? = null
    private var panDragListener: PanDragListener? = null
    private var clusterPressedListener: ClusterPressedListener? = null
    private var zoomLevelChangeListener: ZoomLevelChangeListener? = null
    private var markerPressedListener: MarkerPressedListener? = null
    /**
     * Pending values are set when their setter runs before the map exists (or, for region and fit,
     * before a usable size is known). They are cleared once applied.
     */
    private var boundsToMove: ReadableMap? = null
    private var zoomEnabledToSet: Boolean? = null
    private var userLocationEnabledToSet: Boolean? = null
    private var compassEnabledToSet: Boolean? = null
    private var fitToMarkersArgs: ReadableMap? = null
    private var fitToMarkersCoordinates: ReadableArray? = null
    private var markersToRender: List<MarkerProps>? = null
    private var vehicleToSet: ReadableMap? = null
    private var clusteringEnabledToSet: Boolean? = null
    private var showCalloutForStopId: String? = null
    private var pearlCordsToRender: List<PearlCordProps>? = null

    /**
     * Zoom at the last camera idle, compared with the new zoom to detect threshold crossings; null
     * disables the crossing checks.
     */
    private var previousZoomLevel: Float? = null

    private var renderedVehicle: Marker? = null

    /**
     * Each drawn cord paired with its background and tint polylines, so both can be removed when
     * the cord leaves the list.
     */
    private var renderedPearlCords = mutableListOf<Pair<PearlCordProps, List<Polyline>>>()
    /**
     * Dot and alert markers of each cord; renderPearlCordMarkers throws all of them away and
     * builds them again.
     */
    private var renderedPearlCordMarkers = mutableListOf<Pair<PearlCordProps, List<Marker>>>()
    private var renderedPearlCordStartMarkers = mutableListOf<Pair<PearlCordProps, Marker>>()
    private var renderedPearlCordEndMarkers = mutableListOf<Pair<PearlCordProps, Marker>>()
    private var renderedPearlCordLabelMarkers = mutableListOf<Pair<PearlCordProps, Marker>>()
    private var renderedMarkers = mutableListOf<StopMarker>()
    /**
     * Last lists applied while the map existed; kept so zoom changes and style changes can render
     * them again.
     */
    private var markers: List<MarkerProps> = emptyList()
    private var pearlCords: List<PearlCordProps> = emptyList()

    companion object {
        // Zoom thresholds. From 12.5, cord dot and alert markers appear; from 14 they use large
        // layouts. From 15 they use the large stop layout, and stops flagged showOnlyWhenZoomedIn
        // are added.
        const val PEARLCORD_MARKERS_THRESHOLD = 12.5F
        const val PEARLCORD_LARGE_MARKERS_THRESHOLD = 14F
        const val PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD = 15F

        // Pixel padding inside the bounds for fitToCoordinates; CLUSTER_PRESS_MAP_PADDING is used
        // when a cluster press zooms to its stops.
        const val BASE_MAP_PADDING: Int = 50

        const val CLUSTER_PRESS_MAP_PADDING: Int = 200
    }

    constructor(context: Context) : super(context) {
        // All map setup happens in this callback, which runs later than the constructor; until
        // then map stays null.
        getMapAsync { googleMap ->
            map = googleMap
            // The cluster manager needs the map, and the renderer needs both, so they are created
            // in this order before the renderer is attached.
            clusterManager = ClusterManager<StopMarker>(context, map)
            clusterManager!!.algorithm.setMaxDistanceBetweenClusteredItems(100)
            clusterRenderer = ClusterRenderer(context, map!!, clusterManager!!)
            clusterManager!!.renderer = clusterRenderer
            map!!.uiSettings.isMyLocationButtonEnabled = false
            // Only gesture-started moves count as a pan/drag for the listener, but the renderer is
            // told of every move start whatever its reason.
            map!!.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    sendOnPanDragEvent()
                }
                clusterRenderer!!.onCameraMove()
            }
            map!!.setOnCameraMoveListener {
                clusterRenderer!!.onCameraMove()
            }
            map!!.setOnCameraMoveCanceledListener {
                clusterRenderer!!.onCameraMove()
            }
            // When the camera settles, this reports the visible bounds and checks zoom thresholds,
            // which may rebuild markers. Only then does the cluster manager re-cluster for the new
            // camera.
            map!!.setOnCameraIdleListener {
                val bounds = map!!.projection.visibleRegion.latLngBounds
                sendOnRegionChangeEvent(bounds)
                onZoomLevelChanged()
                clusterManager!!.onCameraIdle()
            }
            // Returning true marks the press as handled. The callout opens only for stops whose
            // canShowCallout allows it, but the listener hears every stop press.
            clusterManager!!.setOnClusterItemClickListener {
                if (it.canShowCallout()) {
                    clusterRenderer!!.getMarker(it)?.showInfoWindow()
                }
                markerPressedListener?.onMarkerPressed(it)
                true
            }
            // At or past the renderer's ungroup zoom, the cluster's stops go to the listener.
            // Below it, the camera zooms to fit them with 200 px padding.
            clusterManager!!.setOnClusterClickListener {
                if (map!!.cameraPosition.zoom >= ClusterRenderer.UNGROUP_CLUSTER_THRESHOLD_ZOOM_LEVEL) {
                    clusterPressedListener?.onClusterPressed(it.items.toList())
                } else {
                    val bounds = LatLngBounds.builder()
                    for (item in it.items) {
                        bounds.include(item.position)
                    }
                    map!!.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            bounds.build(),
                            CLUSTER_PRESS_MAP_PADDING
                        )
                    )
                }
                true
            }
            // Seeds the zoom so the first idle compares against the start zoom rather than null,
            // which would skip the crossing checks.
            previousZoomLevel = map!!.cameraPosition.zoom
            // Replays everything requested before the map existed. With null size data, region and
            // fit fall back on the view's own measured size.
            updateExtraData(null)
            updateLightDarkMode()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (map != null) {
            updateLightDarkMode()
        }
    }

    /**
     * Called through UtilsModule's listener list; ignored until the map exists, because
     * updateLightDarkMode dereferences map.
     */
    override fun onColorSchemeChanged() {
        if (map != null) {
            updateLightDarkMode()
        }
    }

    /**
     * Registration starts with the MapView lifecycle call, which the host must forward to this
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilsModule.colorSchemeChangedListeners.add(this)
    }

    /**
     * Removes itself so UtilsModule no longer notifies this view after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        UtilsModule.colorSchemeChangedListeners.remove(this)
    }

    private fun updateLightDarkMode() {
        // Only the night bits of uiMode are compared; UI_MODE_NIGHT_UNDEFINED matches neither
        // branch and leaves the current style.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                val styleJson =
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.lightmode_map_style)
                map!!.setMapStyle(styleJson)
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                val styleJson =
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.darkmode_map_style)
                map!!.setMapStyle(styleJson)
            }
        }
        // Redraws every cord, so polyline colours read from resources and marker icons are built
        // again under the current configuration.
        setPearlCords(pearlCords, true)
    }

    private fun sendOnPanDragEvent() {
        panDragListener?.onPanDrag()
    }

    private fun sendOnRegionChangeEvent(bounds: LatLngBounds) {
        regionChangeListener?.onRegionChange(bounds)
    }

    /**
     * Null args remove the vehicle marker. Otherwise an existing marker is moved, and the tram or
     * bus icon is chosen only when the marker is first created. Rotation, centre anchor and
     * z-order are set on every call; for example, heading 90.0 turns the icon to 90 degrees.
     */
    fun setVehicle(args: ReadableMap?) {
        if (map != null) {
            if (args == null) {
                renderedVehicle?.remove()
                renderedVehicle = null
            } else {
                val latitude = args.getDouble("latitude")
                val longitude = args.getDouble("longitude")
                val heading = args.getDouble("heading")
                val vehicleType = args.getString("vehicleType")
                val position = LatLng(latitude, longitude)
                if (renderedVehicle != null) {
                    renderedVehicle!!.position = position
                } else {
                    val descriptor: BitmapDescriptor = if (vehicleType == "TRAM") {
                        BitmapCache.getBitmapDescriptorForResource(R.drawable.tram)
                    } else {
                        BitmapCache.getBitmapDescriptorForResource(R.drawable.bus)
                    }
                    val marker = MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .icon(descriptor)
                    renderedVehicle = map!!.addMarker(marker)
                    // A flat marker lies on the map surface, so its rotation is relative to the
                    // map rather than the screen.
                    renderedVehicle?.isFlat = true
                }
                renderedVehicle?.rotation = heading.toFloat()
                renderedVehicle?.setAnchor(0.5F, 0.5F)
                renderedVehicle?.zIndex = MapComponentStackOrder.VEHICLE
                vehicleToSet = null
            }
        } else {
            // Stored even when null; updateExtraData replays only a non-null value.
            vehicleToSet = args
        }
    }

    /**
     * Prefers the measured width, then the passed one. Measured 0 and passed 1080 gives 1080;
     * measured 0 and passed 0 or null gives null, which makes callers fall back.
     */
    private fun getWidth(width: Int?): Int? {
        return if (super.getWidth() > 0) {
            super.getWidth()
        } else if (width != null && width > 0) {
            width
        } else {
            null
        }
    }

    private fun getHeight(height: Int?): Int? {
        return if (super.getHeight() > 0) {
            super.getHeight()
        } else if (height != null && height > 0) {
            height
        } else {
            null
        }
    }

    /**
     * newLatLngBounds with a width and height needs a known size. Without the map or a size, the
     * camera goes to the centre at zoom 10, and the args are kept in boundsToMove to retry.
     */
    fun setRegion(args: ReadableMap, width: Int?, height: Int?) {
        // Extract region data from our requested bounds, extra data contains width and height of map view
        val latitude = args.getDouble("latitude")
        val longitude = args.getDouble("longitude")
        val latitudeDelta = args.getDouble("latitudeDelta")
        val longitudeDelta = args.getDouble("longitudeDelta")
        val animated = if (args.hasKey("animated")) {
            args.getBoolean("animated")
        } else {
            false
        }
        val correctedWidth = getWidth(width)
        val correctedHeight = getHeight(height)
        if (map != null && correctedWidth != null && correctedWidth > 0 && correctedHeight != null && correctedHeight > 0) {
            // Latitude and longitude deltas span the whole region, half on each side of the centre
            val southwest = LatLng(latitude - latitudeDelta / 2, longitude - longitudeDelta / 2)
            // For example, latitude 51.0 with latitudeDelta 0.2 gives south 50.9 and north 51.1.
            val northeast = LatLng(latitude + latitudeDelta / 2, longitude + longitudeDelta / 2)
            val bounds = LatLngBounds(southwest, northeast)
            // animated defaults to false when the key is absent.
            if (animated) {
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        correctedWidth,
                        correctedHeight,
                        0
                    )
                )
            } else {
                map?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        correctedWidth,
                        correctedHeight,
                        0
                    )
                )
            }
            boundsToMove = null
        } else {
            // With no map, these safe calls do nothing. With a map but no size, the camera still
            // centres at zoom 10 while the exact region waits.
            if (animated) {
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 10F))
            } else {
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 10F))
            }
            boundsToMove = args
        }
    }

    /**
     * Fits the camera around coordinates, each a map with numeric latitude and longitude. Like
     * setRegion, it needs the map and a size; otherwise it stores both arguments for
     * updateExtraData. edgePadding is required, and animated defaults to true.
     */
    fun fitToCoordinates(coordinates: ReadableArray, args: ReadableMap, width: Int?, height: Int?) {
        val correctedWidth = getWidth(width)
        val correctedHeight = getHeight(height)
        if (map != null && correctedWidth != null && correctedWidth > 0 && correctedHeight != null && correctedHeight > 0) {
            // An empty coordinates array leaves the builder with no points, and build() throws in
            // that case.
            val bounds = LatLngBounds.builder()
            for (coordinate in coordinates.toArrayList()) {
                val position = LatLng(
                    ((coordinate as HashMap<*, *>)["latitude"] as Number).toDouble(),
                    (coordinate["longitude"] as Number).toDouble()
                )
                bounds.include(position)
            }
            val edgePadding = args.getMap("edgePadding")!!
            val topPadding = edgePadding.getDouble("top")
            val leftPadding = edgePadding.getDouble("left")
            val rightPadding = edgePadding.getDouble("right")
            val bottomPadding = edgePadding.getDouble("bottom")
            val animated = if (args.hasKey("animated")) args.getBoolean("animated") else true
            // Map padding stays set after this call, so it also shifts later camera updates and
            // the map controls. BASE_MAP_PADDING is added inside the bounds update itself.
            map!!.setPadding(
                leftPadding.toInt(),
                topPadding.toInt(),
                rightPadding.toInt(),
                bottomPadding.toInt()
            )
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                bounds.build(),
                correctedWidth,
                correctedHeight,
                BASE_MAP_PADDING
            )
            if (animated) {
                map?.animateCamera(cameraUpdate)
            } else {
                map?.moveCamera(cameraUpdate)
            }
            fitToMarkersArgs = null
            fitToMarkersCoordinates = null
        } else {
            fitToMarkersArgs = args
            fitToMarkersCoordinates = coordinates
        }
    }

    /**
     * Searches only stops currently in renderedMarkers. A stop left out by the zoom rule or not
     * yet set gets no callout, and an unknown id does nothing.
     */
    fun showCallout(stopId: String) {
        if (map != null) {
            renderedMarkers.firstOrNull { it.markerProps.id == stopId }?.let {
                clusterRenderer!!.getMarker(it)?.showInfoWindow()
            }
            showCalloutForStopId = null
        } else {
            showCalloutForStopId = stopId
        }
    }

    fun setClusteringEnabled(value: Boolean) {
        if (map != null) {
            // Re-clusters so the renderer's new setting shows at once.
            clusterRenderer!!.clusteringEnabled = value
            clusterManager!!.cluster()
            clusteringEnabledToSet = null
        } else {
            clusteringEnabledToSet = value
        }
    }

    fun setZoomEnabled(value: Boolean) {
        if (map != null) {
            map!!.uiSettings.isZoomGesturesEnabled = value
            zoomEnabledToSet = null
        } else {
            zoomEnabledToSet = value
        }
    }

    fun setShowCompass(value: Boolean) {
        if (map != null) {
            map!!.uiSettings.isCompassEnabled = value
            compassEnabledToSet = null
        } else {
            compassEnabledToSet = value
        }
    }

    /**
     * Diffs the new list against what is drawn. Cords not in the list, judged by equals, lose
     * their polylines and markers; with rerenderAll, every cord does. Cords not yet drawn get new
     * polylines plus an optional label and start marker. Dot, alert and end markers for all cords
     * are rebuilt by renderPearlCordMarkers after each new cord.
     */
    fun setPearlCords(pearlCords: List<PearlCordProps>, rerenderAll: Boolean = false) {
        if (map != null) {
            this.pearlCords = pearlCords
            var newPearlCords = mutableListOf<PearlCordProps>()

            // The filter removes the map objects of dropped cords and keeps the pairs of the rest.
            renderedPearlCords = renderedPearlCords.filter {
                if (rerenderAll || !pearlCords.contains(it.first)) {
                    for (polyline in it.second) {
                        polyline.remove()
                    }
                    false
                } else {
                    true
                }
            }.toMutableList()

            // The start, end and label markers: one marker a cord, removed by the same rule.
            fun keepListed(rendered: List<Pair<PearlCordProps, Marker>>) = rendered.filter {
                if (rerenderAll || !pearlCords.contains(it.first)) {
                    it.second.remove()
                    false
                } else {
                    true
                }
            }.toMutableList()
            renderedPearlCordStartMarkers = keepListed(renderedPearlCordStartMarkers)
            renderedPearlCordEndMarkers = keepListed(renderedPearlCordEndMarkers)
            renderedPearlCordLabelMarkers = keepListed(renderedPearlCordLabelMarkers)

            renderedPearlCordMarkers = renderedPearlCordMarkers.filter {
                if (rerenderAll || !pearlCords.contains(it.first)) {
                    for (marker in it.second) {
                        marker.remove()
                    }
                    false
                } else {
                    true
                }
            }.toMutableList()

            // A cord counts as drawn if it is in renderedPearlCords, so a cord whose polylines
            // survived also keeps its label and start marker.
            for (pearlCord in pearlCords) {
                if (renderedPearlCords.none { existingPearlCord -> existingPearlCord.first == pearlCord }) {
                    newPearlCords.add(pearlCord)
                }
            }

            for (newPearlCord in newPearlCords) {
                // Create background
                var newSubLines = mutableListOf<Polyline>()
                // Two polylines share the same points: a 12 dp background with a 6 dp tint on top.
                // At density 2.0, these are 24 and 12 px.
                val backgroundPolylineOptions = PolylineOptions()
                val tintPolylineOptions = PolylineOptions()
                for (coordinate in newPearlCord.coordinates) {
                    backgroundPolylineOptions.add(coordinate.position)
                    tintPolylineOptions.add(coordinate.position)
                }
                backgroundPolylineOptions.width(dpToPx(12F))
                backgroundPolylineOptions.color(resources.getColor(R.color.pearlcord_background, null))
                newSubLines.add(map!!.addPolyline(backgroundPolylineOptions))
                // Create tint
                tintPolylineOptions.width(dpToPx(6F))
                tintPolylineOptions.color(ColorUtils.parseColor(newPearlCord.tintColor))
                if (newPearlCord.dotted) {
                    // A dot followed by a 3.5 dp gap gives a dotted tint line.
                    tintPolylineOptions.pattern(listOf(Dot(), Gap(dpToPx(3.5F))))
                }
                if (newPearlCord.directionArrows) {
                    // The arrow texture depends on whether the tint contrasts enough with white.
                    // One span stamps it along the whole tint line.
                    val texture = TextureStyle.newBuilder(BitmapDescriptorFactory.fromResource(if(ColorUtils.isContrastSufficient(newPearlCord.tintColor, "#fff")) R.drawable.arrow_up else R.drawable.arrow_up_dark)).build()
                    val strokeStyle1 = StrokeStyle.colorBuilder(ColorUtils.parseColor(newPearlCord.tintColor)).stamp(texture).build()
                    tintPolylineOptions.addSpan(
                        StyleSpan(
                            strokeStyle1
                        )
                    )
                }
                newSubLines.add(map!!.addPolyline(tintPolylineOptions))
                // The cord is recorded with both polylines, so the next diff treats it as drawn.
                renderedPearlCords.add(Pair(newPearlCord, newSubLines))

                // Render provider marker label
                if (newPearlCord.label != null) {
                    val providerMarker = newPearlCord.label!!

                    val providerMarkerView =
                        LayoutInflater.from(context).inflate(R.layout.provider_marker, null)

                    val providerMarkerImageView =
                        providerMarkerView.findViewById<ShapeableImageView>(R.id.provider_marker_icon)
                    val providerMarkerLabelView =
                        providerMarkerView.findViewById<TextView>(R.id.provider_marker_label)

                    // An image hides the text. Without an image, the text badge needs label,
                    // textColor, backgroundColor and borderColor all set; if any is missing,
                    // neither view is hidden and no background is set.
                    if (providerMarker.image != null) {
                        // A drawable name that is not found gives id 0, and then no image is set.
                        val id =
                            resources.getIdentifier(
                                providerMarker.image,
                                "drawable",
                                context.packageName
                            )
                        if (id != 0) {
                            providerMarkerImageView.setImageDrawable(resources.getDrawable(id))
                        }
                        providerMarkerLabelView.visibility = View.GONE
                    } else if (
                        providerMarker.label != null &&
                        providerMarker.textColor != null &&
                        providerMarker.backgroundColor != null &&
                        providerMarker.borderColor != null
                    ) {
                        providerMarkerLabelView.text = providerMarker.label
                        providerMarkerLabelView.setTextColor(
                            ColorUtils.parseColor(
                                providerMarker.textColor!!
                            )
                        )
                        // Rounded rectangle background with 8 px corners and a 4 px border; these
                        // values are pixels, not converted from dp.
                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.shape = GradientDrawable.RECTANGLE
                        gradientDrawable.cornerRadius = 8F
                        gradientDrawable.setColor(
                            ColorUtils.parseColor(
                                providerMarker.backgroundColor!!
                            )
                        )
                        gradientDrawable.setStroke(
                            4,
                            ColorUtils.parseColor(providerMarker.borderColor!!)
                        )
                        providerMarkerView.background = gradientDrawable
                        providerMarkerImageView.visibility = View.GONE
                    }

                    // IconGenerator renders the inflated view into a bitmap; setBackground(null)
                    // drops its default bubble, so only the layout shows.
                    val providerMarkerIconGenerator = IconGenerator(context)
                    providerMarkerIconGenerator.setContentView(providerMarkerView)
                    providerMarkerIconGenerator.setBackground(null)
                    val providerMarkerOptions = MarkerOptions()
                    // A label requires a coordinate, which is dereferenced with !!.
                    providerMarkerOptions.position(providerMarker.coordinate!!.position)
                    providerMarkerOptions.icon(
                        BitmapDescriptorFactory.fromBitmap(
                            providerMarkerIconGenerator.makeIcon()
                        )
                    )
                    providerMarkerOptions.anchor(0.5F, 0.5F)
                    providerMarkerOptions.zIndex(MapComponentStackOrder.PEARLCORD_PROVIDER)
                    renderedPearlCordLabelMarkers.add(
                        Pair(newPearlCord, map!!.addMarker(providerMarkerOptions)!!)
                    )
                }

                // Render start marker
                if (newPearlCord.startMarker != null) {
                    val startMarkerView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.pearlcord_start_marker, null)
                    val startMarkerCircle =
                        startMarkerView.findViewById<PearlCordStartMarker>(R.id.pearlcord_start_marker_circle)
                    startMarkerCircle.color = newPearlCord.tintColor

                    // The tint is set before makeIcon draws the view into the bitmap.
                    startMarkerCircle.invalidate()

                    val startMarkerIconGenerator = IconGenerator(context)
                    startMarkerIconGenerator.setContentView(startMarkerView)
                    startMarkerIconGenerator.setBackground(null)

                    val startMarkerOptions = MarkerOptions()
                    startMarkerOptions.position(newPearlCord.startMarker!!.position)
                    startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(startMarkerIconGenerator.makeIcon()))
                    startMarkerOptions.anchor(0.5F, 0.5F)
                    startMarkerOptions.zIndex(MapComponentStackOrder.PEARLCORD_MARKER)

                    renderedPearlCordStartMarkers.add(
                        Pair(newPearlCord, map!!.addMarker(startMarkerOptions)!!)
                    )
                }
                // Rebuilds dot, alert and end markers for every cord, not only this new one.
                renderPearlCordMarkers()
            }

            pearlCordsToRender = null
        } else {
            pearlCordsToRender = pearlCords
        }
    }

    /**
     * Scales by screen density; for example, 6 dp at density 3.0 is 18 px.
     */
    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    /**
     * Reports the zoom on each camera idle. Zoom-dependent markers are rebuilt only when a
     * threshold is crossed in either direction. From 12.0 to 14.2 crosses 12.5 and 14, so markers
     * are rebuilt; from 13.0 to 13.8 crosses none, so nothing happens. An unchanged zoom takes
     * neither branch.
     */
    private fun onZoomLevelChanged() {
        val zoom = map!!.cameraPosition.zoom
        zoomLevelChangeListener?.onZoomLevelChange(zoom)
        if (previousZoomLevel != null && previousZoomLevel!! < zoom) { // Zooming in
            if ((previousZoomLevel!! < PEARLCORD_MARKERS_THRESHOLD && zoom >= PEARLCORD_MARKERS_THRESHOLD) // Threshold crossed
                || (previousZoomLevel!! < PEARLCORD_LARGE_MARKERS_THRESHOLD && zoom >= PEARLCORD_LARGE_MARKERS_THRESHOLD)
                || (previousZoomLevel!! < PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD && zoom >= PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD)
            ) {
                renderPearlCordMarkers()
                renderMarkers()
            }
        } else if (previousZoomLevel != null && previousZoomLevel!! > zoom) { // Zooming out
            if ((previousZoomLevel!! >= PEARLCORD_MARKERS_THRESHOLD && zoom < PEARLCORD_MARKERS_THRESHOLD) // Threshold crossed
                || (previousZoomLevel!! >= PEARLCORD_LARGE_MARKERS_THRESHOLD && zoom < PEARLCORD_LARGE_MARKERS_THRESHOLD)
                || (previousZoomLevel!! >= PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD && zoom < PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD)
            ) {
                renderPearlCordMarkers()
                renderMarkers()
            }
        }
        // Stored after the checks, so the next idle compares with this zoom.
        previousZoomLevel = zoom
    }

    /**
     * Clears every dot, alert and end marker, then rebuilds them for the current pearlCords at the
     * current zoom.
     */
    private fun renderPearlCordMarkers() {
        for (pearlCordMarkerMap in renderedPearlCordMarkers) {
            for (pearlCordMarker in pearlCordMarkerMap.second) {
                pearlCordMarker.remove()
            }
        }
        renderedPearlCordMarkers = mutableListOf()
        for (pearlCordEndMarkerMap in renderedPearlCordEndMarkers) {
            pearlCordEndMarkerMap.second.remove()
        }
        renderedPearlCordEndMarkers = mutableListOf()

        for (pearlCordProp in pearlCords) {
            if (pearlCordProp.endMarker != null) {
                val zoom = map!!.cameraPosition.zoom

                val endMarkerView =
                    LayoutInflater.from(context).inflate(R.layout.pearlcord_end_marker, null)
                val endMarkerCircle =
                    endMarkerView.findViewById<PearlCordEndMarker>(R.id.pearlcord_end_marker_circle)
                endMarkerCircle.color = pearlCordProp.tintColor

                endMarkerCircle.invalidate()

                val endMarkerFlag =
                    endMarkerView.findViewById<ImageView>(R.id.pearlcord_end_marker_finish_icon)
                // At zoom 15 and above, a cord can hide its finish flag. INVISIBLE keeps the
                // flag's space, so the icon size and anchor stay the same.
                if (pearlCordProp.endMarker!!.hideFlagWhenZoomed && zoom >= PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD) {
                    endMarkerFlag.visibility = View.INVISIBLE
                } else {
                    endMarkerFlag.visibility = View.VISIBLE
                }

                val endMarkerIconGenerator = IconGenerator(context)
                endMarkerIconGenerator.setContentView(endMarkerView)
                endMarkerIconGenerator.setBackground(null)

                val endMarkerOptions = MarkerOptions()
                endMarkerOptions.position(pearlCordProp.endMarker!!.position)
                endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(endMarkerIconGenerator.makeIcon()))
                // Anchors 70% down the icon rather than at its centre.
                endMarkerOptions.anchor(0.5F, 0.7F)
                endMarkerOptions.zIndex(MapComponentStackOrder.PEARLCORD_MARKER)

                renderedPearlCordEndMarkers.add(
                    Pair(pearlCordProp, map!!.addMarker(endMarkerOptions)!!)
                )
            }

            // Below 12.5 there is no layout, so continue skips this cord's dot and alert markers;
            // its end marker above is still added.
            val cordAlertMarkerView =
                createPearlCordMarkerView("ALERT", pearlCordProp.tintColor) ?: continue
            val cordAlertMarkerIconGenerator = IconGenerator(context)
            cordAlertMarkerIconGenerator.setContentView(cordAlertMarkerView)
            cordAlertMarkerIconGenerator.setBackground(null)
            // The alert and dot icons are built once per cord and shared by all of its markers.
            val cordAlertMarkerIcon =
                BitmapDescriptorFactory.fromBitmap(cordAlertMarkerIconGenerator.makeIcon())

            val cordDotMarkerView =
                createPearlCordMarkerView("DOT", pearlCordProp.tintColor) ?: continue
            val cordDotMarkerIconGenerator = IconGenerator(context)
            cordDotMarkerIconGenerator.setContentView(cordDotMarkerView)
            cordDotMarkerIconGenerator.setBackground(null)
            val cordDotMarkerIcon =
                BitmapDescriptorFactory.fromBitmap(cordDotMarkerIconGenerator.makeIcon())

            val markers = pearlCordProp.markers

            val newMarkers = markers.map {
                val markerOptions = MarkerOptions()
                markerOptions.position(it.position)
                // Any visual other than ALERT uses the dot icon; alerts get their own z-order.
                if (it.visual == "ALERT") {
                    markerOptions.icon(cordAlertMarkerIcon)
                    markerOptions.zIndex(MapComponentStackOrder.PEARLCORD_ALERT)
                } else {
                    markerOptions.icon(cordDotMarkerIcon)
                    markerOptions.zIndex(MapComponentStackOrder.PEARLCORD_MARKER)
                }
                markerOptions.anchor(0.5F, 0.5F)
                map!!.addMarker(markerOptions)!!
            }.toMutableList()

            renderedPearlCordMarkers.add(Pair(pearlCordProp, newMarkers))
        }
    }

    /**
     * Chooses a layout by zoom, highest threshold first. At 15 and above, both types get the same
     * tinted large stop layout; from 14, large alert or dot; from 12.5, small alert or dot; below
     * 12.5, null. Alert layouts are used as inflated, without a tint.
     */
    private fun createPearlCordMarkerView(markerType: String, tintColor: String): View? {
        val zoom = map!!.cameraPosition.zoom

        if (zoom >= PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD) {
            val cordLargeStopMarkerView =
                LayoutInflater.from(context)
                    .inflate(R.layout.pearlcord_large_stop_marker, null)
            val cordLargeStopMarkerCircle =
                cordLargeStopMarkerView.findViewById<PearlCordLargeStopMarker>(R.id.pearlcord_large_stop_marker_circle)
            cordLargeStopMarkerCircle.color = tintColor
            cordLargeStopMarkerCircle.invalidate()

            return cordLargeStopMarkerView
        }

        if (zoom >= PEARLCORD_LARGE_MARKERS_THRESHOLD) {
            if (markerType == "ALERT") {
                return LayoutInflater.from(context)
                    .inflate(R.layout.pearlcord_large_alert_marker, null)
            } else {
                val cordLargeDotMarkerView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.pearlcord_large_dot_marker, null)
                val cordLargeMarkerCircle =
                    cordLargeDotMarkerView.findViewById<PearlCordLargeDotMarker>(R.id.pearlcord_large_dot_marker_circle)
                cordLargeMarkerCircle.color = tintColor
                cordLargeMarkerCircle.invalidate()

                return cordLargeDotMarkerView
            }
        }

        if (zoom >= PEARLCORD_MARKERS_THRESHOLD) {
            if (markerType == "ALERT") {
                return LayoutInflater.from(context).inflate(R.layout.pearlcord_alert_marker, null)
            } else {
                val dotMarkerView =
                    LayoutInflater.from(context).inflate(R.layout.pearlcord_dot_marker, null)
                val dotMarkerCircle =
                    dotMarkerView.findViewById<PearlCordDotMarker>(R.id.pearlcord_dot_marker_circle)
                dotMarkerCircle.color = tintColor
                dotMarkerCircle.invalidate()

                return dotMarkerView
            }
        }

        return null
    }

    /**
     * When turned on, the map library throws a SecurityException unless location permission has
     * been granted.
     */
    fun setCurrentLocationEnabled(value: Boolean) {
        if (map != null) {
            map!!.isMyLocationEnabled = value
            userLocationEnabledToSet = null
        } else {
            userLocationEnabledToSet = value
        }
    }

    /**
     * Reads width and height from the bridge map as Float and truncates them, so 411.7 gives 411.
     * It then replays every pending value through its own setter, which clears the value once
     * applied. Region and fit stay pending if no size is known.
     */
    fun updateExtraData(extraData: Any?) {
        var width: Int? = null
        var height: Int? = null
        if (extraData != null) {
            val extraDataMap = extraData as HashMap<*, *>
            val tmpWidth = extraDataMap["width"] as Float?
            val tmpHeight = extraDataMap["height"] as Float?
            width = tmpWidth?.toInt()
            height = tmpHeight?.toInt()
        }
        if (boundsToMove != null) {
            setRegion(boundsToMove!!, width, height)
        }
        if (zoomEnabledToSet != null) {
            setZoomEnabled(zoomEnabledToSet!!)
        }
        if (userLocationEnabledToSet != null) {
            setCurrentLocationEnabled(userLocationEnabledToSet!!)
        }
        if (compassEnabledToSet != null) {
            setShowCompass(compassEnabledToSet!!)
        }
        // Markers come before clustering and callout: setMarkers fills renderedMarkers, which
        // showCallout searches at the end.
        if (markersToRender != null) {
            setMarkers(markersToRender!!)
        }
        if (clusteringEnabledToSet != null) {
            setClusteringEnabled(clusteringEnabledToSet!!)
        }
        if (fitToMarkersArgs != null && fitToMarkersCoordinates != null) {
            fitToCoordinates(fitToMarkersCoordinates!!, fitToMarkersArgs!!, width, height)
        }
        if (vehicleToSet != null) {
            setVehicle(vehicleToSet)
        }
        if (pearlCordsToRender != null) {
            setPearlCords(pearlCordsToRender!!)
        }
        if (showCalloutForStopId != null) {
            showCallout(showCalloutForStopId!!)
        }
    }

    /**
     * Stores the list and renders it, or parks it until the map exists.
     */
    fun setMarkers(markers: List<MarkerProps>) {
        if (map != null) {
            this.markers = markers
            renderMarkers()

            markersToRender = null
        } else {
            markersToRender = markers
        }
    }

    private fun renderMarkers() {
        // Removes the previous StopMarker items and adds fresh ones. Stops flagged
        // showOnlyWhenZoomedIn join only at zoom 15 or more, and cluster() then redraws the
        // groups.
        clusterManager!!.removeItems(renderedMarkers)
        renderedMarkers = mutableListOf()

        val zoom = map!!.cameraPosition.zoom
        for (marker in markers) {
            if (!marker.showOnlyWhenZoomedIn || zoom >= PEARLCORD_SHOW_STOP_MARKERS_THRESHOLD) {
                val stopMarker = StopMarker(marker)
                clusterManager!!.addItem(stopMarker)
                renderedMarkers.add(stopMarker)
            }
        }

        clusterManager!!.cluster()
    }

    fun setRegionChangeListener(listener: RegionChangeListener) {
        regionChangeListener = listener
    }

    fun setPanDragListener(listener: PanDragListener) {
        panDragListener = listener
    }

    fun setOnMarkerPressedListener(listener: MarkerPressedListener) {
        markerPressedListener = listener
    }

    fun setOnClusterPressedListener(listener: ClusterPressedListener) {
        clusterPressedListener = listener
    }

    fun setOnZoomLevelChangeListener(listener: ZoomLevelChangeListener) {
        zoomLevelChangeListener = listener
    }

    /**
     * On touch down, asks parents not to intercept while the map accepts scroll gestures, so pans
     * inside a scrolling parent reach the map. Touch up releases that request. Returns true
     * whatever the map did, so this view keeps receiving the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(ev)) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(map != null && map!!.uiSettings.isScrollGesturesEnabled)
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
        }
        super.dispatchTouchEvent(ev)
        return true
    }
}
