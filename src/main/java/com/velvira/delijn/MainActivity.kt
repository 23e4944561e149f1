package com.velvira.delijn

import android.content.res.Configuration
import android.view.ViewGroup
import com.facebook.react.ReactActivity
import com.velvira.delijn.pictureinpicture.FollowYourRidePipView
import com.velvira.delijn.pictureinpicture.PictureInPictureModule

/** The one screen: React Native draws it from the "main" component. */
class MainActivity : ReactActivity() {
  private var pipView: FollowYourRidePipView? = null

  override fun getMainComponentName() = "main"

  /** Leaving the app enters picture-in-picture while JavaScript has it enabled. */
  override fun onUserLeaveHint() {
    super.onUserLeaveHint()
    if (PictureInPictureModule.isPictureInPictureEnabled()) {
      @Suppress("DEPRECATION")
      enterPictureInPictureMode()
    }
  }

  /** In picture-in-picture the follow-your-ride view lies over the React view and gets the module's data. */
  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    if (isInPictureInPictureMode) {
      val view = FollowYourRidePipView(this)
      PictureInPictureModule.addSubscription(view)
      addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
      pipView = view
    } else {
      PictureInPictureModule.resetSubscriptions()
      pipView?.let { (it.parent as ViewGroup).removeView(it) }
      pipView = null
    }
    PictureInPictureModule.pipModeChanged(isInPictureInPictureMode)
  }
}
