package com.velvira.delijn.adyen

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNAdyenModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript reaches this module under the name "RNAdyen".
     */
    override fun getName(): String {
        return "RNAdyen"
    }
}
