/*
 * Registers the Adyen native module with React Native; createViewManagers returns an empty list
 * and createNativeModules returns a single RNAdyenModule built on the supplied application
 * context.
 */
package com.velvira.delijn.adyen

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class RNAdyenPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<out View, out ReactShadowNode<*>>> {
        return mutableListOf()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(RNAdyenModule(reactContext))
    }
}
