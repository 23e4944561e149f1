/*
 * Extends the pearl cord marker props with a hideFlagWhenZoomed flag. Parsing reuses the parent's
 * parser and then adds the flag read from the same map.
 */
package com.velvira.delijn.maps.props

class PearlCordEndMarkerProps(
    coordinate: CoordinateProps,
    visual: String,
    val hideFlagWhenZoomed: Boolean
) : PearlCordMarkerProps(coordinate, visual) {
    companion object {
        fun fromHashMap(marker: HashMap<*, *>): PearlCordEndMarkerProps {

            // The parent's parser reads the shared fields. Its position is then repacked into a
            // CoordinateProps, because this constructor takes that type rather than a LatLng.
            val tmpMarker = PearlCordMarkerProps.fromHashMap(marker)

            // The flag defaults to false when the key is absent.
            val hideFlagWhenZoomed =
                if (marker.containsKey("hideFlagWhenZoomed")) marker["hideFlagWhenZoomed"] as Boolean else false

            return PearlCordEndMarkerProps(
                CoordinateProps(tmpMarker.position.latitude, tmpMarker.position.longitude),
                tmpMarker.visual,
                hideFlagWhenZoomed
            );
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PearlCordEndMarkerProps

        // The parent's equality must hold before the extra flag is compared.
        if (!super.equals(other)) return false
        if (hideFlagWhenZoomed != other.hideFlagWhenZoomed) return false

        return true
    }

    override fun hashCode(): Int {
        // Extends the parent's hash with the flag, which keeps hashing consistent with equals.
        var result = super.hashCode()
        result = 31 * result + hideFlagWhenZoomed.hashCode()
        return result
    }
}
