/*
 * A drawable cord described by a colour, dash and arrow flags, an ordered coordinate list,
 * intermediate markers, optional start and end markers, and an optional label. fromHashMap builds
 * it from a nested untyped map, delegating each nested entry to the matching props class. equals
 * and hashCode cover all eight fields, so two cords parsed from equal maps compare equal.
 */
package com.velvira.delijn.maps.props

class PearlCordProps(
  val tintColor: String,
  val dotted: Boolean,
  val directionArrows: Boolean,
  val coordinates: List<CoordinateProps>,
  markers: List<PearlCordMarkerProps>,
  val startMarker: PearlCordMarkerProps?,
  val endMarker: PearlCordEndMarkerProps?,
  val label: PearlCordLabelProps?,
) {
  val markers = markers

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PearlCordProps

    // Lists compare element by element in order, so the same coordinates in a different order make
    // the cords unequal.
    if (tintColor != other.tintColor) return false
    if (dotted != other.dotted) return false
    if (directionArrows != other.directionArrows) return false
    if (coordinates != other.coordinates) return false
    if (markers != other.markers) return false
    if (startMarker != other.startMarker) return false
    if (endMarker != other.endMarker) return false
    if (label != other.label) return false

    return true
  }

  override fun hashCode(): Int {
    var result = tintColor.hashCode()
    result = 31 * result + dotted.hashCode()
    result = 31 * result + directionArrows.hashCode()
    result = 31 * result + coordinates.hashCode()
    result = 31 * result + markers.hashCode()
    // Absent optional parts contribute 0, matching equals, where two nulls count as equal.
    result = 31 * result + (startMarker?.hashCode() ?: 0)
    result = 31 * result + (endMarker?.hashCode() ?: 0)
    result = 31 * result + (label?.hashCode() ?: 0)
    return result
  }

  companion object {
    fun fromHashMap(pearlCord: HashMap<*, *>): PearlCordProps {
      val tintColor = pearlCord["tintColor"] as String
      // A missing "dotted" or "directionArrows" key means false. Only these two flags are optional
      // among the scalars; "tintColor" must be a String.
      val dotted = if (pearlCord.containsKey("dotted")) pearlCord["dotted"] as Boolean else false
      val directionArrows =
        if (pearlCord.containsKey("directionArrows")) pearlCord["directionArrows"] as Boolean else false
      // "coordinates" and "markers" are required lists. Each element must itself be a map, or the
      // cast throws.
      val coordinates = (pearlCord["coordinates"] as ArrayList<*>).map {
        CoordinateProps.fromHashMap(it as HashMap<*, *>)
      }
      val markers = (pearlCord["markers"] as ArrayList<*>).map {
        PearlCordMarkerProps.fromHashMap(it as HashMap<*, *>)
      }
      // An absent key and an explicit null both yield a null start marker. The same holds for
      // endMarker and label below.
      val startMarker = (pearlCord["startMarker"] as HashMap<*, *>?)?.let { PearlCordMarkerProps.fromHashMap(it) }
      val endMarker = (pearlCord["endMarker"] as HashMap<*, *>?)?.let { PearlCordEndMarkerProps.fromHashMap(it) }
      val label = (pearlCord["label"] as HashMap<*, *>?)?.let { PearlCordLabelProps.fromHashMap(it) }

      return PearlCordProps(
        tintColor,
        dotted,
        directionArrows,
        coordinates,
        markers,
        startMarker,
        endMarker,
        label,
      )
    }
  }
}
