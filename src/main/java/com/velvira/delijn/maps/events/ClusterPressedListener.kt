/*
 * Callback contract that receives every stop marker of a pressed cluster.
 */
package com.velvira.delijn.maps.events

import com.velvira.delijn.maps.StopMarker

interface ClusterPressedListener {
    fun onClusterPressed(stopMarkers: List<StopMarker>)
}
