/*
 * Turns visible map bounds into an onRegionChange event. Its payload gives the region's center
 * point and its latitude and longitude spans.
 */
package com.velvira.delijn.maps.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.google.android.gms.maps.model.LatLngBounds

class RegionChangeEvent(surfaceId: Int, viewId: Int, private val bounds: LatLngBounds) :
    Event<RegionChangeEvent>(surfaceId, viewId) {
    companion object {
        const val EVENT_NAME = "onRegionChange"
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    override fun getEventData(): WritableMap? {
        val event = Arguments.createMap()
        // The center comes from LatLngBounds.center, not from averaging the corners here.
        event.putDouble("latitude", bounds.center.latitude)
        event.putDouble("longitude", bounds.center.longitude)
        // Each delta is the plain northeast minus southwest difference. For example, latitudes
        // 51.2 and 51.0 give 0.2.
        event.putDouble("latitudeDelta", bounds.northeast.latitude - bounds.southwest.latitude)
        event.putDouble("longitudeDelta", bounds.northeast.longitude - bounds.southwest.longitude)
        return event
    }

    override fun getCoalescingKey(): Short {
        return 0
    }
}
