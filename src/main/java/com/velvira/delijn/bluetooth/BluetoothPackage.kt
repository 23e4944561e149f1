/*
 * Registers the Bluetooth native module with React Native; createViewManagers returns an empty
 * list and createNativeModules returns a single BluetoothModule created on the given application
 * context.
 */
package com.velvira.delijn.bluetooth

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

 class BluetoothPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<out View, out ReactShadowNode<*>>> {
        return mutableListOf()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(BluetoothModule(reactContext))
    }
}
