/*
 * Holds the styling and placement of one pearl cord label, parsed from a bridge map. It supports
 * value equality, so label sets can be compared field by field.
 */
package com.velvira.delijn.maps.props

class PearlCordLabelProps(
    val coordinate: CoordinateProps,
    val image: String?,
    val backgroundColor: String?,
    val borderColor: String?,
    val textColor: String?,
    val label: String?
) {
    companion object {
        /**
         * Only "coordinate" is required. Image, the three colours and the label text may each be
         * absent or null, and are stored as null. A present value of the wrong type still makes
         * its cast throw.
         */
        fun fromHashMap(label: HashMap<*, *>): PearlCordLabelProps {
            val image = label["image"] as String?
            val backgroundColor = label["backgroundColor"] as String?
            val borderColor = label["borderColor"] as String?
            val textColor = label["textColor"] as String?
            val labelText = label["label"] as String?

            val coordinateData = label["coordinate"] as HashMap<*, *>
            // The coordinate map must itself contain Double "latitude" and "longitude", or parsing
            // fails inside CoordinateProps.
            val coordinate = CoordinateProps.fromHashMap(coordinateData)
            return PearlCordLabelProps(
                coordinate,
                image,
                backgroundColor,
                borderColor,
                textColor,
                labelText
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PearlCordLabelProps

        // Compares the coordinate first, then each optional text. Two nulls count as equal.
        if (coordinate != other.coordinate) return false
        if (image != other.image) return false
        if (backgroundColor != other.backgroundColor) return false
        if (borderColor != other.borderColor) return false
        if (textColor != other.textColor) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same six fields as equals, with each null contributing 0.
        var result = coordinate.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (borderColor?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }
}
