package com.velvira.delijn

import com.facebook.react.ReactActivity

/** The one screen: React Native draws it from the "main" component. */
class MainActivity : ReactActivity() {
  override fun getMainComponentName() = "main"
}
