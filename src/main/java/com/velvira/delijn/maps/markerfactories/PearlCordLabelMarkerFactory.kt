/*
 * Turns a pearl-cord label description into MarkerOptions whose icon is a bitmap drawn from an
 * inflated layout. The layout has three sections: an image, a coloured line box, and a walking or
 * cycling label. All three start hidden, and the label's type string picks at most one of them to
 * fill and show. The filled view goes to an IconGenerator, which draws it to a bitmap centred on
 * the label's coordinate.
 */
package com.velvira.delijn.maps.markerfactories

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.imageview.ShapeableImageView
import com.google.maps.android.ui.IconGenerator
import com.velvira.delijn.R
import com.velvira.delijn.maps.ColorUtils
import com.velvira.delijn.maps.props.PearlCordLabelProps

class PearlCordLabelMarkerFactory {
    companion object {
        fun create(
                context: Context,
                resources: Resources,
                labelProps: PearlCordLabelProps
        ): MarkerOptions {
            val markerView =
                    LayoutInflater.from(context).inflate(R.layout.provider_marker, null)
            val imageContainer =
                    markerView.findViewById<RelativeLayout>(R.id.provider_image_container)
            val imageView = markerView.findViewById<ShapeableImageView>(R.id.provider_image)
            val lineBoxContainer =
                    markerView.findViewById<RelativeLayout>(R.id.provider_linebox_container)
            val lineBoxInnerContainer =
                    markerView.findViewById<LinearLayout>(R.id.provider_linebox_inner_container)
            val lineBoxImage =
                    markerView.findViewById<ShapeableImageView>(R.id.provider_linebox_image)
            val lineBoxLabel = markerView.findViewById<TextView>(R.id.provider_linebox_label)
            val walkingCyclingContainer =
                    markerView.findViewById<LinearLayout>(R.id.provider_walking_cycling)
            val walkingCyclingIcon =
                    markerView.findViewById<ImageView>(R.id.provider_walking_cycling_icon)
            val walkingCyclingLabel =
                    markerView.findViewById<TextView>(R.id.provider_minutes_label)

            // Hiding every section first means a type string matching none of the branches yields
            // an icon with nothing visible.
            imageContainer.visibility = View.GONE
            lineBoxContainer.visibility = View.GONE
            walkingCyclingContainer.visibility = View.GONE
            if (labelProps.type == "PearlCordImageLabel") {
                // The image is looked up by name at runtime, among this app's drawable resources.
                imageView.setImageDrawable(
                        resources.getDrawable(
                                resources.getIdentifier(
                                        labelProps.image,
                                        "drawable",
                                        context.packageName
                                )
                        )
                )
                imageContainer.visibility = View.VISIBLE
            } else if (labelProps.type == "PearlCordLineBoxLabel") {
                // The line-box image is optional, so a null name hides it and leaves only the text
                // inside the box.
                if (labelProps.image != null) {
                    lineBoxImage.setImageDrawable(
                            resources.getDrawable(
                                    resources.getIdentifier(
                                            labelProps.image,
                                            "drawable",
                                            context.packageName
                                    )
                            )
                    )
                    lineBoxImage.visibility = View.VISIBLE
                } else {
                    lineBoxImage.visibility = View.GONE
                }
                lineBoxLabel.text = labelProps.label
                // This type needs text, background and border colours, because each one is forced
                // with !! and a null value throws here.
                lineBoxLabel.setTextColor(ColorUtils.parseColor(labelProps.textColor!!))

                // The box is a rectangle with its corners rounded to 8 and a border 4 wide, both
                // in raw pixels, since GradientDrawable does not scale them by screen density.
                val backgroundDrawable = GradientDrawable()
                backgroundDrawable.shape = GradientDrawable.RECTANGLE
                backgroundDrawable.cornerRadius = 8f
                backgroundDrawable.setColor(ColorUtils.parseColor(labelProps.backgroundColor!!))
                backgroundDrawable.setStroke(
                        4,
                        ColorUtils.parseColor(labelProps.borderColor!!)
                )
                lineBoxInnerContainer.background = backgroundDrawable
                lineBoxContainer.visibility = View.VISIBLE
            } else if (labelProps.type in
                            listOf("PearlCordWalkingLabel", "PearlCordCyclingLabel")
            ) {
                // Walking and cycling share one section, and only the cycling type swaps in the
                // bicycle drawable, so walking keeps the icon the layout declares.
                if (labelProps.type == "PearlCordCyclingLabel") {
                    walkingCyclingIcon.setImageResource(R.drawable.bicycle)
                }
                walkingCyclingLabel.text = labelProps.label
                walkingCyclingContainer.visibility = View.VISIBLE
            }

            val markerIconGenerator = IconGenerator(context)
            markerIconGenerator.setContentView(markerView)
            // Clearing the background removes the generator's default speech-bubble frame, so the
            // bitmap holds only the inflated layout.
            markerIconGenerator.setBackground(null)

            // Anchor 0.5, 0.5 centres the icon on the coordinate rather than the default
            // bottom-centre, and z-index 30 draws it above markers with a lower z-index.
            val markerOptions =
                    MarkerOptions()
                            .position(labelProps.coordinate.position)
                            .icon(
                                    BitmapDescriptorFactory.fromBitmap(
                                            markerIconGenerator.makeIcon()
                                    )
                            )
                            .anchor(0.5f, 0.5f)
                            .zIndex(30f)
            return markerOptions
        }
    }
}
