/*
 * Provides a React Native module of device utilities: it sets the app-wide night mode and notifies
 * registered listeners, checks and opens NFC settings, checks for or launches other installed
 * apps, and reports CPU and memory specs. Every method that takes a promise resolves it with a
 * boolean, null or map instead of rejecting. Checks that need an activity resolve false when no
 * activity is current. The listeners live in a companion list shared by all instances and filled
 * by other code.
 */
package com.velvira.delijn.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.appcompat.app.AppCompatDelegate

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.henninghall.date_picker.DatePickerPackage

import io.sentry.android.core.internal.util.CpuInfoUtils

import java.util.Collections

class UtilsModule(private val reactContext: ReactApplicationContext):ReactContextBaseJavaModule(reactContext){
    
    override fun getName(): String {
        return "UtilsModule"
    }


    @ReactMethod
    fun setScheme(colorScheme: String?, promise: Promise) {
        // Only "dark" and "light" are matched, so any other value, including null, falls back to
        // following the system setting.
        if (colorScheme == "dark") {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else if (colorScheme == "light") {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        // Listeners are posted to the main looper so they run on the UI thread after the mode is
        // set. The promise resolves right away, before they run.
        Handler(Looper.getMainLooper()).post {
            for (listener in colorSchemeChangedListeners) {
                listener.onColorSchemeChanged()
            }
        }
        promise.resolve(null)
    }


    @ReactMethod
    fun isNFCSupported(promise: Promise) {
        val activity = this.currentActivity
        if (activity == null) {
            promise.resolve(false)
        } else {
            // This reports whether the NFC hardware exists, not whether it is switched on.
            // isNFCEnabled checks the switch.
            promise.resolve(activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC))
        }
    }

    @ReactMethod
    fun isNFCEnabled(promise: Promise) {
        val activity = this.currentActivity
        if (activity == null) {
            promise.resolve(false)
            return
        }
        // getDefaultAdapter returns null on devices without NFC, which is reported as not enabled.
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        if (adapter != null) {
            promise.resolve(adapter.isEnabled())
        } else {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun goToNFCSetting() {
        val activity = this.currentActivity
        if (activity != null) {
            activity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
    }


    @ReactMethod
    fun isPackageInstalled(targetPackage: String, promise: Promise) {
        val pm: PackageManager = reactContext.getPackageManager()
        try {
            // From API 33 the ApplicationInfoFlags overload is used, and older versions use the
            // int flag. A missing package throws NameNotFoundException, which resolves false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                pm.getApplicationInfo(targetPackage, PackageManager.ApplicationInfoFlags.of(0))
            } else {
                pm.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA)
            }
            promise.resolve(true)
        } catch (e: PackageManager.NameNotFoundException) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun openPackage(targetPackage: String, promise: Promise) {
        val pm: PackageManager = reactContext.packageManager
        try {
            // The intent is null when the package is missing or has no launcher activity, and in
            // that case the promise resolves false.
            val intent: Intent? = pm.getLaunchIntentForPackage(targetPackage)
            if (intent != null) {
                // Start from a new app task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // reactContext is not an Activity, which is why the intent needs the new-task flag
                // added above.
                reactContext.startActivity(intent)
            }
            promise.resolve(intent != null)
        } catch (e: PackageManager.NameNotFoundException) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun getDeviceSpecs(promise: Promise) {
        val deviceSpecs: WritableMap = WritableNativeMap()
        // There is one entry per core. For example, readings [1800, 2400] give cpuFrequency 2400
        // and cpuCount 2, and an empty list gives cpuCount 0 with no frequency key.
        val maxFrequencies = CpuInfoUtils.getInstance().readMaxFrequencies()
        if (!maxFrequencies.isEmpty()) {
            deviceSpecs.putDouble("cpuFrequency", Collections.max(maxFrequencies).toDouble())
        }
        deviceSpecs.putInt("cpuCount", maxFrequencies.size)
        try {
            // The memory lookup goes through DatePickerPackage.context. Any throwable is
            // swallowed, which leaves totalMemory out of the map.
            val actManager =
                DatePickerPackage.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val memInfo = ActivityManager.MemoryInfo()
            if (actManager != null) {
                actManager.getMemoryInfo(memInfo)
                deviceSpecs.putDouble("totalMemory", memInfo.totalMem.toDouble())
            }
        } catch (ignored: Throwable) {
        }
        promise.resolve(deviceSpecs)
    }

    companion object {
        /**
         * This is a mutable list that callers fill and setScheme walks on the main thread.
         */
        var colorSchemeChangedListeners: ArrayList<ColorSchemeChangedListener> = ArrayList()
    }

}
