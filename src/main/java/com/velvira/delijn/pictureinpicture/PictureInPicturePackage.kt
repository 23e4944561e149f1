/*
 * Registers PictureInPictureModule with React Native as a package that supplies one native module
 * and no view managers, so JS can reach the picture-in-picture bridge under the name
 * "PictureInPicture".
 */
package com.velvira.delijn.pictureinpicture

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class PictureInPicturePackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        return mutableListOf()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
        // Adds the NativeModule to the list
        mutableListOf(PictureInPictureModule(reactContext))
}
