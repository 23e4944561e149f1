/*
 * Holds two circle radii and an optional centre coordinate, compares by value across all three,
 * and builds itself from a map passed over the bridge.
 */
package com.velvira.delijn.maps.props

import java.util.HashMap

class DistanceCirclesProps(
        val shortDistanceRadius: Double,
        val longDistanceRadius: Double,
        val coordinate: CoordinateProps?
) {
        /**
         * With no coordinate, the circles follow the current location rather than a fixed point.
         */
        fun showDistanceCirclesAroundCurrentLocation(): Boolean {
                return coordinate == null
        }

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as DistanceCirclesProps

                if (shortDistanceRadius != other.shortDistanceRadius) return false
                if (longDistanceRadius != other.longDistanceRadius) return false
                if (coordinate != other.coordinate) return false

                return true
        }

        /**
         * The hash combines the same three fields that equals compares, using 31 as the multiplier
         * and 0 for a null coordinate, so equal props always hash equally.
         */
        override fun hashCode(): Int {
                var result = shortDistanceRadius.hashCode()
                result = 31 * result + longDistanceRadius.hashCode()
                result = 31 * result + (coordinate?.hashCode() ?: 0)
                return result
        }

        companion object {
                /**
                 * Both radii must arrive as Double. A missing key or an Integer value makes the
                 * cast throw. A coordinate entry, when present, must itself be a HashMap.
                 */
                fun fromHashMap(args: HashMap<*, *>): DistanceCirclesProps {
                        return DistanceCirclesProps(
                                args["shortDistanceRadius"] as Double,
                                args["longDistanceRadius"] as Double,
                                if (args["coordinate"] != null)
                                        CoordinateProps.Companion.fromHashMap(
                                                args["coordinate"] as HashMap<*, *>
                                        )
                                else null
                        )
                }
        }
}
