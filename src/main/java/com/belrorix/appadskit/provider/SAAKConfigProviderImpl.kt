/*
 * Collects device details from the Android platform and combines them with the advertising id and
 * limit-ad-tracking flag into one DeviceInfo. The static values are read at once, the ad-id lookup
 * is zipped with them, the work is subscribed on the SDK scheduler, and DeviceInfoMapper merges
 * the pair into the result.
 */
package com.belrorix.appadskit.provider

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.belrorix.appadskit.internal.AdIdResultMapper
import com.belrorix.appadskit.internal.AdIdSupplier
import com.belrorix.appadskit.internal.DeviceInfoMapper
import com.belrorix.appadskit.internal.SchedulerProvider
import com.belrorix.appadskit.internal.Single
import com.belrorix.appadskit.internal.SingleCombiner
import com.belrorix.appadskit.model.DeviceInfo
import kotlin.Pair

class SAAKConfigProviderImpl(val context: Context?) : SAAKConfigProvider {

    //This method gets the device info
    override fun configureWithDeviceInfo(): Single<DeviceInfo> {
        // bundleId is null when no Context was given.
        val bundleId = context?.packageName
        val deviceModel = String.format("%s/%s", Build.MANUFACTURER, Build.MODEL)
        val osVersion = Build.VERSION.SDK_INT.toString()
        val systemUptime = SystemClock.uptimeMillis()
        // Estimated boot time in wall-clock ms, e.g. now 1,000,000 minus elapsed time since boot
        // 400,000 gives 600,000.
        val lastBootTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val userAgent = System.getProperty("http.agent")
        // DeviceInfoMapper later overwrites limitAdTrackingEnabled and gaid from the ad-id pair,
        // so what this object holds for those two fields never reaches the emitted value.
        val deviceInfo: Single<DeviceInfo> = Single.just(
            DeviceInfo(false, "", bundleId, deviceModel, osVersion, systemUptime, lastBootTimeMillis, userAgent)
        )
        return SingleCombiner.instance.zip(
            deviceInfo,
            getGaidAndLimitAdTrackingEnabled()
        ).subscribeOn(SchedulerProvider.scheduler())
            .map(DeviceInfoMapper.instance)
    }

    fun getGaidAndLimitAdTrackingEnabled(): Single<Pair<String, Boolean>> {
        // The catch covers only exceptions thrown while the Single is built here, and in that case
        // it returns a fixed pair whose limit-ad-tracking flag is false.
        return try {
            Single.fromCallable(AdIdSupplier(this)).map(AdIdResultMapper.instance)
        } catch (exception: Exception) {
            Log.d("SAAKConfigProvider", "Unable to get ad id ${exception.message}")
            Single.just(Pair("00000000-0000-0000-0000-000000000000",false))
        }
    }

}
