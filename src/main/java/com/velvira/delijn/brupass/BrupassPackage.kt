/*
 * Registers Brupass with React Native: one BrupassCameraManager view manager and one BrupassModule
 * native module, both created with the given application context.
 */
package com.velvira.delijn.brupass

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import unnamed.BrupassCameraManager

class BrupassPackage : ReactPackage {
  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<out View, out ReactShadowNode<*>>> {
    return mutableListOf(BrupassCameraManager(reactContext))
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
    return mutableListOf(BrupassModule(reactContext))
  }
}
