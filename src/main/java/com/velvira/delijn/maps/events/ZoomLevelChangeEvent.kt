/*
 * Wraps a zoom level as an onZoomLevelChange event whose payload has a single "zoomLevel" number.
 */
package com.velvira.delijn.maps.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class ZoomLevelChangeEvent(surfaceId: Int, viewId: Int, private val zoomLevel: Float) :
    Event<ZoomLevelChangeEvent>(surfaceId, viewId) {
    companion object {
        const val EVENT_NAME = "onZoomLevelChange"
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    override fun getEventData(): WritableMap? {
        val event = Arguments.createMap()
        // The Float is widened to Double because the map only stores doubles.
        event.putDouble("zoomLevel", zoomLevel.toDouble())
        return event
    }

    override fun getCoalescingKey(): Short {
        return 0
    }
}
