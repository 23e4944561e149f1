package com.velvira.delijn.maps

// Marker zIndex so the markers or polylines are drawn from bottom to top on the map (higher
// is top, lower is bottom).
class MapComponentStackOrder {
    companion object {
        /**
         * The lowest value, so pearl cord markers are drawn beneath everything else.
         */
        const val PEARLCORD_MARKER = 1f
        const val PEARLCORD_ALERT = 2f
        const val PEARLCORD_PROVIDER = 3f
        const val STOP_MARKER = 4f
        /**
         * The highest value, so vehicles are drawn above every other component.
         */
        const val VEHICLE = 5f // always on top
    }
}
