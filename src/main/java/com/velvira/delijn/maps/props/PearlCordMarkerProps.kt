/*
 * A map marker stored as a position plus a visual-style string. It is parsed from a loosely typed
 * map and compared by value, so markers with equal position and visual are equal.
 */
package com.velvira.delijn.maps.props

import com.google.android.gms.maps.model.LatLng

open class PearlCordMarkerProps(coordinate: CoordinateProps, val visual: String) {
  val position: LatLng = coordinate.position

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes means an instance of a subclass never equals a base instance, even
    // with the same fields.
    if (javaClass != other?.javaClass) return false

    other as PearlCordMarkerProps

    if (position != other.position) return false
    if (visual != other.visual) return false

    return true
  }

  override fun hashCode(): Int {
    var result = position.hashCode()
    result = 31 * result + visual.hashCode()
    return result
  }

  companion object {
    fun fromHashMap(marker: HashMap<*, *>): PearlCordMarkerProps {
      val coordinate = CoordinateProps.fromHashMap(marker["coordinate"] as HashMap<*, *>)
      // A missing "visual" key falls back to "DOT". A key that is present but holds null fails the
      // cast.
      val visual = if (marker.containsKey("visual")) marker["visual"] as String else "DOT"
      return PearlCordMarkerProps(coordinate, visual)
    }
  }
}
