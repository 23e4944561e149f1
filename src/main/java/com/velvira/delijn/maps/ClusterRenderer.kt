/*
 * Decides how stop markers are drawn by the clustering library: either as a bubble showing
 * "+count" or as separate stop icons taken from BitmapCache. The renderer also listens for camera
 * moves and keeps the latest zoom, which shouldRenderAsCluster reads. It must be registered as the
 * map's camera-move listener, or the zoom stays at its starting 15. From zoom 18 up, a cluster
 * stays grouped only if two of its stops lie under 2.5 m apart, which is found by a closest-pair
 * search over haversine distances.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.velvira.delijn.R
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ClusterRenderer(
        private val context : Context,
        private val map : GoogleMap,
        clusterManager : ClusterManager<StopMarker>
) : DefaultClusterRenderer<StopMarker>(context, map, clusterManager), GoogleMap.OnCameraMoveListener {

    /**
     * When false, every cluster is drawn as separate stop markers, whatever the zoom.
     */
    var clusteringEnabled = true

    private var mapZoomLevel = 15f

    private val inflater : LayoutInflater = LayoutInflater.from(context)

    override fun onCameraMove() {
        mapZoomLevel = map.cameraPosition.zoom
    }

    override fun shouldRenderAsCluster(cluster: Cluster<StopMarker>): Boolean {
        return when {
            !clusteringEnabled -> false
            // At high zoom, stops are split apart unless two of them would overlap: stops 3 m
            // apart at zoom 18.5 are drawn separately, while stops 1 m apart stay a cluster.
            mapZoomLevel >= UNGROUP_CLUSTER_THRESHOLD_ZOOM_LEVEL && cluster.size > 1 -> {
                val items = cluster.items
                // Smallest distance in meters
                return calculateSmallestDistance(items) < 2.5
            }
            // Below the threshold zoom, any group of two or more stops is drawn as a cluster.
            cluster.size > 1 -> true
            else -> false
        }
    }

    override fun onBeforeClusterRendered(cluster: Cluster<StopMarker>, markerOptions: MarkerOptions) {
        // Draw the cluster bitmap from a layout view
        markerOptions.icon(createClusterBitmapFromView(cluster))
    }

    override fun onClusterUpdated(cluster: Cluster<StopMarker>, marker: Marker) {
        // The icon is rebuilt because the "+count" text changes with the cluster's size.
        marker.setIcon(createClusterBitmapFromView(cluster))
    }

    override fun onBeforeClusterItemRendered(item: StopMarker, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)

        val bitmapInfo = BitmapCache.getBitmapDescriptorForStopMarker(item, inflater, context)
        markerOptions.icon(bitmapInfo.first)

        if (item.markerProps.showOnPearlCordMarker) {
            // Raised anchor for markers shown on the pearl cord
            markerOptions.anchor(bitmapInfo.second.toFloat(), 0.9f)
        } else {
            // A vertical anchor of 1.0 puts the bottom edge of the image on the stop's position,
            // and the horizontal value comes from BitmapCache.
            markerOptions.anchor(bitmapInfo.second.toFloat(), 1.0f)
        }
    }

    /**
     * The bitmap is made fresh on every call and is not cached, since each size needs different
     * text.
     */
    private fun createClusterBitmapFromView(cluster: Cluster<StopMarker>): BitmapDescriptor {
        val customView: View = inflater.inflate(R.layout.cluster_marker, null)
        val clusterText = customView.findViewById<TextView>(R.id.cluster_label)
        clusterText.text = "+" + cluster.size
        val iconGenerator = IconGenerator(context)
        iconGenerator.setContentView(customView)
        iconGenerator.setBackground(null)
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
        return bitmapDescriptor
    }

    private fun calculateSmallestDistance(clusterItems: Collection<StopMarker>): Double {
        val items = clusterItems.toList()
        // closestPair returns kilometers, so multiplying by 1000 gives the meters that
        // shouldRenderAsCluster compares with 2.5.
        return closestPair(items, 0, items.size - 1) * 1000
    }

    /*
     * Divide-and-conquer closest pair search over the markers between left and right.
     * Returns a distance in kilometers, stopping early once a pair in the strip is
     * under 2.5 m (0.0025 km) apart.
     */
    private fun closestPair(markers: List<StopMarker>, left: Int, right: Int): Double {
        // A range of one marker has no pair, so MAX_VALUE lets min choose the other half's result.
        if (left >= right) {
            return Double.MAX_VALUE
        }

        val mid = (left + right) / 2
        val distanceLeft = closestPair(markers, left, mid)
        val distanceRight = closestPair(markers, mid + 1, right)
        var distance = min(distanceLeft, distanceRight)

        val clusterMarkersWithinThreshold = mutableListOf<Int>()
        // Collects the indices in left..right whose latitude and longitude each differ from the
        // middle marker's by less than the current best distance value.
        for (index in left..right) {
            if (abs(markers[index].position.latitude - markers[mid].position.latitude) < distance
                && abs(markers[index].position.longitude - markers[mid].position.longitude) < distance) {
                clusterMarkersWithinThreshold.add(index)
            }
        }

        // sort the strip by latitude in increasing order
        if (clusterMarkersWithinThreshold.size > 1) {
            clusterMarkersWithinThreshold.sortBy { markers[it].position.latitude }
        }

        // loop to find distance
        for (i in 0 until clusterMarkersWithinThreshold.size - 1) {
            for (j in i + 1 until clusterMarkersWithinThreshold.size) {
                // Calculate Haversine distance
                val haversineDistance = calculateHaversineDistance(
                    markers[clusterMarkersWithinThreshold[i]].position,
                    markers[clusterMarkersWithinThreshold[j]].position
                )

                if (haversineDistance < distance) {
                    distance = haversineDistance
                    // Stop early once we find a collision (under 2.5 m)
                    if (distance < 0.0025) return distance
                }
            }
        }

        return distance
    }

    // Function to calculate Haversine distance between two LatLng points
    private fun calculateHaversineDistance(marker1: LatLng, marker2: LatLng): Double {
        val lat1 = marker1.latitude
        val lon1 = marker1.longitude
        val lat2 = marker2.latitude
        val lon2 = marker2.longitude

        // Convert coordinates from degrees to radians
        val lat1Rad = Math.toRadians(lat1)
        val lon1Rad = Math.toRadians(lon1)
        val lat2Rad = Math.toRadians(lat2)
        val lon2Rad = Math.toRadians(lon2)

        // Haversine formula
        val dLat = lat2Rad - lat1Rad
        val dLon = lon2Rad - lon1Rad
        val a = sin(dLat / 2).pow(2) + cos(lat1Rad) * cos(lat2Rad) * sin(dLon / 2).pow(2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        // Earth's radius in kilometers
        val radius = 6371.0
        // Points 0.00001° of latitude apart give dLat ≈ 1.745e-7 rad and c ≈ 1.745e-7, so the
        // result is 6371 × 1.745e-7 ≈ 0.00111 km, about 1.1 m.
        return radius * c
    }

    companion object {
        // Zoom level from which a cluster may be ungrouped into individual markers.
        const val UNGROUP_CLUSTER_THRESHOLD_ZOOM_LEVEL = 18
    }
}
