/*
 * A picture-in-picture view that shows exactly one of four panes (loading, next stop, beacon lost,
 * destination reached). The pane is chosen from state held statically on PictureInPictureModule.
 * The layout is inflated once at construction. Every refresh, whether from a new-data notification
 * or a configuration change, re-reads that shared state and re-applies colours. In next-stop mode,
 * the get-off banner switches between a countdown style and a get-off-next style depending on how
 * many stops remain.
 */
package com.velvira.delijn.pictureinpicture

import android.content.Context
import android.content.res.Configuration
import android.text.Html
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvira.delijn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowYourRidePipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
  LinearLayout(context, attrs, defStyleAttr), PictureInPictureSubscription {

  init {
    // Runs after the LinearLayout superclass is constructed, so context is available for
    // inflation.
    init(attrs)
  }

  private fun init(attrs: AttributeSet?) {
    // Inflation must precede the first refresh, because every findViewById in onNewDataAvailable
    // expects these child views to exist.
    inflate(context, R.layout.follow_your_ride_pip_view, this)
    onNewDataAvailable()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Colours are resolved from resources on each refresh, so re-running it picks up values for
    // the new configuration.
    onNewDataAvailable()
  }

  override fun onNewDataAvailable() {
    // This may be called from any thread. The work hops to Main because every statement below
    // touches views.
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        val container = findViewById<LinearLayout>(R.id.container)
        val loadingView = findViewById<LinearLayout>(R.id.loadingView)
        val nextStopView = findViewById<LinearLayout>(R.id.nextStopView)
        val destinationReachedView = findViewById<LinearLayout>(R.id.destinationReachedView)
        val beaconLostView = findViewById<LinearLayout>(R.id.beaconLostView)
        container.setBackgroundColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_background, null))
        val nextStopLabel = findViewById<TextView>(R.id.nextStopLabel)
        nextStopLabel.setTextColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_text_color, null))
        val stopNameLabel = findViewById<TextView>(R.id.stopNameLabel)
        stopNameLabel.setTextColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_text_color, null))
        val beaconLostLabel = findViewById<TextView>(R.id.beaconLostLabel)
        beaconLostLabel.setTextColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_text_color, null))
        val destinationReachedLabel = findViewById<TextView>(R.id.destinationReachedLabel)
        destinationReachedLabel.setTextColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_text_color, null))

        // The mode is read on the main thread at refresh time, not at call time. If it matches
        // none of the four values, pane visibility is left as it was.
        if (PictureInPictureModule.visibleMode === FollowYourRidePipViewMode.BEACON_LOST) {
          beaconLostView.visibility = VISIBLE
          nextStopView.visibility = GONE
          loadingView.visibility = GONE
          destinationReachedView.visibility = GONE
        } else if (PictureInPictureModule.visibleMode === FollowYourRidePipViewMode.LOADING) {
          loadingView.visibility = VISIBLE
          beaconLostView.visibility = GONE
          nextStopView.visibility = GONE
          destinationReachedView.visibility = GONE
        } else if (PictureInPictureModule.visibleMode === FollowYourRidePipViewMode.DESTINATION_REACHED) {
          destinationReachedView.visibility = VISIBLE
          beaconLostView.visibility = GONE
          nextStopView.visibility = GONE
          loadingView.visibility = GONE
        } else if (PictureInPictureModule.visibleMode === FollowYourRidePipViewMode.NEXT_STOP) {
          val getOffContainer = findViewById<LinearLayout>(R.id.getOffContainer)
          val getOffLabel = findViewById<TextView>(R.id.getOffLabel)
          val getOffIcon = findViewById<ImageView>(R.id.getOffIcon)

          // Only this mode updates stop text. Other modes hide the next-stop pane but keep its
          // last text.
          stopNameLabel.text = PictureInPictureModule.nextStopName

          val numberOfNextStops = PictureInPictureModule.numberOfNextStops
          // Any count other than exactly 1, including null, uses the formatted plural string. For
          // example, 3 is passed into get_off_x_stops with the bell icon and get-off colours,
          // while 1 takes the next-stop branch below.
          if (numberOfNextStops == null || numberOfNextStops != 1) {
            getOffLabel.text = Html.fromHtml(this@FollowYourRidePipView.resources.getString(
              R.string.get_off_x_stops,
              PictureInPictureModule.numberOfNextStops))
            getOffLabel.setTextColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_get_off_text_color, null))
            getOffIcon.setImageResource(R.drawable.bell)
            getOffContainer.setBackgroundColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_get_off_background, null))
          } else {
            // getText keeps any styling in the resource itself, unlike the formatted string above,
            // which is parsed as HTML.
            getOffLabel.text = this@FollowYourRidePipView.resources.getText(R.string.get_off_next_stop)
            getOffLabel.setTextColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_get_off_next_text_color, null))
            getOffIcon.setImageResource(R.drawable.bellnext)
            getOffContainer.setBackgroundColor(this@FollowYourRidePipView.resources.getColor(R.color.pip_get_off_next_background, null))
          }

          nextStopView.visibility = VISIBLE
          loadingView.visibility = GONE
          destinationReachedView.visibility = GONE
          beaconLostView.visibility = GONE
        }
      }
    }
  }
}
