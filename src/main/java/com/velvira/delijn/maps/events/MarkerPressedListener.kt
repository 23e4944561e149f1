/*
 * Callback contract that receives the single stop marker that was pressed.
 */
package com.velvira.delijn.maps.events

import com.velvira.delijn.maps.StopMarker

interface MarkerPressedListener {
    fun onMarkerPressed(stopMarker: StopMarker)
}
