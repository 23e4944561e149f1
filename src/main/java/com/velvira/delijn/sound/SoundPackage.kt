/*
 * Registers SoundModule with React Native. Each call to createNativeModules returns one new
 * SoundModule for the given context, and createViewManagers returns an empty list because the
 * package adds no views.
 */
package com.velvira.delijn.sound

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class SoundPackage : ReactPackage {
    override fun createViewManagers(
            reactContext: ReactApplicationContext
    ): MutableList<ViewManager<*, *>> {
        return mutableListOf()
    }

    override fun createNativeModules(
            reactContext: ReactApplicationContext
    ): MutableList<NativeModule> {
        return mutableListOf(SoundModule(reactContext))
    }
}
