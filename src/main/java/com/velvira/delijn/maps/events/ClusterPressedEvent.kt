/*
 * Wraps a cluster press as a React Native event named onClusterPressed. Its payload is a map with
 * a "stops" array that holds one {id} map per marker, in list order.
 */
package com.velvira.delijn.maps.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.velvira.delijn.maps.StopMarker

internal class ClusterPressedEvent(surfaceId: Int, viewId: Int, private val markers: List<StopMarker>) :
    Event<ClusterPressedEvent>(surfaceId, viewId) {
    companion object {
        const val EVENT_NAME = "onClusterPressed"
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    override fun getEventData(): WritableMap {
        val pressedStopEvent = Arguments.createMap()
        val stopArray = Arguments.createArray()
        // An empty marker list still yields a "stops" key, holding an empty array.
        for (marker in this.markers) {
            val eventDataArgs = Arguments.createMap()
            eventDataArgs.putString("id", marker.markerProps.id)

            stopArray.pushMap(eventDataArgs)
        }
        pressedStopEvent.putArray("stops", stopArray)

        return pressedStopEvent
    }

    /**
     * Every instance reports coalescing key 0, so all cluster presses share one key.
     */
    override fun getCoalescingKey(): Short {
        return 0
    }
}
