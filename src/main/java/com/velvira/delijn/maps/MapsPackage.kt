/*
 * Registers MapsManager as this package's only view manager so React Native can create the Maps
 * view; the package provides no native modules.
 */
package com.velvira.delijn.maps

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class MapsPackage : ReactPackage {
	override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
		return mutableListOf(
			MapsManager(),
		);
	}

	override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> = mutableListOf()
}
