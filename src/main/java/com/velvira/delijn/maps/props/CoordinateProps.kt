/*
 * Holds one latitude/longitude pair as a LatLng, built from direct values or from a bridge map.
 */
package com.velvira.delijn.maps.props

import com.google.android.gms.maps.model.LatLng

class CoordinateProps(latitude: Double, longitude: Double) {
    val position: LatLng = LatLng(latitude, longitude)

    companion object {
        // Both keys must be present and hold Double values, or the cast throws.
        fun fromHashMap(coordinate: HashMap<*, *>): CoordinateProps {
            val latitude = coordinate["latitude"] as Double
            val longitude = coordinate["longitude"] as Double
            return CoordinateProps(latitude, longitude)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CoordinateProps

        // Equality and hashing both delegate to LatLng, so they stay consistent.
        return position == other.position
    }

    override fun hashCode(): Int {
        return position.hashCode()
    }
}
