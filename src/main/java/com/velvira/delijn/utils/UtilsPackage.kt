/*
 * Registers UtilsModule with React Native as a package with one native module and no view
 * managers, so JS can call the utilities under the name "UtilsModule".
 */
package com.velvira.delijn.utils

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class UtilsPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        return mutableListOf()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
        // Adds the NativeModule to the list
        mutableListOf(UtilsModule(reactContext))
}
