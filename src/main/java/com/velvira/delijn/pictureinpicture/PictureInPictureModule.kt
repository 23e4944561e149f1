/*
 * Exposes picture-in-picture state to React Native through process-wide companion fields shared by
 * every instance: an enabled flag that JS toggles, the current view mode, next-stop data and a
 * list of native subscribers. JS calls setData or one of the show methods, which set visibleMode
 * and then notify each subscription so it can read the companion fields. In the other direction,
 * native code reports mode changes through pipModeChanged, which emits an event to JS. initialize
 * must run before pipModeChanged because the emitter stored there is dereferenced with !!.
 */
package com.velvira.delijn.pictureinpicture

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

class PictureInPictureModule(private val reactContext: ReactApplicationContext):ReactContextBaseJavaModule(reactContext){

    override fun getName(): String {
        return "PictureInPicture"
    }

    companion object {
        private const val PIP_MODE_CHANGE = "pictureInPictureVisibilityChanged"
        private var eventEmitter: RCTDeviceEventEmitter? = null
        
        private var pictureInPictureEnabled: Boolean = false
        private val pipListeners: MutableList<PictureInPictureSubscription> = mutableListOf()
        /**
         * These are public so subscribers can read the current mode and stop data after
         * onNewDataAvailable fires.
         */
        var visibleMode: FollowYourRidePipViewMode? = null
        var numberOfNextStops: Int? = null
        var nextStopName: String? = null
        
        @JvmStatic
        fun pipModeChanged(isInPictureInPictureMode: Boolean) {
            val map = Arguments.createMap()
            map.putBoolean("isInPictureInPictureMode", isInPictureInPictureMode)
            // The event payload is a map with the single key isInPictureInPictureMode.
            eventEmitter!!.emit(PIP_MODE_CHANGE, map)
        }

        @JvmStatic
        fun setEventEmitter(eventEmitter: RCTDeviceEventEmitter) {
            this.eventEmitter = eventEmitter
        }

        @JvmStatic
        fun isPictureInPictureEnabled(): Boolean {
            return this.pictureInPictureEnabled
        }

        @JvmStatic
        fun addSubscription(subscription: PictureInPictureSubscription) {
            pipListeners.add(subscription)
        }

        @JvmStatic
        fun resetSubscriptions() {
            pipListeners.clear()
        }
    }

    override fun initialize() {
        super.initialize()
        val eventEmitter = reactContext.getJSModule(RCTDeviceEventEmitter::class.java)
        setEventEmitter(eventEmitter)
    }

    @ReactMethod
    fun enablePictureInPictureMode() {
        pictureInPictureEnabled = true
    }

    @ReactMethod
    fun disablePictureInPictureMode() {
        pictureInPictureEnabled = false
    }

    @ReactMethod
    fun isPictureInPictureVisible(promise: Promise) {
        // "Visible" means at least one subscription is registered, so it becomes false again after
        // resetSubscriptions.
        promise.resolve(pipListeners.size > 0)
    }

    @ReactMethod
    fun setData(props: ReadableMap) {
        // Both stop values are stored before the mode switches to NEXT_STOP, so subscribers
        // notified in updateViews see matching data.
        numberOfNextStops = props.getInt("numberOfStops")
        nextStopName = props.getString("nextStopName")
        visibleMode = FollowYourRidePipViewMode.NEXT_STOP
        updateViews()
    }

    @ReactMethod
    fun showLoading() {
        visibleMode = FollowYourRidePipViewMode.LOADING
        updateViews()
    }

    @ReactMethod
    fun showBeaconLost() {
        visibleMode = FollowYourRidePipViewMode.BEACON_LOST
        updateViews()
    }

    @ReactMethod
    fun showDestinationReached() {
        visibleMode = FollowYourRidePipViewMode.DESTINATION_REACHED
        updateViews()
    }

    /**
     * Subscribers are notified in the order they were added, and each one pulls its state from the
     * companion fields rather than receiving it as arguments.
     */
    private fun updateViews() {
        for (s in pipListeners) {
            s.onNewDataAvailable()
        }
    }
}
