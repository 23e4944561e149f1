/*
 * Callback contract invoked when the user pan-drags the map.
 */
package com.velvira.delijn.maps.events

interface PanDragListener {
    fun onPanDrag()
}
