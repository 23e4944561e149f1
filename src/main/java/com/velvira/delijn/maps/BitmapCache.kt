/*
 * Builds map marker images and keeps them in two LRU caches on a process-wide singleton, so
 * repeated requests for the same drawable or the same stop reuse one BitmapDescriptor. Drawable
 * images are keyed by resource id. Stop markers are drawn by inflating a layout with an icon and
 * an optional label and rendering it through IconGenerator. Each stop image is stored with a
 * horizontal anchor fraction, which ClusterRenderer passes to MarkerOptions.anchor.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.util.Log
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import com.velvira.delijn.R

object BitmapCache {

    // Cache for BitmapDescriptors created from drawable resources, keyed by resource id
    private val resourceCache = LruCache<Int, BitmapDescriptor>(50 * 1024 * 1024)
    // Cache for stop marker bitmaps and their horizontal anchor, keyed by StopMarker. A
    // BitmapDescriptor gives no byte size, so the bound counts markers: many screens of stops.
    private val stopMarkerCache = LruCache<StopMarker, Pair<BitmapDescriptor, Double>>(500)

    /**
     * On a miss the descriptor is created once and stored, so later calls with the same id return
     * that same instance.
     */
    fun getBitmapDescriptorForResource(resource: Int): BitmapDescriptor {
        val cached = resourceCache.get(resource)
        if (cached == null) {
            Log.i("MAP", "Cache miss for "+resource)
            val bitmap : BitmapDescriptor = BitmapDescriptorFactory.fromResource(resource)
            resourceCache.put(resource, bitmap)
            return bitmap
        } else {
            Log.i("MAP", "Cache hit for "+resource)
            return cached
        }
    }

    fun getBitmapDescriptorForStopMarker(stop: StopMarker, inflater: LayoutInflater, context: Context) : Pair<BitmapDescriptor, Double> {
        // Whether a lookup hits depends on how StopMarker defines equality, because the marker
        // itself is the key.
        val cached = stopMarkerCache.get(stop)
        if (cached == null) {
            Log.i("MAP", "Cache miss for "+stop.markerProps.id)
            val customView: View = inflater.inflate(R.layout.stop_marker, null)
            val stopMarkerIcon = customView.findViewById<ImageView>(R.id.stop_marker_icon)
            stopMarkerIcon.setImageResource(stop.icon)
            val stopMarkerLabel = customView.findViewById<TextView>(R.id.stop_marker_label)
            if (stop.markerProps.label != null) {
                stopMarkerLabel.text = stop.markerProps.label
            } else {
                // Hiding the label with GONE removes its space, so the rendered bitmap and the
                // view width shrink to the icon.
                stopMarkerLabel.visibility = View.GONE
            }

            val iconGenerator = IconGenerator(context)
            iconGenerator.setContentView(customView)
            iconGenerator.setBackground(null)

            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
            // The anchor is half the icon's share of the whole view width: a 40 px icon in a 120
            // px view gives 40 / 120 × 0.5 ≈ 0.167, and a view with no label gives 0.5.
            val anchorPoint = (stopMarkerIcon.width.toDouble() / customView.width.toDouble()) * 0.5
            val result = Pair<BitmapDescriptor, Double>(bitmapDescriptor, anchorPoint)
            stopMarkerCache.put(stop, result)
            return result
        } else {
            Log.i("MAP", "Cache hit for "+stop)
            return cached
        }
    }
}
