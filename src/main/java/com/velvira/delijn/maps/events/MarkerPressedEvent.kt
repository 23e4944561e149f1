/*
 * Wraps a single marker press as a React Native event named onMarkerPressed, tied to the surface
 * and view ids passed to the constructor.
 */
package com.velvira.delijn.maps.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.velvira.delijn.maps.StopMarker

internal class MarkerPressedEvent(surfaceId: Int, viewId: Int, private val marker: StopMarker) :
    Event<MarkerPressedEvent>(surfaceId, viewId) {
    companion object {
        const val EVENT_NAME = "onMarkerPressed"
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    override fun getEventData(): WritableMap {
        val markerNotificationEvent = Arguments.createMap()
        // Only the marker's id crosses to JavaScript, under key "id". Every other marker property
        // stays on the native side.
        markerNotificationEvent.putString("id", marker.markerProps.id)

        return markerNotificationEvent
    }

    /**
     * Every instance shares coalescing key 0.
     */
    override fun getCoalescingKey(): Short {
        return 0
    }
}
