package com.velvira.delijn.maps.events

import com.google.android.gms.maps.model.LatLngBounds

/**
 * Callback contract that receives the map's current visible bounds.
 */
interface RegionChangeListener {
    fun onRegionChange(bounds: LatLngBounds)
}
