package com.velvira.delijn.maps.events

/**
 * Callback contract that receives the new map zoom level as a Float.
 */
interface ZoomLevelChangeListener {
    fun onZoomLevelChange(zoomLevel: Float)
}
