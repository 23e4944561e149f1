/*
 * Registers DimensionsModule as the only native module and no view managers; each
 * createNativeModules call builds a new module, which initializes the shared holder only if it is
 * unset.
 */
package com.velvira.delijn.dimensions

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class DimensionsPackage: ReactPackage {
  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
    return arrayListOf()
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
    return mutableListOf(DimensionsModule(reactContext))
  }
}
