/*
 * Each time the map asks for info contents, fills one inflated view with the marker's title, its
 * snippet and the current button label. Because getInfoWindow returns null, the map draws its
 * default frame around that view. The same view is reused for every marker, so it shows the marker
 * filled last.
 */
package com.velvira.delijn.maps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.velvira.delijn.R

class StopInfoWindowAdapter(context: Context, var buttonLabel: String) :
        GoogleMap.InfoWindowAdapter {
    var window: View = LayoutInflater.from(context).inflate(R.layout.stop_info_window, null)

    private fun setInfoWindowText(marker: Marker) {
        window.findViewById<TextView>(R.id.stop_info_window_name).text = marker.title
        window.findViewById<TextView>(R.id.stop_info_window_stopid).text = marker.snippet
        window.findViewById<TextView>(R.id.stop_info_window_button).text = buttonLabel
    }

    override fun getInfoContents(marker: Marker): View {
        setInfoWindowText(marker)
        return window
    }

    override fun getInfoWindow(marker: Marker): View? {
        return null
    }
}
