/*
 * Streams the device position to JavaScript as nearbyStopsLocation events with latitude, longitude
 * and accuracy. The constructor builds one fused-location client, request and callback.
 * startTracking registers that callback on the main looper and stopTracking removes the same
 * callback, so both calls must go to the same instance.
 */
package com.velvira.delijn.geolocation

import android.os.Looper
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

class NearbyStopsLocationService(context: ReactContext) {
  private var reactContext: ReactContext = context
  private val fusedLocationClient: FusedLocationProviderClient
  private val locationRequest: LocationRequest
  private val locationCallback: LocationCallback

  init {
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    // Targets one update every 15000 ms at high accuracy, but delivers a new fix only after moving
    // at least 25 m, and the first update waits for an accurate fix. Granularity follows the
    // granted permission, so coarse permission gives approximate coordinates.
    locationRequest = LocationRequest.Builder(
      Priority.PRIORITY_HIGH_ACCURACY,
      15000
    )
      .setMinUpdateDistanceMeters(25f)
      .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
      .setWaitForAccurateLocation(true)
      .build()

    locationCallback = object : LocationCallback() {
      override fun onLocationResult(locationResult: LocationResult) {
        // Only the newest location in a batch is sent; a result without one emits nothing.
        locationResult.lastLocation?.let { location ->
          val locationEventMap = WritableNativeMap().apply {
            putDouble("latitude", location.latitude)
            putDouble("longitude", location.longitude)
            putDouble("accuracy", location.accuracy.toDouble())
          }

          reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("nearbyStopsLocation", locationEventMap)
        }
      }
    }
  }

  fun startTracking() {
    // Location permission must already be granted; callbacks run on the main thread, so events are
    // emitted from there.
    fusedLocationClient.requestLocationUpdates(
      locationRequest,
      locationCallback,
      Looper.getMainLooper()
    )
  }

  fun stopTracking() {
    fusedLocationClient.removeLocationUpdates(locationCallback)
  }
}
