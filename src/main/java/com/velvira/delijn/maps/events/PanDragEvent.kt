/*
 * Emits onPanDrag as a React Native event whose payload carries no fields. Only the event name and
 * the target view carry meaning.
 */
package com.velvira.delijn.maps.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

class PanDragEvent(surfaceId: Int, viewId: Int) : Event<PanDragEvent>(surfaceId, viewId) {
    companion object {
        const val EVENT_NAME = "onPanDrag"
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    /**
     * Returns a fresh empty map rather than null.
     */
    override fun getEventData(): WritableMap? {
        return Arguments.createMap()
    }

    override fun getCoalescingKey(): Short {
        return 0
    }
}
