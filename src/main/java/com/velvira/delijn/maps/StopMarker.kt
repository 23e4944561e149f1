/*
 * Wraps one stop's MarkerProps as a map cluster item. It picks a drawable from the stop state, and
 * supplies the position, callout text and a fixed z-index to the clustering library. Equality and
 * hashing use both the props and the chosen icon.
 */
package com.velvira.delijn.maps

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.velvira.delijn.R
import com.velvira.delijn.maps.props.MarkerProps

class StopMarker(
        val markerProps: MarkerProps,
) : ClusterItem {
    /**
     * When showOnPearlCordMarker is true, the icon comes from the no-shadow drawable set. Any
     * unlisted state, including null, falls back to the active icon. For example,
     * "ACTIVE_TEMPORARY" with the flag set gives halte_marker_temporary_active_no_shadow.
     */
    val icon: Int = if(markerProps.showOnPearlCordMarker) { when(markerProps.state) {
        "ACTIVE_REMOVED" -> R.drawable.halte_marker_active_removed_no_shadow
        "INACTIVE_TEMPORARY" -> R.drawable.halte_marker_temporary_no_shadow
        "INACTIVE" -> R.drawable.halte_marker_inactive_no_shadow
        "ACTIVE_TEMPORARY" -> R.drawable.halte_marker_temporary_active_no_shadow
        "REMOVED" -> R.drawable.halte_marker_removed_no_shadow
        "ACTIVE" -> R.drawable.halte_marker_active_no_shadow
        "NOT_SERVED" -> R.drawable.halte_marker_not_served_no_shadow
        else -> R.drawable.halte_marker_active_no_shadow
    }} else { when(markerProps.state) {
        "ACTIVE_REMOVED" -> R.drawable.halte_marker_active_removed
        "INACTIVE_TEMPORARY" -> R.drawable.halte_marker_temporary
        "INACTIVE" -> R.drawable.halte_marker_inactive
        "ACTIVE_TEMPORARY" -> R.drawable.halte_marker_temporary_active
        "REMOVED" -> R.drawable.halte_marker_removed
        "ACTIVE" -> R.drawable.halte_marker_active
        "NOT_SERVED" -> R.drawable.halte_marker_not_served
        else -> R.drawable.halte_marker_active
    }}

    override fun getPosition(): LatLng {
        return markerProps.coordinate.position
    }

    /**
     * Falls back to the stop id when no callout title is set; getSnippet does the same for the
     * subtitle.
     */
    override fun getTitle(): String? {
        return markerProps.calloutTitle ?: markerProps.id
    }

    override fun getSnippet(): String? {
        return markerProps.calloutSubtitle ?: markerProps.id
    }

    override fun getZIndex(): Float? {
        return MapComponentStackOrder.STOP_MARKER
    }

    /**
     * Only an explicit callout title counts, so the id fallback in getTitle never makes a callout
     * showable.
     */
    fun canShowCallout(): Boolean {
        return markerProps.calloutTitle != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StopMarker

        if (markerProps != other.markerProps) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal markers get equal hashes.
     */
    override fun hashCode(): Int {
        var result = markerProps.hashCode()
        result = 31 * result + icon
        return result
    }

}
