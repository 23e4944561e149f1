/*
 * Holds one stop marker's properties, parsed from a React bridge map. It gives value equality
 * across all eight fields, so two marker prop sets can be compared field by field.
 */
package com.velvira.delijn.maps.props

class MarkerProps(
    val id: String,
    val coordinate: CoordinateProps,
    val label: String?,
    val state: String,
    val calloutTitle: String?,
    val calloutSubtitle: String?,
    val showOnlyWhenZoomedIn: Boolean,
    val showOnPearlCordMarker: Boolean
) {
    companion object {

        /**
         * "id", "state" and "coordinate" are required, and a missing or mistyped value makes the
         * cast throw. "label" and both callout texts may be absent or null. "showOnlyWhenZoomedIn"
         * defaults to false when its key is absent, but a key that is present with a non-Boolean
         * value throws.
         */
        fun fromHashMap(marker: HashMap<*, *>): MarkerProps {
            val id = marker["id"] as String
            val state = marker["state"] as String
            val label = marker["label"] as String?
            val calloutTitle = marker["calloutTitle"] as String?
            val calloutSubtitle = marker["calloutSubtitle"] as String?

            val showOnlyWhenZoomedIn =
                if (marker.containsKey("showOnlyWhenZoomedIn")) marker["showOnlyWhenZoomedIn"] as Boolean else false

            // This flag is read from the key "showOnPearlcordMarker", with a lowercase c, and
            // defaults to false when that key is absent.
            val showOnPearlCordMarker =
                if (marker.containsKey("showOnPearlcordMarker")) marker["showOnPearlcordMarker"] as Boolean else false

            // A marker with no "coordinate" map fails here, before any object is built.
            val coordinateData = marker["coordinate"] as HashMap<*, *>
            val coordinate = CoordinateProps.fromHashMap(coordinateData)
            return MarkerProps(
                id,
                coordinate,
                label,
                state,
                calloutTitle,
                calloutSubtitle,
                showOnlyWhenZoomedIn,
                showOnPearlCordMarker
            )
        }
    }

    /**
     * Compares every field, including the nullable texts and both flags, so any single difference
     * makes the markers unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MarkerProps

        if (id != other.id) return false
        if (coordinate != other.coordinate) return false
        if (label != other.label) return false
        if (state != other.state) return false
        if (calloutTitle != other.calloutTitle) return false
        if (calloutSubtitle != other.calloutSubtitle) return false
        if (showOnlyWhenZoomedIn != other.showOnlyWhenZoomedIn) return false
        if (showOnPearlCordMarker != other.showOnPearlCordMarker) return false

        return true
    }

    /**
     * Combines the same eight fields as equals with the 31-multiplier pattern. Null texts add 0,
     * so equal markers always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + coordinate.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + (calloutTitle?.hashCode() ?: 0)
        result = 31 * result + (calloutSubtitle?.hashCode() ?: 0)
        result = 31 * result + showOnlyWhenZoomedIn.hashCode()
        result = 31 * result + showOnPearlCordMarker.hashCode()
        return result
    }
}
